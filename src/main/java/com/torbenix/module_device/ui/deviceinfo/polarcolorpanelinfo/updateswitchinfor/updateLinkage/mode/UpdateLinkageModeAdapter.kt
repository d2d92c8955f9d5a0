/*
 * Shows a grid of linkage modes in two card layouts and highlights the row whose position equals
 * the top-level OPTION. getItemViewType takes the type of each entity, onCreateViewHolder picks a
 * layout for that type, and onBindViewHolder first paints a row in the default colour and then in
 * the highlight colour if it is selected. setDefSelect writes OPTION and rebinds every row, so the
 * old highlight is cleared. OPTION is a file-level variable rather than a field, so its value is
 * shared by all instances of this adapter and outlives any one of them.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.updateswitchinfor.updateLinkage.mode

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R
import com.torbenix.module_device.entity.LinkageModeEntity

import pers.dpal.common.base.rv.BaseRVAdapter

/**
 * Items are LinkageModeEntity rows whose type field selects the card layout.
 */
class UpdateLinkageModeAdapter : BaseRVAdapter<LinkageModeEntity, RecyclerView.ViewHolder>() {

    /**
     * The entity's type field is used directly as the view type, so it must be 1 or 2 to get a
     * matching layout.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).type
    }

    /**
     * Type 2 inflates the second layout, and every other value falls back to the first layout and
     * its holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            1 -> {
                val view = mLayoutInflater.inflate(R.layout.linkage_mode1_item, parent, false)
                return UpdateLinkageModeAdapter1ViewHolder(view)
            }
            2 -> {
                val view = mLayoutInflater.inflate(R.layout.linkage_mode2_item, parent, false)
                return UpdateLinkageModeAdapter2ViewHolder(view)
            }
            else -> {
                val view = mLayoutInflater.inflate(R.layout.linkage_mode1_item, parent, false)
                return UpdateLinkageModeAdapter1ViewHolder(view)
            }
        }
    }

    /**
     * Views are found again with findViewById on each bind because neither holder caches them.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {


        // Default colours are set first, so a recycled row never keeps the highlight it had at an
        // earlier position.
        if (holder is UpdateLinkageModeAdapter1ViewHolder) {
            val modeLinkageEntity = getItem(position)
            holder.itemView.findViewById<CardView>(R.id.card_item)
                .setCardBackgroundColor(Color.parseColor("#E6EFF8"))
            holder.itemView.findViewById<LinearLayout>(R.id.ll_item)
                .setBackgroundColor(Color.parseColor("#E6EFF8"))
            holder.itemView.findViewById<TextView>(R.id.tv_text)
                .setBackgroundColor(Color.parseColor("#E6EFF8"))
            holder.itemView.findViewById<TextView>(R.id.tv_text).text = modeLinkageEntity.name
            // When OPTION is -1 nothing is highlighted and the defaults above stay. For example,
            // OPTION 3 highlights position 3 and repaints the others in the default colour.
            if (OPTION != -1) {
                if (OPTION == position) {
                    holder.itemView.findViewById<CardView>(R.id.card_item)
                        .setCardBackgroundColor(Color.parseColor("#B8D8F9"))
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_item)
                        .setBackgroundColor(Color.parseColor("#B8D8F9"))
                    holder.itemView.findViewById<TextView>(R.id.tv_text)
                        .setBackgroundColor(Color.parseColor("#B8D8F9"))
                    holder.itemView.findViewById<TextView>(R.id.tv_text).text = modeLinkageEntity.name
                } else {
                    holder.itemView.findViewById<CardView>(R.id.card_item)
                        .setCardBackgroundColor(Color.parseColor("#E6EFF8"))
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_item)
                        .setBackgroundColor(Color.parseColor("#E6EFF8"))
                    holder.itemView.findViewById<TextView>(R.id.tv_text)
                        .setBackgroundColor(Color.parseColor("#E6EFF8"))
                    holder.itemView.findViewById<TextView>(R.id.tv_text).text = modeLinkageEntity.name
                }
            }
        }
        // Same logic for the second layout, which has a card and a text view but no inner
        // LinearLayout.
        if (holder is UpdateLinkageModeAdapter2ViewHolder) {
            val modeLinkageEntity = getItem(position)
            holder.itemView.findViewById<CardView>(R.id.cv_background)
                .setCardBackgroundColor(Color.parseColor("#E6EFF8"))
            holder.itemView.findViewById<TextView>(R.id.tv2_text)
                .setBackgroundColor(Color.parseColor("#E6EFF8"))
            holder.itemView.findViewById<TextView>(R.id.tv2_text).text = modeLinkageEntity.name
            if (OPTION != -1) {
                if (OPTION == position) {
                    holder.itemView.findViewById<CardView>(R.id.cv_background)
                        .setCardBackgroundColor(Color.parseColor("#B8D8F9"))
                    holder.itemView.findViewById<TextView>(R.id.tv2_text)
                        .setBackgroundColor(Color.parseColor("#B8D8F9"))
                    holder.itemView.findViewById<TextView>(R.id.tv2_text).text = modeLinkageEntity.name
                } else {
                    holder.itemView.findViewById<CardView>(R.id.cv_background)
                        .setCardBackgroundColor(Color.parseColor("#E6EFF8"))
                    holder.itemView.findViewById<TextView>(R.id.tv2_text)
                        .setBackgroundColor(Color.parseColor("#E6EFF8"))
                    holder.itemView.findViewById<TextView>(R.id.tv2_text).text = modeLinkageEntity.name
                }
            }
        }
    }

    /**
     * Saves the position in the shared OPTION and rebinds the whole list, so exactly one row, or
     * none for -1, shows the highlight.
     */
    fun setDefSelect(position: Int) {
        //设置默认选中
        OPTION = position
        notifyDataSetChanged()
    }

    /**
     * Both holders carry no fields and serve only as type tags for onBindViewHolder.
     */
    class UpdateLinkageModeAdapter1ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class UpdateLinkageModeAdapter2ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
