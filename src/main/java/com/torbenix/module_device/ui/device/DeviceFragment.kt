/*
 * Hosts a tabbed device screen by building one text tab per entry of deviceTypes and pairing the
 * tabs with child list fragments shown in a ViewPager2 through DeviceVPAdapter. ViewPager2Delegate
 * then links the pager and the tab layout by index, so the tab order and the fragment order must
 * match position by position. The title bar's right icon opens SelectDeviceActivity unless the
 * shared-home preference is set.
 */
package com.torbenix.module_device.ui.device

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.angcyo.tablayout.DslTabLayout
import com.angcyo.tablayout.delegate2.ViewPager2Delegate
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.adddevice.selectdevice.SelectDeviceActivity
import com.torbenix.module_device.ui.devicelist.DeviceListFragment
import com.torbenix.module_device.ui.devicelist.GatewayListFragment
import com.torbenix.service_device.config.DeviceType
import com.gyf.immersionbar.ImmersionBar
import pers.dpal.common.base.BaseViewModelFragment
import pers.dpal.common.util.DensityUtil
import pers.dpal.common.util.IdsUtils
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.titlebar.TitleBar3

class DeviceFragment : BaseViewModelFragment<DeviceViewModel>() {

    /**
     * Sets the tab order, which must match the fragments list built in initView, so GATEWAY at
     * index 3 pairs with GatewayListFragment.
     */
    val deviceTypes: Array<DeviceType> = arrayOf(
        DeviceType.ZIGBEE,
        DeviceType.WIFI,
        DeviceType.IR,
        DeviceType.GATEWAY
    )

    companion object {
        fun newInstance(): DeviceFragment {
            return DeviceFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.device_fragment
    }

    override fun initData() {
    }

    override fun initView() {
        ImmersionBar.with(this).apply {
            titleBar(requireView().findViewById<TitleBar3>(R.id.tb_title))
            statusBarDarkFont(true, 0.2f)
            statusBarColor(R.color.white)
        }.init()

        // Tabs are added in deviceTypes order, so the tab at index i maps to pager page i.
        deviceTypes.forEach {
            val tab = TextView(context)
            tab.setPadding(DensityUtil.dp2px(12f), 0, DensityUtil.dp2px(12f), 0)
            tab.gravity = Gravity.CENTER
            tab.text = it.typeName
            tab.textSize = 15f
            requireView().findViewById<DslTabLayout>(R.id.tl_device).addView(tab)
        }

        // Holds four pages whose order mirrors deviceTypes: three DeviceListFragment pages for
        // ZIGBEE, WIFI and IR, then GatewayListFragment.
        val fragments: List<BaseViewModelFragment<*>> = arrayListOf(
            DeviceListFragment.newInstance(DeviceType.ZIGBEE),
            DeviceListFragment.newInstance(DeviceType.WIFI),
            DeviceListFragment.newInstance(DeviceType.IR),
            GatewayListFragment.newInstance()
        )
        val fragmentAdapter = DeviceVPAdapter(this, fragments)

        requireView().findViewById<ViewPager2>(R.id.vp2_device).run {
            // With four pages, a limit of 3 on each side covers every page from any position, so
            // all pages are kept alive instead of being recreated on tab switches.
            offscreenPageLimit = 3
            adapter = fragmentAdapter
            (getChildAt(0) as? RecyclerView)?.run {
                overScrollMode = View.OVER_SCROLL_NEVER
            }
        }

        // The instance is not stored and is built only to link the pager and the tabs, so
        // selecting either one moves the other.
        ViewPager2Delegate(
            requireView().findViewById(R.id.vp2_device),
            requireView().findViewById(R.id.tl_device)
        )
    }

    override fun bindListener() {
        requireView().findViewById<TitleBar3>(R.id.tb_title).apply {
            setOnRightIconClickListener {
                // When the id_shared_home preference is true, a toast is shown and the handler
                // returns before opening anything.
                if (SPUtil.getBoolean("id_shared_home",false)) {
                    ToastUtils.showToast("分享家庭没有该权限")
                    return@setOnRightIconClickListener
                }
                // SelectDeviceActivity starts only when IdsUtils.isFastClick() returns true.
                if (IdsUtils.isFastClick()) {
                    startActivity(Intent(this@DeviceFragment.context, SelectDeviceActivity::class.java))
                }
            }
        }
    }
}
