/*
 * Binds a list of check-wrapped Device entries into rows inflated from group_binding_adapter_item,
 * each showing an image, a name and a check mark. The view holder keeps no references, so
 * onBindViewHolder looks up every view by id on each bind.
 */
package com.torbenix.module_scene.ui.addsceneexecute.newselectdevice.select.fragment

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

class NewSelectTypeAdapter : BaseRVAdapter<CheckWrapped<Device>, RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = mLayoutInflater.inflate(
            R.layout.group_binding_adapter_item,
            parent,
            false
        )
        return NewSelectTypeViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val wrapped = getItem(position)
        val device = wrapped.o
        // When `o` is null, the image and name are not set on this bind, so the row keeps whatever
        // those views already held; the check mark below is set either way.
        if (device != null) {
            // A null imgUrl skips loading, leaving the ImageView as it was.
            device.imgUrl?.let {
                ImageLoader.loadImage(
                    it,
                    holder.itemView.findViewById<ImageView>(R.id.iv_device)
                )
            }
            holder.itemView.findViewById<TextView>(R.id.tv_device_name).text = device.name
        }
        // INVISIBLE rather than GONE keeps the check mark's space, so unchecked rows keep the same
        // layout.
        holder.itemView.findViewById<ImageView>(R.id.iv_check).visibility =
            if (wrapped.isCheck) View.VISIBLE else View.INVISIBLE
    }

    class NewSelectTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
