/*
 * On click, optionally vibrates for 200 ms, then sends a clothes-hanger height command with
 * argument 2 for the row's device on an IO coroutine.
 */
package com.torbenix.module_device.ui.roomdevicelist

import android.os.Vibrator
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.SPUtil

/**
 * 衣架：点击后控制衣架高度
 */
class ClothesHangerClickListener(
    private val holder: NewRoomDeviceRVAdapter.RoomDeviceClothesHangerViewHolder,
    private val vibrator: Vibrator?
) : View.OnClickListener {

    /**
     * Vibration runs only when the "is_vibrate" preference is set, defaulting to off; a null
     * Vibrator skips it.
     */
    override fun onClick(v: View?) {
        // 触发震动：是否开启震动反馈
        if (SPUtil.getBoolean("is_vibrate", false)) {
            vibrator?.vibrate(200)
        }
        // The item is read at the holder's position at click time, and a null item sends nothing.
        val device = holder.adapter.getItem(holder.position)
        device?.let {
            CoroutineScope(Dispatchers.IO).safeLaunch {
                // The empty collect runs the flow, and the empty catch drops its upstream errors.
                holder.adapter.viewModel.controlClothesHangerHeight(device, 2)
                    .catch { }
                    .collect { }
            }
        }
    }
}
