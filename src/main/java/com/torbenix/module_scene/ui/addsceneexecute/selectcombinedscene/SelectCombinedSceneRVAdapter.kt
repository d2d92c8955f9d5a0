/*
 * Shows CheckWrapped<Scene> items as rows of item_select_combined_scene, with an icon, a name, a
 * selectable check image and a marker for combined scenes. The activity owns the items and their
 * check flags; this adapter only reflects them on each bind.
 */
package com.torbenix.module_scene.ui.addsceneexecute.selectcombinedscene

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_scene.R
import com.torbenix.service_scene.db.entity.Scene

import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.entity.CheckWrapped
import pers.dpal.common.util.ResUtil
import pers.dpal.common.util.imageloader.ImageLoader

class SelectCombinedSceneRVAdapter :
    BaseRVAdapter<CheckWrapped<Scene>, SelectCombinedSceneRVAdapter.SelectCombinedSceneViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SelectCombinedSceneViewHolder {
        val view = mLayoutInflater.inflate(R.layout.item_select_combined_scene, parent, false)
        return SelectCombinedSceneViewHolder(view)
    }

    override fun onBindViewHolder(holder: SelectCombinedSceneViewHolder, position: Int) {
        val data = getItem(position).o

        // The icon is a drawable looked up by name rather than a URL: an imgUrl of "abc" loads the
        // drawable resource named "icon_abc".
        ImageLoader.loadImage(
            ResUtil.getResourceID(context, "drawable", "icon_" + data.imgUrl),
            holder.itemView.findViewById<ImageView>(R.id.iv_scene_icon)
        )

        holder.itemView.findViewById<TextView>(R.id.tv_scene_name).text = data.name


        // The check image stays visible, and only its selected state changes, so its checked look
        // comes from the drawable's selected state.
        holder.itemView.findViewById<ImageView>(R.id.iv_check).isSelected = getItem(position).isCheck

        // Only sceneType 1 shows the combined marker; any other value hides it, and INVISIBLE
        // keeps its space in the row.
        holder.itemView.findViewById<ImageView>(R.id.iv_combined).visibility = if (data.sceneType == 1){
            View.VISIBLE
        }else{
            View.INVISIBLE
        }


    }

    class SelectCombinedSceneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
