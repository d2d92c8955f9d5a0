/*
 * Handles a click on a room device row by starting DeviceDetailActivity from the adapter's
 * context, passing the clicked item as the "device" extra.
 */
package com.torbenix.module_device.ui.roomdevicelist

import android.content.Intent
import android.view.View
import com.torbenix.module_device.ui.devicedetail.DeviceDetailActivity

class OpenDeviceDetailListener(private val holder: RoomDeviceRVAdapter.RoomDeviceViewHolder) : View.OnClickListener{
    override fun onClick(v: View) {
        holder.adapter.context.startActivity(
            Intent(
                holder.adapter.context,
                DeviceDetailActivity::class.java
            ).apply {
                // The position is read when the click happens, so the item matches the row's
                // current place in the adapter.
                putExtra(
                    "device",
                    holder.adapter.getItem(holder.absoluteAdapterPosition)
                )
            })
    }
}
