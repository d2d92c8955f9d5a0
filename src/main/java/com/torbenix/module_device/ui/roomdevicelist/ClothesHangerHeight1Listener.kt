/*
 * Sends clothes hanger height command 1 when the row is tapped: the row's Device comes from the
 * holder's adapter and is passed with the value 1 to the view model's control flow, which is
 * collected on an IO coroutine.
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
 * 控制晾衣架高度（指令1）
 */
internal class ClothesHangerHeight1Listener(private val holder: RoomDeviceRVAdapter.RoomDeviceClothesHangerViewHolder) :
    View.OnClickListener {

    override fun onClick(v: View) {
        val deviceState: Device? = holder.adapter.getItem(holder.absoluteAdapterPosition)
        // If getItem yields no Device for this position, the click does nothing.
        deviceState?.let {
            CoroutineScope(Dispatchers.IO).safeLaunch {
                holder.adapter.viewModel.controlClothesHangerHeight(it, 1)
                    .catch { } //吞掉异常
                    .collect { it.success }
            }
        }
    }
}
