/*
 * Shows each Scene as a row with its name, an icon looked up by name among the drawable resources,
 * a check mark when isShow is 1, and a marker when sceneType is 1.
 */
package com.torbenix.module_scene.ui.selectcommon

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_scene.R
import com.torbenix.service_scene.db.entity.Scene

import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.util.ResUtil
import pers.dpal.common.util.imageloader.ImageLoader

class SelectCommonRVAdapter : BaseRVAdapter<Scene, SelectCommonRVAdapter.SelectCommonViewHolder>() {
    class SelectCommonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectCommonViewHolder {
        val itemView =
            mLayoutInflater.inflate(R.layout.item_select_common_scene, parent, false)
        return SelectCommonViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: SelectCommonViewHolder, position: Int) {
        val scene = getItem(position)
        // Views are looked up again on every bind because the holder keeps no references to them.
        holder.itemView.findViewById<TextView>(R.id.tv_scene_name).text = scene.name
        holder.itemView.findViewById<ImageView>(R.id.iv_check).apply {
            // INVISIBLE rather than GONE keeps the check mark's space, so rows line up whether or
            // not it shows.
            visibility = if (scene.isShow == 1) View.VISIBLE else View.INVISIBLE
        }
        // The resource name is "icon_" plus imgUrl, so an imgUrl of "home" looks up drawable
        // icon_home.
        val id = ResUtil.getResourceID(context, "drawable", "icon_${scene.imgUrl}")
        ImageLoader.loadImage(id, holder.itemView.findViewById<ImageView>(R.id.iv_scene))
        holder.itemView.findViewById<ImageView>(R.id.iv_combined).visibility =
            if (scene.sceneType == 1) View.VISIBLE else View.INVISIBLE
    }
}
