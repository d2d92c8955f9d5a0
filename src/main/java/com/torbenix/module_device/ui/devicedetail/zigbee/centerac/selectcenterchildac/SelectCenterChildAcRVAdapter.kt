/*
 * Shows each candidate child air conditioner as a row with a check icon, a fixed image and a name.
 * Rows are CheckWrapped items held by the base adapter. The activity flips their isCheck flags and
 * calls notify, and onBindViewHolder then reflects the flag in the icon's selected state. No state
 * is kept here beyond the base adapter's items.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.centerac.selectcenterchildac

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.module_device.R
import com.torbenix.module_device.entity.CenterChildAc
import kotlinx.android.synthetic.main.item_select_center_child_ac_rv.view.*
import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.entity.CheckWrapped
import pers.dpal.common.util.imageloader.ImageLoader

class SelectCenterChildAcRVAdapter :
    BaseRVAdapter<CheckWrapped<CenterChildAc>, SelectCenterChildAcRVAdapter.CenterACViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CenterACViewHolder {
        val itemView =
            mLayoutInflater.inflate(R.layout.item_select_center_child_ac_rv, parent, false)
        return CenterACViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: CenterACViewHolder, position: Int) {
        val acInfo = getItem(position)

        // The selected state drives the check icon, so it matches isCheck only after the row is
        // rebound.
        holder.itemView.iv_check.isSelected = acInfo.isCheck
        // Every row loads the same image URL, whatever its code.
        ImageLoader.loadImage(
            "http://img.example/devices/ir/air.png",
            holder.itemView.iv_air_condition_img
        )
        holder.itemView.tv_air_condition_name.text = acInfo.o.name
    }

    /**
     * The holder keeps no view references. Binding reaches the views through synthetic properties
     * on itemView.
     */
    class CenterACViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
