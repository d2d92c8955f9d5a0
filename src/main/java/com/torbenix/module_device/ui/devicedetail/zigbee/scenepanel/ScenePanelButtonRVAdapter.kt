/*
 * Shows a list of ScenePanelButton rows, each inflated from item_scene_panel_button_rv and filled
 * with the button's name and the name of the scene bound to it.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.scenepanel

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R
import com.torbenix.service_device.db.entity.ScenePanelButton

import pers.dpal.common.base.rv.BaseRVAdapter

class ScenePanelButtonRVAdapter : BaseRVAdapter<ScenePanelButton, RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = mLayoutInflater.inflate(R.layout.item_scene_panel_button_rv, parent, false)
        return ScenePanelButtonViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = getItem(position)
        // Both text views are looked up again on every bind, because the view holder stores no
        // view references.
        holder.itemView.findViewById<TextView>(R.id.tv_button_title).text = data.name
        holder.itemView.findViewById<TextView>(R.id.tv_button_scene_name).text = data.sceneName
    }

    class ScenePanelButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
