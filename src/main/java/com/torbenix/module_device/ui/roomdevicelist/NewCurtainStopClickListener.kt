/*
 * On click, optionally vibrates for 200 ms, then sends the row's device once with switchState "04"
 * on an IO coroutine, with no delay and no second send.
 */
package com.torbenix.module_device.ui.roomdevicelist

import android.os.Vibrator
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.SPUtil

/**
 * 窗帘：发送 04 状态
 */
class NewCurtainStopClickListener(
    private val holder: NewRoomDeviceRVAdapter.RoomDeviceCurtainViewHolder,
    private val vibrator: Vibrator?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // 触发震动：是否开启震动反馈
        if (SPUtil.getBoolean("is_vibrate", false)) {
            vibrator?.vibrate(200)
        }
        // A null item here sends nothing.
        val device = holder.adapter.getItem(holder.position)
        device?.let {
            CoroutineScope(Dispatchers.IO).safeLaunch {
                // This is assigned on the item itself, which keeps the value after the send.
                device.switchState = "04"
                holder.adapter.viewModel.controlDeviceSwitch(device)
            }
        }
    }

}
