/*
 * Binds a list of AutoSceneTriggerDevice items into RecyclerView rows, each showing the device
 * image from imgUrl and the device name. BaseRVAdapter supplies the item list, getItem and
 * mLayoutInflater. The holder stores no view references, so each bind looks the views up again by
 * id.
 */
package com.torbenix.module_scene.ui.scene.autohead

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_scene.R
import com.torbenix.module_scene.entity.AutoSceneTriggerDevice

import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.util.imageloader.ImageLoader

/**
 * Shows the image and name of each auto scene trigger device.
 */
class RemoteAutoTriggerRVAdapter : BaseRVAdapter<AutoSceneTriggerDevice, RemoteAutoTriggerRVAdapter.RemoteAutoTriggerViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RemoteAutoTriggerViewHolder {
        // Passing attachToRoot as false lets RecyclerView attach the row itself while the row
        // still gets layout params from parent.
        val itemView = mLayoutInflater.inflate(R.layout.item_remote_auto_trigger_rv, parent, false)
        return RemoteAutoTriggerViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RemoteAutoTriggerViewHolder, position: Int) {
        val autoSceneTriggerDevice = getItem(position)
        // The !! throws if getItem returns null for this position.
        ImageLoader.loadImage(autoSceneTriggerDevice!!.imgUrl, holder.itemView.findViewById<ImageView>(R.id.iv_device))
        holder.itemView.findViewById<TextView>(R.id.tv_device_name).text = autoSceneTriggerDevice.name
    }

    /**
     * The row count comes entirely from the base adapter's list.
     */
    override fun getItemCount(): Int = super.getItemCount()

    class RemoteAutoTriggerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
