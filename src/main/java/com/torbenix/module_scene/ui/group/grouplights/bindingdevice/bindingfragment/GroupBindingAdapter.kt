/*
 * Shows DeviceEntity items as grid cells, each with an image loaded through ImageLoader, the
 * device name and a check mark. The check mark reflects the entity's own isCheck field, so a
 * caller toggles that field and then rebinds to update the cell.
 */
package com.torbenix.module_scene.ui.group.grouplights.bindingdevice.bindingfragment

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_scene.R
import com.torbenix.service_device.db.entity.DeviceEntity

import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.util.imageloader.ImageLoader

class GroupBindingAdapter : BaseRVAdapter<DeviceEntity, RecyclerView.ViewHolder>() {

    class GroupBindingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * 编辑购物车
     */
    var editCart = false


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return GroupBindingViewHolder(mLayoutInflater.inflate(R.layout.group_binding_adapter_item, parent, false))
    }

    /**
     * A null item binds nothing, and the cell keeps whatever views it already holds.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        item?.let {
            ImageLoader.loadImage(item.imgUrl, holder.itemView.findViewById<ImageView>(R.id.iv_device))
            holder.itemView.findViewById<TextView>(R.id.tv_device_name).text=item.name
            // INVISIBLE rather than GONE keeps the check mark's space, so the cell layout does not
            // shift when it is toggled.
            holder.itemView.findViewById<ImageView>(R.id.iv_check).visibility = if (item.isCheck) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }

    }
}
