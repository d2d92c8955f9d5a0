/*
 * Shows a list of device series, each with an optional title and a nested three-column grid of
 * that series' devices. Each holder builds its own DeviceAddRVAdapter once, when it is created,
 * and binding only swaps that inner adapter's contents. A tap in any grid reaches
 * onItemClickListener as the tapped DeviceAdd.
 */
package com.torbenix.module_device.ui.adddevice.selectdevice

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R
import com.torbenix.module_device.entity.DeviceAdd
import com.torbenix.module_device.entity.DeviceSeries

import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration

class DeviceSeriesRVAdapter : BaseRVAdapter<DeviceSeries, DeviceSeriesRVAdapter.DeviceSeriesViewHolder>() {

    /**
     * This is read when a tap happens, not captured, so it may be set before or after holders
     * exist. While it is null, taps do nothing.
     */
    var onItemClickListener: ((DeviceAdd) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceSeriesViewHolder {
        return DeviceSeriesViewHolder(mLayoutInflater.inflate(R.layout.item_select_device_series_rv, parent, false))
    }

    override fun onBindViewHolder(holder: DeviceSeriesViewHolder, position: Int) {
        val item = getItem(position)
        // A null or empty series name hides the title view instead of showing a blank line.
        if (item.seriesName.isNullOrEmpty()) {
            holder.itemView.findViewById<TextView>(R.id.tv_series_name).visibility = View.GONE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_series_name).apply {
                visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_series_name).text = item.seriesName
            }
        }
        holder.itemView.findViewById<RecyclerView>(R.id.rv_add_devices).run {
            // The cast holds because this holder's init always installs a DeviceAddRVAdapter on
            // this list.
            val adapter = adapter as DeviceAddRVAdapter
            // Holders are recycled, so without this clear a reused row would show the previous
            // series' devices followed by the new ones.
            adapter.clear()
            adapter.addAll(item.seriesDevices)
            adapter.notifyDataSetChanged()
        }
    }

    inner class DeviceSeriesViewHolder(view: View): RecyclerView.ViewHolder(view) {
        init {
            view.findViewById<RecyclerView>(R.id.rv_add_devices).run {
                // Nested scrolling is turned off so that vertical scrolling is left to the outer
                // list.
                isNestedScrollingEnabled = false
                layoutManager = GridLayoutManager(view.context, 3)
                val adapter = DeviceAddRVAdapter()
                addItemDecoration(
                    LinearItemDecoration(
                        view.context,
                        20f,
                        ContextCompat.getColor(view.context, android.R.color.transparent),
                        10f
                    )
                )
                this.adapter = adapter
                // position indexes the inner adapter's current list, so the forwarded item belongs
                // to whichever series the holder is bound to when the tap happens.
                adapter.setOnItemClickListener { _, position ->
                     onItemClickListener?.invoke(adapter.getItem(position))
                }
            }
        }
    }

    fun setOnAddDeviceItemClickListener(block: (DeviceAdd) -> Unit) {
        onItemClickListener = block
    }
}
