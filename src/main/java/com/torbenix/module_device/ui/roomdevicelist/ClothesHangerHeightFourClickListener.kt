/*
 * Handles a tap on a clothes hanger height control. It optionally vibrates, looks up the device
 * bound to the holder, then on an IO coroutine requests height level 4 through the adapter's view
 * model. Errors go to the shared catch handler, and responses go to the shared collector.
 */
package com.torbenix.module_device.ui.roomdevicelist

import android.os.Vibrator
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.SPUtil

/**
 * 晾衣架高度操作
 */
internal class ClothesHangerHeightFourClickListener(
    private val holder: NewRoomDeviceRVAdapter.RoomDeviceClothesHangerViewHolder,
    private val vibrator: Vibrator?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Vibration is opt-in: the preference reads false when it was never stored.
        val isVibrate = SPUtil.getBoolean("is_vibrate", false)
        if (isVibrate) {
            vibrator?.vibrate(200)
        }
        val device = holder.adapter.getItem(holder.position)
        // A null item for this position skips the request entirely.
        device?.let {
            CoroutineScope(Dispatchers.IO).safeLaunch {
                // Level 4 is the only thing that differs from the level 1 listener.
                holder.adapter.viewModel.controlClothesHangerHeight(it,4)
                    .catch(clothesHangerCatchHandler())
                    .collect(ClothesHangerCollector())
            }
        }
    }
}
