/*
 * Hosts a device picker split into four category pages: a horizontal title strip backed by
 * SwitchDeviceInForAdapter sits above a ViewPager2 whose fragments are added in the same order as
 * the titles, so index i in one is page i in the other. Tapping a title or swiping a page updates
 * the adapter's selectedPos and moves the other view to match. The start button checks the view
 * model's selections, then hands them to PatternActivity.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.switchdeviceinfor

import android.content.Intent
import android.os.Parcelable
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.switchdeviceinfor.curtaion.CurtionFragment
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.switchdeviceinfor.group.GroupFragment
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.switchdeviceinfor.light.LightFragment
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.switchdeviceinfor.pattern.PatternActivity
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.switchdeviceinfor.rgbw.RgbwFragment
import com.torbenix.service_device.config.DeviceType
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_home.db.entity.Room
import com.gyf.immersionbar.ktx.immersionBar
import java.io.Serializable
import kotlinx.android.synthetic.main.activity_switch_device_in_for.*
import org.greenrobot.eventbus.EventBus
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.base.vp.SimpleVPAdapter
import pers.dpal.common.extension.smoothScrollToPosition
import pers.dpal.common.util.ToastUtils

/**
 * Request code used when PatternActivity is started for a result.
 */
var PATTER = 1001

class SwitchDeviceInForActivity : BaseViewModelActivity<SwitchDeviceInForViewModel>() {
    val switchDeviceInForAdapter = SwitchDeviceInForAdapter()
    lateinit var simpleVPAdapter: SimpleVPAdapter
    /**
     * Filled by initData in the same order as the title rows; SimpleVPAdapter is built on this
     * same list, so pages added later show only after notifyDataSetChanged.
     */
    val fragments = ArrayList<Fragment>()
    var device: Device? = null

    class activityClass {
        companion object {
            /**
             * Set to the current instance in initView, giving a static handle to the most recently
             * created activity.
             */
            var switchDeviceInForActivity: SwitchDeviceInForActivity? = null
        }
    }

    override fun initView() {
        activityClass.switchDeviceInForActivity = this

        immersionBar {
            statusBarDarkFont(true)
            statusBarColor("#f0f0f0")

        }




        // May be null if the launching intent has no "device" extra; it is only forwarded to
        // PatternActivity.
        device = intent.getParcelableExtra<Device>("device")
        rv_select_recycleTitle.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_select_recycleTitle.adapter = switchDeviceInForAdapter
        rv_select_recycleTitle.addItemDecoration(
            LinearItemDecoration(
                this,
                0f,
                ResourcesCompat.getColor(resources, android.R.color.transparent, null),
                16f
            )
        )

        simpleVPAdapter = SimpleVPAdapter(this, fragments)
        vp2_select_recycle.adapter = simpleVPAdapter
        vp2_select_recycle.currentItem = 0
    }

    override fun getLayoutId() = R.layout.activity_switch_device_in_for

    /**
     * Adds the four title and page pairs, each Room serving only as a tab label. It touches the
     * lateinit simpleVPAdapter, so it must run after initView has created it, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    override fun initData() {
        switchDeviceInForAdapter.add(Room("", "", "灯光类", "", 0L, 0L, 0, 0))
        fragments.add(LightFragment.newInstance(DeviceType.LIGHTING))

        switchDeviceInForAdapter.add(Room("", "", "窗帘类", "", 0L, 0L, 0, 0))
        fragments.add(CurtionFragment.newInstance(DeviceType.CURTAINS))

        switchDeviceInForAdapter.add(Room("", "", "RGBW类", "", 0L, 0L, 0, 0))
        fragments.add(RgbwFragment.newInstance(DeviceType.RGBWING))

        switchDeviceInForAdapter.add(Room("", "", "群组", "", 0L, 0L, 0, 0))
        fragments.add(GroupFragment.newInstance(DeviceType.GROUP))

        simpleVPAdapter.notifyDataSetChanged()
        switchDeviceInForAdapter.notifyDataSetChanged()
    }

    override fun bindListener() {
        switchDeviceInForAdapter.setOnItemClickListener { viewHolder, i ->
            // 上一次选中的位置
            val dx = switchDeviceInForAdapter.selectedPos
            // 将当前位置赋值
            switchDeviceInForAdapter.selectedPos = i

            // 刷新上一次选中的位置
            switchDeviceInForAdapter.notifyItemChanged(dx)
            // 刷新当前选中的位置
            switchDeviceInForAdapter.notifyItemChanged(switchDeviceInForAdapter.selectedPos)
            // Changing the page also fires onPageSelected below.
            vp2_select_recycle.setCurrentItem(i, true)
        }

        vp2_select_recycle.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // Keeps the title strip in step with swipes: only the old and new rows are rebound,
            // e.g. moving from page 2 to page 0 notifies rows 2 and 0, then the strip scrolls
            // toward the selected title.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                val dx = switchDeviceInForAdapter.selectedPos
                // 将当前位置赋值
                switchDeviceInForAdapter.selectedPos = position

                // 刷新上一次选中的位置
                switchDeviceInForAdapter.notifyItemChanged(dx)
                // 刷新当前选中的位置
                switchDeviceInForAdapter.notifyItemChanged(switchDeviceInForAdapter.selectedPos)

                rv_select_recycleTitle.smoothScrollToPosition(1,position)
            }
        })

        tv_start.setOnClickListener {
            //需要验证没有选中设备
            if (viewModel.selectDevices.isNullOrEmpty() && viewModel.selectGroup.isNullOrEmpty()){
                ToastUtils.showToast("请先选择设备或群组")

            }else{
                // A sticky post is kept by EventBus, so a subscriber that registers after this
                // call still receives it.
                EventBus.getDefault().postSticky(viewModel.selectDevices)

                val intent = Intent(this@SwitchDeviceInForActivity, PatternActivity::class.java)
                // The casts pick the Parcelable and Serializable overloads of putExtra while still
                // allowing null values.
                intent.putExtra("device", device as Parcelable?)
                intent.putExtra("newGroup", viewModel.selectGroup as Serializable?)
                startActivityForResult(intent, PATTER)

            }
        }

    }


}
