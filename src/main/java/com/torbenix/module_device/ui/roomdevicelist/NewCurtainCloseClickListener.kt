/*
 * On click, optionally vibrates for 200 ms, then on an IO coroutine sends the row's device with
 * switchState "04", waits 500 ms, and sends it again with "02".
 */
package com.torbenix.module_device.ui.roomdevicelist

import android.os.Vibrator
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.SPUtil

/**
 * 窗帘：先发送 04 状态，等待后发送 02 状态
 */
class NewCurtainCloseClickListener(
    private val holder: NewRoomDeviceRVAdapter.RoomDeviceCurtainViewHolder,
    private val vibrator: Vibrator?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // 触发震动：是否开启震动反馈
        if (SPUtil.getBoolean("is_vibrate", false)) {
            vibrator?.vibrate(200)
        }
        // A null item at the holder's current position means nothing is sent.
        val device = holder.adapter.getItem(holder.position)
        device?.let {
            CoroutineScope(Dispatchers.IO).safeLaunch {
                device.switchState = "04"
                // 发送 04 状态 && 等待500毫秒
                holder.adapter.viewModel.controlDeviceSwitch(device)
                delay(500)
                // switchState is set on the item itself before each send, so it keeps "02"
                // afterward.
                device.switchState = "02"
                holder.adapter.viewModel.controlDeviceSwitch(device)
            }
        }
    }

}
