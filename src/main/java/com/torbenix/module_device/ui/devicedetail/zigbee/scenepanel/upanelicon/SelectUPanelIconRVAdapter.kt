/*
 * Lists panel button icons in a grid, where each item is a code string that maps to a drawable
 * named "icon_panel_button_" plus the code. The item at selectPosition is drawn as selected. To
 * move the highlight, callers change selectPosition and then call notifyDataSetChanged.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.scenepanel.upanelicon

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R

import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.util.ResUtil
import pers.dpal.common.util.imageloader.ImageLoader

class SelectUPanelIconRVAdapter :
    BaseRVAdapter<String, SelectUPanelIconRVAdapter.SelectUPanelIconViewHolder>() {
    /**
     * Index into the item list, not an icon code; 0 highlights the first item by default.
     */
    var selectPosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectUPanelIconViewHolder =
        SelectUPanelIconViewHolder(mLayoutInflater.inflate(R.layout.item_select_u_icon, parent, false)
        )

    override fun onBindViewHolder(holder: SelectUPanelIconViewHolder, position: Int) {
        // Set to true or false on every bind, so a recycled view does not keep an old highlight.
        holder.itemView.isSelected = position == selectPosition
        // For example, item "07" resolves to the drawable "icon_panel_button_07".
        val s = "icon_panel_button_" + getItem(position)
        val resourceID = ResUtil.getResourceID(
            context,
            "drawable",
            s
        )
        ImageLoader.loadImage(resourceID, holder.itemView.findViewById<ImageView>(R.id.iv_icon))
    }

    class SelectUPanelIconViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
