/*
 * Binds each icon name to a grid cell and loads the drawable named "icon_" plus the name. The cell
 * whose position equals selectPosition is marked selected. The owning activity sets selectPosition
 * and must then call notifyDataSetChanged, because changing the field does not redraw the cells.
 */
package com.torbenix.module_home.ui.selecticon

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_home.R

import kotlinx.android.synthetic.main.item_select_icon.view.*

import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.util.ResUtil
import pers.dpal.common.util.imageloader.ImageLoader

class SelectIconRVAdapter : BaseRVAdapter<String, SelectIconRVAdapter.SelectIconViewHolder>() {

    /**
     * Starts at 0, so the first item counts as selected until the activity changes it.
     */
    var selectPosition: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectIconViewHolder {
        val itemView = mLayoutInflater.inflate(R.layout.item_select_icon, parent, false)
        return SelectIconViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: SelectIconViewHolder, position: Int) {
        // Because every bind rechecks this, the cell at selectPosition is the only one marked
        // selected after a full refresh.
        holder.itemView.isSelected = position == selectPosition

        val icon = getItem(position)
        val resId = ResUtil.getResourceID(context, "drawable", "icon_$icon")
        ImageLoader.loadImage(resId, holder.itemView.iv_icon)
    }

    class SelectIconViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
