/*
 * Handles a tap on a clothes hanger height control. It optionally vibrates, finds the bound
 * device, then on an IO coroutine requests height level 1 via the adapter's view model. Failures
 * pass through the shared catch handler, and responses pass to the shared collector.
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
internal class ClothesHangerHeightOneClickListener(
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
        // A null item for this position means no request is sent.
        device?.let {
            CoroutineScope(Dispatchers.IO).safeLaunch {
                holder.adapter.viewModel.controlClothesHangerHeight(it,1)
                    .catch(clothesHangerCatchHandler())
                    .collect(ClothesHangerCollector())
            }
        }
    }
}
