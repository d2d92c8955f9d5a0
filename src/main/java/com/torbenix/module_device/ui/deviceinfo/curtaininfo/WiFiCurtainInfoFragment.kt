/*
 * Shows and acts on the info screen for a Wi-Fi curtain device. It reads the firmware version from
 * the device's JSON actions and lets the user reverse the curtain, open the timer screen or
 * request a firmware upgrade. Each of these actions is blocked while the stored 'id_shared_home'
 * flag is true. The upgrade and reverse requests go through the view model. Upgrade results arrive
 * later as EventBus acks, which update the version row and show a toast.
 */
package com.torbenix.module_device.ui.deviceinfo.curtaininfo

import android.content.Intent
import android.text.TextUtils
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.devicedetail.wifi.curtain.time.WifiCurtainTimerActivity
import com.torbenix.module_device.ui.deviceinfo.DeviceInfoFragment
import com.torbenix.module_mqtt.entity.MqttWifiAckBean
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.ActionBean
import com.google.gson.Gson
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pers.dpal.common.dialog.CommonDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.itemview.SimpleItemView

class WiFiCurtainInfoFragment(mDevice: Device) :
    DeviceInfoFragment<WiFiCurtainInfoViewModel>(mDevice) {
    /**
     * Entries are removed by the ack's random value when an upgrade ends in success, failure or
     * 'versionsame'; the 'versionupdate' progress ack leaves the list unchanged.
     */
    var commandList = arrayListOf<String>()
    override fun initChildData() {
    }

    override fun getChildLayoutId(): Int {
        return R.layout.wi_fi_curtain_info_fragment
    }

    override fun initChildView() {
        // The guard is needed because EventBus throws if the same subscriber registers twice, and
        // this method can run again when the view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Gson returns null for null or empty JSON, which is why the bean and its wifiCurtainInfo
        // are null-checked before the version row is filled.
        val bean: ActionBean? = Gson().fromJson(mDevice.actions, ActionBean::class.java)
        if (bean != null && bean.wifiCurtainInfo != null) {
            requireView()
                .findViewById<SimpleItemView>(R.id.item_device_update)
                .setContent(bean.wifiCurtainInfo.version)
        }
    }

    /**
     * Handled on the main thread, so toasts and view updates need no thread switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(ackBean: MqttWifiAckBean) {
        var time = ackBean.stamp
        // Every ack forwards its stamp to the view model, even one with an empty ack field,
        // because this call comes before the empty check.
        updateSwitch(time)
        if (TextUtils.isEmpty(ackBean.ack)) return
        when (ackBean.ack) {
            "updatesuccess" -> {
                ToastUtils.showToast("设备升级成功")
                commandList.remove(ackBean.random)
                // Uses safe calls because the fragment stays registered until onDestroy, so an ack
                // can arrive after its view is gone.
                view?.findViewById<SimpleItemView>(R.id.item_device_update)
                    ?.setContent(ackBean.version)
            }
            "updatefail" -> {
                ToastUtils.showToast("设备升级失败")
                commandList.remove(ackBean.random)
            }
            "versionsame" -> {
                ToastUtils.showToast("当前设备已经是最新版本")
                commandList.remove(ackBean.random)
            }
            "versionupdate" -> {
                ToastUtils.showToast("设备正在升级，请稍后")
            }
        }
    }

    override fun bindChildListener() {
        requireView().findViewById<SimpleItemView>(R.id.item_reverse).setOnClickListener {
            // Checked in each click handler. With the flag true, the handler only shows a toast
            // and returns before any dialog or navigation.
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
                return@setOnClickListener
            }
            var dialog = CommonDialog(
                getString(R.string.curtain_reverse_title),
                getString(R.string.curtain_reverse_content),
                getString(R.string.common_cancel),
                getString(R.string.common_sure2)
            )
            dialog.setPositiveListener {
                reverseCurtain()
            }
            dialog.setNegativeListener {
                dialog.dismiss()
            }
            dialog.show(childFragmentManager, "onekey")
        }
        requireView().findViewById<SimpleItemView>(R.id.item_delaytime).setOnClickListener {
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
                return@setOnClickListener
            }
            val intent = Intent(activity, WifiCurtainTimerActivity::class.java)
            intent.putExtra("mDevice", mDevice)
            startActivity(intent)
        }
        requireView().findViewById<SimpleItemView>(R.id.item_device_update)
            .setOnClickListener {
                if (SPUtil.getBoolean("id_shared_home", false)) {
                    ToastUtils.showToast("分享家庭没有该权限")
                    return@setOnClickListener
                }
                val dialog = CommonDialog(
                    "版本升级",
                    "是否确认版本升级",
                    getString(R.string.common_cancel),
                    getString(R.string.common_sure2)
                )
                dialog.setPositiveListener {
                    updateCurtain()
                }
                dialog.setNegativeListener {
                    dialog.dismiss()
                }
                dialog.show(childFragmentManager, "onekey")
            }
    }

    fun reverseCurtain() {
        // The catch swallows upstream errors, so the only feedback comes from a successful
        // emission, which shows its msg.
        safeLaunch(this) {
            viewModel.WiFireverseCurtain(mDevice)
                .catch {
                    // errors are ignored
                }
                .collect {
                    ToastUtils.showToast(it.msg)
                }
        }
    }

    fun updateCurtain() {
        safeLaunch(this) {
            viewModel.WiFiUpdateCurtain(mDevice)
                .catch {
                    // errors are ignored
                }
                .collect {
                    // Only confirms that the request was sent. The real outcome arrives later
                    // through onEvent.
                    ToastUtils.showToast("正在获取版本信息")
                }
        }
    }

    private fun updateSwitch(time: String) {
        safeLaunch(this) {
            viewModel.updateSwitch(mDevice, time)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with the registration in initChildView. Unregistering here rather than in
        // onDestroyView is why onEvent must handle a missing view.
        EventBus.getDefault().unregister(this)
    }

    companion object {
        fun newInstance(mDevice: Device): WiFiCurtainInfoFragment {
            return WiFiCurtainInfoFragment(mDevice)
        }
    }
}
