/*
 * Lists found devices by MAC with a single-choice check mark. select holds the chosen position, or
 * -1 for none. The activity changes it and then refreshes the whole list itself, since setting it
 * does not notify.
 */
package com.torbenix.module_device.ui.adddevice.addwifi.searchwifi

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.module_device.R
import com.torbenix.service_device.db.entity.Device
import pers.dpal.common.base.rv.BaseRVAdapter

class WifiMacRVAdapter : BaseRVAdapter<Device, WifiMacRVAdapter.WifiMacViewHolder>() {

    class WifiMacViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * After clear or add this is not reset, so callers reset it to -1 when the list changes.
     */
    var select = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WifiMacViewHolder {
        val view = mLayoutInflater.inflate(R.layout.item_gateway_mac_rv, parent, false)
        return WifiMacViewHolder(view)
    }

    override fun onBindViewHolder(holder: WifiMacViewHolder, position: Int) {
        val model = getItem(position)

        holder.itemView.findViewById<TextView>(R.id.tv_gateway_mac).apply {
            text = "设备MAC: ${model.wifiMac}"
        }

        holder.itemView.findViewById<ImageView>(R.id.iv_check).apply {
            // Each bind compares its position with select, so only the chosen row shows as
            // selected.
            isSelected = select == position
        }

    }


}
