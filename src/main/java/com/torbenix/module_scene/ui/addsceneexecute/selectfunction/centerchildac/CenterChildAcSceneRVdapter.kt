/*
 * Draws one row per CheckWrapped<Device>, showing its check state, image and name. The activity
 * owns the check state and calls notifyItemChanged after each toggle, which rebinds the row here.
 */
package com.torbenix.module_scene.ui.addsceneexecute.selectfunction.centerchildac

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_scene.R
import com.torbenix.service_device.db.entity.Device

import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.entity.CheckWrapped
import pers.dpal.common.util.imageloader.ImageLoader

class CenterChildAcSceneRVdapter:BaseRVAdapter<CheckWrapped<Device>, CenterChildAcSceneRVdapter.CenterACViewHolder>(){
    /**
     * The holder keeps no view references, so every bind looks the views up again with
     * findViewById.
     */
    class CenterACViewHolder(itemView: View):RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CenterACViewHolder {
        val view = mLayoutInflater.inflate(R.layout.item_center_ac_item,parent,false)
        return CenterACViewHolder(view)
    }

    override fun onBindViewHolder(holder: CenterACViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemView.apply {
            // The row shows isCheck through the selected state of iv_check.
            findViewById<ImageView>(R.id.iv_check).isSelected = item.isCheck
            // A null imgUrl becomes an empty string, so loadImage always receives a non-null
            // String.
            ImageLoader.loadImage(item.o.imgUrl?:"",findViewById(R.id.iv_child_ac))
            findViewById<TextView>(R.id.tv_child_ac_name).text = item.o.name
        }
    }
}
