/*
 * Binds each CheckWrapped device to a grid cell showing its image, name and room name, with a
 * check mark shown only while the item's check flag is set. The activity toggles that flag and
 * calls notifyItemChanged to refresh a single cell.
 */
package com.torbenix.module_scene.ui.selectautotrigger

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_scene.R
import com.torbenix.service_device.db.entity.Device

import kotlinx.android.synthetic.main.item_select_execute_device_rv.view.*

import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.entity.CheckWrapped
import pers.dpal.common.util.imageloader.ImageLoader

class
SelectAutoTriggerRVAdapter : BaseRVAdapter<CheckWrapped<Device>, SelectAutoTriggerRVAdapter
.SelectAutoTriggerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectAutoTriggerViewHolder {
        // attachToRoot is false because RecyclerView adds the row view itself.
        mLayoutInflater.inflate(R.layout.item_select_execute_device_rv, parent,
            false).apply {
            return SelectAutoTriggerViewHolder(this)
        }
    }

    override fun onBindViewHolder(holder: SelectAutoTriggerViewHolder, position: Int) {
        getItem(position)
            .run {
                o.run {
                    // A null image URL is passed on as an empty string.
                    ImageLoader.loadImage(imgUrl ?: "", holder.itemView.iv_device)
                    holder.itemView.tv_device_name.text = name
                    holder.itemView.tv_device_roomname.text = roomName
                }
                // INVISIBLE rather than GONE keeps the mark's space, so the cell layout does not
                // shift when it is toggled.
                holder.itemView.iv_check.visibility = if (isCheck){
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
            }
    }


    // Holds no view references; binding looks the views up on itemView each time.
    class SelectAutoTriggerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
