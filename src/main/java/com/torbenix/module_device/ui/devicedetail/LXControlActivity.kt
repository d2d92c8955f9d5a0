package com.torbenix.module_device.ui.devicedetail

import android.widget.TextView
import com.torbenix.module_device.R
import com.torbenix.service_device.db.entity.Device
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.IdsUtils
import pers.dpal.common.util.ToastUtils

/**
 * Opened from the offline badge of the device detail title bar with the Parcelable "device"
 * extra. It shows the device as offline and asks the gateway to reconnect it.
 */
open class LXControlActivity : BaseViewModelActivity<DeviceDetailViewModel>() {

    var device: Device? = null

    override fun getLayoutId(): Int = R.layout.activity_lx_control

    override fun initView() {
        device = intent.getParcelableExtra("device")
        // A missing "device" extra shows an empty name instead of failing.
        findViewById<TextView>(R.id.tv_device_name).text = device?.name ?: ""
    }

    override fun initData() {
    }

    override fun bindListener() {
        findViewById<TextView>(R.id.tv_reconnect).setOnClickListener {
            // Without a "device" extra the button does nothing.
            val device = device ?: return@setOnClickListener
            if (!IdsUtils.isFastClick()) return@setOnClickListener
            safeLaunch {
                val result = viewModel.ReconnectionDevice(device)
                if (result.success) {
                    ToastUtils.showToast("尝试重连中。。。")
                    // The screen closes only on success. On failure it stays open and shows the
                    // server message.
                    finish()
                } else {
                    ToastUtils.showToast(result.msg)
                }
            }
        }
    }
}
