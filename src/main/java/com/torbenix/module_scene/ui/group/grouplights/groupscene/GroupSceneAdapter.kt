/*
 * Shows a list of GroupSceneEntity items in a RecyclerView. onCreateViewHolder inflates a row into
 * the nested holder, and onBindViewHolder fills that row from the item at its position, using
 * getItem and context from BaseRVAdapter.
 */
package com.torbenix.module_scene.ui.group.grouplights.groupscene

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_scene.R
import com.torbenix.module_scene.entity.GroupSceneEntity

import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.util.ResUtil
import pers.dpal.common.util.imageloader.ImageLoader

class GroupSceneAdapter : BaseRVAdapter<GroupSceneEntity, RecyclerView.ViewHolder>() {
    /**
     * The holder stores no view references, so each bind looks up its child views again.
     */
    class GroupSceneViewModel(itemView: View) : RecyclerView.ViewHolder(itemView )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        /**
         * attachToRoot is false, so the row gets the parent's layout params while RecyclerView
         * does the attaching.
         */
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_group_scene_item, parent, false)

        return GroupSceneViewModel(view)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {


        if (holder is  GroupSceneViewModel) {
            val groupSceneEntit = getItem(position)
            holder.itemView.findViewById<TextView>(R.id.textname).setText(groupSceneEntit.textName)
            holder.itemView.findViewById<TextView>(R.id.textname)
                .setTextColor(Color.parseColor(groupSceneEntit.textColor))
            // imageUrl is looked up as a drawable resource name at runtime, not loaded as a URL.
            ImageLoader.loadImage(ResUtil.getResourceID(context, "drawable", groupSceneEntit.imageUrl),
                holder.itemView.findViewById<ImageView>(R.id.imageurl))

        }

    }
}
