/*
 * Shows a list of Device items, one row each with an image and a name. The item storage, getItem
 * and mLayoutInflater come from BaseRVAdapter.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.centerac

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R
import com.torbenix.service_device.db.entity.Device

import kotlinx.android.synthetic.main.item_center_ac_child_rv.view.*

import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.util.imageloader.ImageLoader

class CenterAcChildRVAdapter : BaseRVAdapter<Device, CenterAcChildRVAdapter.CenterACViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CenterACViewHolder {
        // Passing parent with attachToRoot false lets the row take the RecyclerView's layout
        // params without being added to it twice.
        val view = mLayoutInflater.inflate(R.layout.item_center_ac_child_rv, parent, false)
        return CenterACViewHolder(view)
    }

    override fun onBindViewHolder(holder: CenterACViewHolder, position: Int) {
        val item = getItem(position)
        with(holder.itemView) {
            // A null imgUrl becomes an empty string, so loadImage always gets a non-null path.
            ImageLoader.loadImage(item.imgUrl ?: "", iv_child_ac)
            tv_child_ac_name.text = item.name
        }
    }

    class CenterACViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
