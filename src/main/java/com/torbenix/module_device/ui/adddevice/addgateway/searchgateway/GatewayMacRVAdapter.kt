/*
 * Shows discovered gateways as a list of Zigbee MAC labels and marks at most one row as chosen.
 * The chosen row is the one whose adapter position equals select.
 */
package com.torbenix.module_device.ui.adddevice.addgateway.searchgateway

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R
import com.torbenix.service_device.db.entity.Gateway

import kotlinx.android.synthetic.main.item_gateway_mac_rv.view.*

import pers.dpal.common.base.rv.BaseRVAdapter

class GatewayMacRVAdapter : BaseRVAdapter<Gateway, GatewayMacRVAdapter.GatewayMacViewHolder>() {

    /**
     * Adapter position of the chosen row, or -1 for none. Callers refresh the whole list after
     * changing it so every check mark redraws.
     */
    var select: Int = -1

    class GatewayMacViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GatewayMacViewHolder {
        val view = mLayoutInflater.inflate(R.layout.item_gateway_mac_rv, parent, false)
        return GatewayMacViewHolder(view)
    }

    override fun onBindViewHolder(holder: GatewayMacViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemView.apply {
            tv_gateway_mac.text = "设备MAC: ${item.zigbeeMac}"
            // Only the row whose position matches select shows the check icon as selected, so
            // shifting items would move the mark.
            iv_check.isSelected = select == position
        }
    }
}
