/*
 * Binds each Device to a list row showing its image, name, room, and how long ago it was last
 * switched. Rows inflate item_open_device_rv and are filled through synthetic view accessors on
 * itemView. getLastTime turns the elapsed time into one truncated unit, which goes into a
 * localized string template.
 */
package com.torbenix.module_device.ui.opendevice

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.module_device.R
import com.torbenix.service_device.db.entity.Device
import kotlinx.android.synthetic.main.item_open_device_rv.view.*
import okhttp3.internal.format
import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.util.imageloader.ImageLoader

class OpenDeviceRVAdapter : BaseRVAdapter<Device, OpenDeviceRVAdapter.OpenDeviceViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OpenDeviceViewHolder {
        val v = mLayoutInflater.inflate(
            com.torbenix.module_device.R.layout.item_open_device_rv,
            parent,
            false
        )
        return OpenDeviceViewHolder(v)
    }

    override fun onBindViewHolder(holder: OpenDeviceViewHolder, position: Int) {
        val item = getItem(position)
        ImageLoader.loadImage(item.imgUrl ?: "", holder.itemView.iv_device)
        holder.itemView.tv_device_name.text = item.name
        // An empty room hides the label but keeps its space. The else branch must make it visible
        // again because recycled holders may still be hidden.
        if (item.roomName.isNullOrEmpty()) {
            holder.itemView.tv_device_room.isInvisible = true
        } else {
            holder.itemView.tv_device_room.isVisible = true
            holder.itemView.tv_device_room.text = item.roomName
        }
        holder.itemView.tv_last_use_time.text = format(
            context.getString(R.string.open_device_last_use_time),
            getLastTime(item.switchTime)
        )
    }

    /**
     * Uses the largest unit that reaches at least one, with integer division truncating. For
     * example, 90 seconds ago gives "1分钟" and 7200 seconds gives "2小时".
     */
    private fun getLastTime(lastTime: Long): String {
        var time = (System.currentTimeMillis() - lastTime) / 1000
        return when {
            time >= 86400 -> "${time / 86400}天"
            time >= 3600 -> "${time / 3600}小时"
            time >= 60 -> "${time / 60}分钟"
            else -> "${time}秒"
        }
    }

    class OpenDeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
