/*
 * Sends clothes hanger height command 4 for the tapped row: its Device is read through the
 * holder's adapter and passed to the view model's control flow, which runs on an IO coroutine.
 */
package com.torbenix.module_device.ui.roomdevicelist

import android.view.View
import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.extension.safeLaunch

/**
 * 控制晾衣架高度（指令4）
 */
internal class ClothesHangerHeight4Listener(private val holder: RoomDeviceRVAdapter.RoomDeviceClothesHangerViewHolder) :
    View.OnClickListener {

    override fun onClick(v: View) {
        // The position is read when the click happens, so the Device is whichever item is bound to
        // this holder at that moment.
        val deviceState: Device? = holder.adapter.getItem(holder.absoluteAdapterPosition)
        deviceState?.let {
            CoroutineScope(Dispatchers.IO).safeLaunch {
                holder.adapter.viewModel.controlClothesHangerHeight(it, 4)
                    .catch { }
                    .collect { it.success }
            }
        }
    }
}
