/*
 * Binds each Gateway to a grid cell showing its name, its image and the time elapsed since
 * switchTime. The elapsed time uses the largest unit that the interval strictly exceeds: days,
 * then hours, then minutes, else seconds. Item ids are the adapter positions.
 */
package com.torbenix.module_device.ui.devicelist

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.module_device.R
import com.torbenix.service_device.db.entity.Gateway
import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.util.imageloader.ImageLoader

class GatewayListRVAdapter : BaseRVAdapter<Gateway, GatewayListRVAdapter.DeviceViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        val view = mLayoutInflater.inflate(R.layout.item_gateway_list_rv, parent, false)
        return DeviceViewHolder(view)
    }

    /**
     * The id is the position, not a value taken from the gateway, so it changes when items move.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        val gateway = getItem(position)
        holder.itemView.findViewById<TextView>(R.id.tv_device_name).text = gateway.name ?: ""
        // A null imgUrl is passed to ImageLoader as an empty string.
        ImageLoader.loadImage(gateway.imgUrl ?: "", holder.itemView.findViewById<ImageView>(R.id.iv_device))

        val now = System.currentTimeMillis()
        // Milliseconds since switchTime; if switchTime is in the future, this is negative and
        // falls through to the seconds branch.
        val interval = now - gateway.switchTime
        // The checks are strict and use integer division: 90,000,000 ms gives 1 day, exactly
        // 86,400,000 ms gives 24 hours, and 59,999 ms gives 59 seconds.
        when {
            interval > 86_400_000L -> holder.itemView.findViewById<TextView>(R.id.tv_device_room).text = "${interval / 86_400_000L}天前"       // 大于24小时
            interval > 3600_000L -> holder.itemView.findViewById<TextView>(R.id.tv_device_room).text = "${interval / 3600_000L}小时前"        // 大于1小时
            interval > 60_000L -> holder.itemView.findViewById<TextView>(R.id.tv_device_room).text = "${interval / 60_000L}分钟前"             // 大于1分钟
            else -> holder.itemView.findViewById<TextView>(R.id.tv_device_room).text = "${interval / 1_000L}秒前"
        }
    }

    /**
     * Caches no child views, so each bind looks them up with findViewById.
     */
    class DeviceViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
