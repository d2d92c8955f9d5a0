/*
 * Holds the Device and sets up vibration the same way as BaseDeviceDetailFragment, without
 * WifiVibrate.
 */
package com.torbenix.module_device.ui.devicedetail

import android.os.Vibrator
import androidx.core.content.ContextCompat
import com.torbenix.service_device.db.entity.Device
import pers.dpal.common.base.BaseViewModelFragment
import pers.dpal.common.util.SPUtil

abstract class BaseDeviceDetailTabFragment<T : DeviceDetailViewModel>(var mDevice: Device) :
    BaseViewModelFragment<T>() {
    var vibrator: Vibrator? = null
    var controlCount = 0

    val device: Device
        get() = mDevice

    override fun initViewModel() {
        super.initViewModel()
        // The !! throws if the service is missing. Until this runs, vibrator stays null and
        // vibrate() does nothing.
        ContextCompat.getSystemService(requireContext(), Vibrator::class.java)!!.also {
            vibrator = it
        }
    }

    fun vibrate() {
        if (SPUtil.getBoolean("is_vibrate", false)) {
            vibrator?.vibrate(200)
        }
    }
}
