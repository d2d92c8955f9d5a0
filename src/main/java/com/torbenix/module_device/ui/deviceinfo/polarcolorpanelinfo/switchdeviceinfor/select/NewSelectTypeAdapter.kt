/*
 * Shows device choices as grid cells, each with an image, a name and a check mark that follows the
 * wrapper's isCheck flag. The fragment that owns this adapter flips those flags and then asks for
 * a rebind.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.switchdeviceinfor.select

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R
import com.torbenix.service_device.db.entity.Device

import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.entity.CheckWrapped
import pers.dpal.common.util.imageloader.ImageLoader

class NewSelectTypeAdapter : BaseRVAdapter<CheckWrapped<Device>, RecyclerView.ViewHolder>(){
    class NewSelectTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        NewSelectTypeViewHolder(mLayoutInflater.inflate(R.layout.group_binding_adapter_item,parent,false))

    /**
     * When o is null, the image and name keep whatever the recycled view last showed, but the
     * check mark is still set on every bind. INVISIBLE rather than GONE keeps the cell the same
     * size whether or not it is checked.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val de = getItem(position)
        if(de.o != null){
            de.o.imgUrl?.let {
                ImageLoader.loadImage(it, holder.itemView.findViewById(R.id.iv_device))
            }
            holder.itemView.findViewById<TextView>(R.id.tv_device_name).text = de.o.name
        }
        holder.itemView.findViewById<ImageView>(R.id.iv_check).visibility = if (de.isCheck) View.VISIBLE else View.INVISIBLE
    }
}
