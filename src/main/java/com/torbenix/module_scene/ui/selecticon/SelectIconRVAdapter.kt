/*
 * Binds icon names to grid cells, showing each as the drawable named "icon_" plus the name. The
 * cell whose position equals selectPosition is marked selected. The activity changes
 * selectPosition and then calls notifyDataSetChanged, so every bound cell redraws its selected
 * state.
 */
package com.torbenix.module_scene.ui.selecticon

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_scene.R

import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.util.ResUtil
import pers.dpal.common.util.imageloader.ImageLoader

class SelectIconRVAdapter : BaseRVAdapter<String, SelectIconRVAdapter.SelectIconViewHolder>() {

    /**
     * Starts at 0, so the first icon counts as chosen until the activity sets another position.
     */
    var selectPosition = 0

    class SelectIconViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SelectIconViewHolder {
        return SelectIconViewHolder(
            mLayoutInflater.inflate(
                R.layout.item_select_icon,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: SelectIconViewHolder, position: Int) {
        // isSelected lets a state-based background on the item view show the highlight.
        holder.itemView.isSelected = (position == selectPosition)
        val icon = getItem(position)
        val drawableName = "icon_$icon"
        val drawableRes = ResUtil.getResourceID(context, "drawable", drawableName)
        ImageLoader.loadImage(
            drawableRes,
            holder.itemView.findViewById(R.id.iv_icon)
        )
    }
}
