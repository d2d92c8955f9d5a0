/*
 * Handles a tap on a curtain row's open button: it optionally vibrates, then on an IO coroutine
 * sends the row's device "04" and, half a second later, "01".
 */
package com.torbenix.module_device.ui.roomdevicelist

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.SPUtil

/**
 * 点击事件监听器：窗帘开
 */
internal class CurtainOpenClickListener(private val holder: RoomDeviceRVAdapter.RoomDeviceCurtainViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Vibration only happens when the stored "is_vibrate" flag is true, and it counts as false
        // when unset.
        if (SPUtil.getBoolean("is_vibrate", false)) {
            holder.adapter.vibrator?.vibrate(200)
        }
        // The item is looked up at click time from the holder's current position, and a null
        // result skips both commands.
        val device = holder.adapter.getItem(holder.absoluteAdapterPosition)
        device?.let {
            CoroutineScope(Dispatchers.IO).safeLaunch {//子线程
                device.switchState = "04"
                holder.adapter.viewModel.controlDeviceSwitch(device)

                // Without this 500 ms gap, the second command would follow the first at once on
                // the same mutated device.
                delay(500)
                device.switchState = "01"
                holder.adapter.viewModel.controlDeviceSwitch(device)
            }
        }
    }
}
