/*
 * Handles a tap on a curtain row's close button: it optionally vibrates, then on an IO coroutine
 * sends the row's device two switch commands, "04" and then "02" half a second later.
 */
package com.torbenix.module_device.ui.roomdevicelist

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.SPUtil

/**
 * 点击事件监听器：窗帘关
 */
internal class CurtainCloseClickListener(private val holder: RoomDeviceRVAdapter.RoomDeviceCurtainViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Vibration is opt-in through the stored "is_vibrate" flag, which counts as off when
        // unset.
        if (SPUtil.getBoolean("is_vibrate", false)) {
            holder.adapter.vibrator?.vibrate(200)
        }
        // The position is read at click time, so a recycled holder acts on its current item; a
        // null item sends nothing.
        val device = holder.adapter.getItem(holder.absoluteAdapterPosition)
        device?.let {
            CoroutineScope(Dispatchers.IO).safeLaunch {//子线程
                device.switchState = "04"
                holder.adapter.viewModel.controlDeviceSwitch(device)

                // The same device object is changed and sent again, so this wait keeps the two
                // commands 500 ms apart.
                delay(500)
                device.switchState = "02"
                holder.adapter.viewModel.controlDeviceSwitch(device)
            }
        }
    }
}
