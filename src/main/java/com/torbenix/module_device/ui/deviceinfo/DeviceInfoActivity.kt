/*
 * Shows one device's details. initView reads the device id from the launching intent and collects
 * the first device the view model emits. It may then show a one-time guide, and it mounts a detail
 * fragment chosen by the device's od code into the container. The delete button and the title
 * bar's right text share one path: it refuses shared homes, asks for confirmation, calls the view
 * model's delete method for the device type, and finishes with RESULT_OK on success. Activity
 * results are forwarded to every fragment, nested ones included.
 */
package com.torbenix.module_device.ui.deviceinfo

import android.content.Intent
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.deviceinfo.curtaininfo.CurtainInfoFragment
import com.torbenix.module_device.ui.deviceinfo.curtaininfo.WiFiCurtainInfoFragment
import com.torbenix.module_device.ui.deviceinfo.lampinfor.LampInforFragment
import com.torbenix.module_device.ui.deviceinfo.monochromelamp.MonochromeLampInForFragment
import com.torbenix.module_device.ui.deviceinfo.newswitchinfor.NewSwitchInForFragment
import com.torbenix.module_device.ui.deviceinfo.pluginfo.PlugInfoFragment
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.PolarColorPanelFragment
import com.torbenix.module_device.ui.deviceinfo.sensorinfo.SensorInfoFragment
import com.torbenix.module_device.ui.deviceinfo.simpleinfo.SimpleInfoFragment
import com.torbenix.module_device.ui.deviceinfo.smartlock.SmartLockInfoFragment
import com.torbenix.module_device.ui.deviceinfo.tempcontrolpanelinfo.TempControlPanelInfoFragment
import com.torbenix.service_device.db.entity.Device

import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.dialog.CommonDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.titlebar.TitleBar

/**
 * Intent extra key for the device id; initView reads the same "device" key as a literal.
 */
const val DEVICE_INFO = "device"

/**
 * 设备详情页
 */
class DeviceInfoActivity : BaseViewModelActivity<DeviceInfoViewModel>() {

