/*
 * Shows a RecyclerView list of CombinedControl entries, one row each, labelled with its
 * endDeviceName. onCreateViewHolder inflates a row and onBindViewHolder fills it with the item
 * that getItem returns for that position.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.switchpanel

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R
import com.torbenix.service_device.db.entity.CombinedControl

import pers.dpal.common.base.rv.BaseRVAdapter

class CombinedControlRVAdapter :
    BaseRVAdapter<CombinedControl, CombinedControlRVAdapter.CombinedControlViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CombinedControlViewHolder {
        // Passing false for attachToRoot leaves attaching the row to RecyclerView, which throws if
        // the view already has a parent.
        val view = mLayoutInflater.inflate(R.layout.item_combined_control_rv, parent, false)
        return CombinedControlViewHolder(view)
    }

    override fun onBindViewHolder(holder: CombinedControlViewHolder, position: Int) {
        val data = getItem(position)
        // The holder caches no child views, so the name view is looked up again on every bind.
        holder.itemView.findViewById<TextView>(R.id.tv_device_name).text = data.endDeviceName
    }

    class CombinedControlViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
