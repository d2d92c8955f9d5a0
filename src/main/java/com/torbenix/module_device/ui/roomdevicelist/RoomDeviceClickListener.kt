/*
 * Opens the device detail screen when a room device row is tapped, starting it from the adapter's
 * context.
 */
package com.torbenix.module_device.ui.roomdevicelist

import android.content.Intent
import android.view.View
import com.torbenix.module_device.ui.devicedetail.DeviceDetailActivity

class RoomDeviceClickListener(private val holder: NewRoomDeviceRVAdapter.RoomDeviceViewHolder) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        val intent = Intent(holder.adapter.context, DeviceDetailActivity::class.java)
        // The item is looked up by the holder's position at click time and passed under the
        // "device" key.
        intent.putExtra("device", holder.adapter.getItem(holder.position))
        holder.adapter.context.startActivity(intent)
    }
}