    /**
     * Set at the start of initView; the !! there throws if the launching intent lacks the extra.
     */
    lateinit var deviceId: String
    /**
     * Stays null until the first emission arrives. A delete tapped before then shows the
     * non-type-1 dialog text and then matches no delete branch.
     */
    var device: Device? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_device_info
    }

    override fun initData() {
    }

    override fun initView() {
        deviceId = intent.getStringExtra("device")!!

        safeLaunch {
            // Errors from this flow are dropped by the empty catch, which leaves the container
            // empty.
            viewModel.observeDevice(deviceId)
                .catch { }
                .collect {
                    device = it
                    setNewbieGuide(it)
                    // Cancels the enclosing coroutine so a later emission cannot add a second
                    // fragment. Cancellation is cooperative and the rest of this block has no
                    // suspension point, so it still runs once and adds one fragment.
                    cancel()
                    val deviceInfoFragment = getDeviceInfoFragment(it)
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.add(R.id.fl_device_info_container, deviceInfoFragment)
                    transaction.commit()
                }
        }
    }

    override fun bindListener() {
        findViewById<TextView>(R.id.tv_delete).setOnClickListener {
            // The shared-home flag read from SPUtil blocks deletion with a toast; the same check
            // is repeated for the title bar entry point below.
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
                return@setOnClickListener
            }
            showDeleteDialog()
        }
        findViewById<TitleBar>(R.id.tb_title).setOnRightTextClickListener {
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
                return@setOnRightTextClickListener
            }
            showDeleteDialog()
        }
    }

    /**
     * Maps the od code to a detail fragment, and the first matching branch wins. For example,
     * "0FAA0B03" gets LampInforFragment, while any unlisted code such as "0FFF0000" falls to
     * SimpleInfoFragment. Two separate branches both build NewSwitchInForFragment.
     */
    fun getDeviceInfoFragment(device: Device): DeviceInfoFragment<out DeviceInfoViewModel> =
        when (device.od) {
            "0FAA0502",
            "0FAA0504",
            "0FAA0510",
            "0FAA0511",
            "0FAA0602",
            "0FAA0604",
            "0FAA0702",
            "0FAA0704",
            "0FAA0804",
            -> NewSwitchInForFragment.newInstance(device)
            "0FAA0B03",
            -> LampInforFragment.newInstance(device)
            "0FAA0D03",
            "0FAA0D04",
            -> MonochromeLampInForFragment.newInstance(device)
            "0FAA0E02",
            "0FE60209",
            "0FE60210",
            -> CurtainInfoFragment.newInstance(device)
            "0FAA8102",
            "0FAA8103",
            "0FAA8105",
            "0FB40102",
            "0FBE0102",
            "0FBE0402",
            "0FBE0502",
            "0FBE0702",
            "0FBEA002",
            -> SensorInfoFragment.newInstance(device)
            "0FAC0202",
            "0FAC0302",
            -> TempControlPanelInfoFragment.newInstance(device)
            "0FC80102", "0FC80302",
            "0FC80402",
            "0FC80403",
            -> PlugInfoFragment.newInstance(device)
            "WifiCurtain",
            -> WiFiCurtainInfoFragment.newInstance(device)
            "0FAA8A09",
            "0FAA8A0A",
            -> PolarColorPanelFragment.newInstance(device)
            "0FAB0202",
            "0FAB0602",
            -> NewSwitchInForFragment.newInstance(device)
            "0FBE0202",
            "0FBE0203",
            "0FBF0202",
            -> SmartLockInfoFragment.newInstance(device)
            else -> SimpleInfoFragment.newInstance(device)
        }

    private fun showDeleteDialog() {
        // Only type 1 gets the first message; every other type, and a device that is still null,
        // gets the IR message.
        val content =
            if (device?.type == 1) getString(R.string.device_info_delete_content) else getString(
                R.string.device_info_delete_ir_content
            )
        val dialog = CommonDialog(
            getString(R.string.device_info_delete_title),
            content,
            getString(R.string.common_cancel),
            getString(R.string.common_sure2),
        )
        // Confirming in this dialog is the only path into deleteDevice.
        dialog.setPositiveListener {
            deleteDevice()
        }
        dialog.show(supportFragmentManager, "delete_device")
    }


    private fun deleteDevice() {
        // Branches on type: 1 uses the Zigbee call, 2 the WiFi call, and 4 through 8 the IR call.
        // Any other value, 3 included, or a null device deletes nothing and shows nothing. Each
        // success sets RESULT_OK and finishes; a failure only toasts the returned msg.
        if (device?.type == 1) {
            // For od "0FAA8A09", a productType containing "_" stops deletion here with a toast.
            // productType must be non-null or the !! throws.
            if (device?.od == "0FAA8A09") {
                if (device?.productType!!.contains("_")) {
                    ToastUtils.showToast("请在多功能开关的本体中进行删除")
                    return
                }
            }
            safeLaunch {
                viewModel.deleteZigbeeDevice(device!!)
                    .catch { }
                    .collect {
                        ToastUtils.showToast((it.msg))
                        if (it.success) {
                            setResult(RESULT_OK)
                            finish()
                        }
                    }
            }
        } else if (device?.type == 2) {
            safeLaunch {
                viewModel.deleteWifiDevice(device!!)
                    .catch { }
                    .collect {
                        ToastUtils.showToast((it.msg))
                        if (it.success) {
                            setResult(RESULT_OK)
                            finish()
                        }
                    }
            }
        } else if (device?.type in 4..8) {
            safeLaunch {
                viewModel.deleteIRDevice(device!!)
                    .catch { }
                    .collect {
                        ToastUtils.showToast((it.msg))
                        if (it.success) {
                            setResult(RESULT_OK)
                            finish()
                        }
                    }
            }
        }
    }


    /**
     * Shows a single guide page for od "0FAA8A09" or "0FAA8A0A" when productType contains "_", the
     * same productType test that can block deletion. Other devices get no guide. It runs before
     * the fragment is added, and a null productType throws at the !!.
     */
    fun setNewbieGuide(device: Device) {


        when (device.od) {

            "0FAA8A09", "0FAA8A0A" -> {
                if (device.productType!!.contains("_")) {
                    // setShowCounts(1) with label "5" lets the library show this guide once under
                    // that label. The page cannot be dismissed by tapping elsewhere, and tv_ok in
                    // the custom layout is passed as the view that closes it.
                    NewbieGuide.with(this)//传入activity
                        .setShowCounts(1)//展示次数
                        .setLabel("5")
                        .addGuidePage(//添加一页引导页
                            GuidePage.newInstance()//创建一页对象
                                .setEverywhereCancelable(false)//是否点击任意位置跳转到下一页

                                .setLayoutRes(
                                    R.layout.layout_guide_page5,
                                    R.id.tv_ok
                                )//自定义的页面
                        )
                        .build().show()
                }
            }

        }


    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result to every top-level fragment, and handleResult then recurses into
        // each child fragment manager so nested fragments receive it too.
        supportFragmentManager.fragments.forEachIndexed { _, fragment ->
            handleResult(fragment, requestCode, resultCode, data)
        }
    }

    private fun handleResult(
        fragment: Fragment?,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // The null-safe calls skip a null fragment, and recursion depth equals the fragment
        // nesting depth.
        fragment?.onActivityResult(requestCode, resultCode, data)
        //递归查询是否有嵌套子Fragment,有的话取出来遍历其中的Fragment能否接受到回调
        fragment?.childFragmentManager?.fragments?.forEach { curFragment ->
            handleResult(curFragment, requestCode, resultCode, data)
        }
    }


}
