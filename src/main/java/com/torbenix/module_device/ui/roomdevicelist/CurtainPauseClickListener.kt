/*
 * Handles a tap on a curtain row's pause button: it optionally vibrates, then sends the row's
 * device one switch command with state "04" on an IO coroutine.
 */
package com.torbenix.module_device.ui.roomdevicelist

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.SPUtil

/**
 * 点击事件监听器：窗帘暂停
 */
internal class CurtainPauseClickListener(private val holder: RoomDeviceRVAdapter.RoomDeviceCurtainViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The "is_vibrate" preference gates the 200 ms vibration and defaults to off.
        if (SPUtil.getBoolean("is_vibrate", false)) {
            holder.adapter.vibrator?.vibrate(200)
        }
        // Unlike the open and close listeners, this one sends a single command and has no delay.
        val device = holder.adapter.getItem(holder.absoluteAdapterPosition)
        device?.let {
            CoroutineScope(Dispatchers.IO).safeLaunch {//子线程
                device.switchState = "04"
                holder.adapter.viewModel.controlDeviceSwitch(device)
            }
        }
    }
}
