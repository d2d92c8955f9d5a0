/*
 * Renders each wrapped scene as a row with its name, a check mark, an icon and an extra
 * iv_combined marker. The check mark follows each item's own isCheck flag. selected holds the
 * chosen index, which the activity keeps in step with those flags.
 */
package com.torbenix.module_scene.ui.selectscene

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

class SelectSceneRVAdapter :
    BaseRVAdapter<CheckWrapped<Scene>, SelectSceneRVAdapter.SelectCommonViewHolder>() {

    /**
     * -1 means nothing is chosen; the activity tests for a negative value before returning a
     * result.
     */
    var selected = -1

    class SelectCommonViewHolder(item: View) : RecyclerView.ViewHolder(item)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SelectCommonViewHolder {
        return SelectCommonViewHolder(
            mLayoutInflater.inflate(
                R.layout.item_select_scene,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: SelectCommonViewHolder, position: Int) {
        val scene = getItem(position)
        holder.itemView.findViewById<TextView>(R.id.tv_scene_name).text = scene.o.name
        // isSelected lets a state-based drawable on the check view switch between checked and
        // unchecked.
        holder.itemView.findViewById<ImageView>(R.id.iv_check).isSelected = scene.isCheck
        // imgUrl is used as a drawable name suffix, so a value of scene_05 resolves the drawable
        // named icon_scene_05.
        val drawableName = "icon_${scene.o.imgUrl}"
        val drawableRes = ResUtil.getResourceID(context, "drawable", drawableName)
        ImageLoader.loadImage(
            drawableRes,
            holder.itemView.findViewById(R.id.iv_scene)
        )
        // Shown only when sceneType is 1. INVISIBLE rather than GONE keeps the view's space, so
        // rows stay aligned.
        holder.itemView.findViewById<ImageView>(R.id.iv_combined).visibility =
                if (scene.o.sceneType == 1)
                    View.VISIBLE
                else
                    View.INVISIBLE
    }
}
