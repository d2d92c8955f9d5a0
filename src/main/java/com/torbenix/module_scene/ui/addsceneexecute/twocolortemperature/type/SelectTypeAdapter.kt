/*
 * Shows a list of selectable mode entries in a RecyclerView, with two row layouts chosen by each
 * entry's type field and one highlighted row. The highlighted position is not held in the adapter
 * but in the file-level OPTION variable: setDefSelect writes it and rebinds every row, and
 * onBindViewHolder compares each position against it. Type 1 and type 2 rows use different view
 * IDs, so each binding branch looks up only its own layout's views.
 */
package com.torbenix.module_scene.ui.addsceneexecute.twocolortemperature.type

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_scene.R
import com.torbenix.module_scene.entity.SelectType

import pers.dpal.common.base.rv.BaseRVAdapter

/**
 * getItem and mLayoutInflater come from BaseRVAdapter, as do the add and item-click methods the
 * fragment calls on this adapter.
 */
class SelectTypeAdapter : BaseRVAdapter<SelectType, RecyclerView.ViewHolder>() {

    class SelectType1ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class SelectType2ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * The entry's type is passed straight through as the view type, so it is the same number that
     * onCreateViewHolder switches on and that the fragment's span lookup tests for 2.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).type
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Type 1 inflates select_type1_item and type 2 inflates select_type2_item. Any other type
        // falls back to the type 1 layout and is then bound as a type 1 row, so an unknown type
        // still gets a holder.
        return when (viewType) {
            1 -> SelectType1ViewHolder(
                mLayoutInflater.inflate(
                    R.layout.select_type1_item,
                    parent,
                    false
                )
            )
            2 -> SelectType2ViewHolder(
                mLayoutInflater.inflate(
                    R.layout.select_type2_item,
                    parent,
                    false
                )
            )
            else -> SelectType1ViewHolder(
                mLayoutInflater.inflate(
                    R.layout.select_type1_item,
                    parent,
                    false
                )
            )
        }
    }

    /**
     * Stores the position globally rather than in this adapter, then rebinds all rows so both the
     * newly highlighted row and the previously highlighted one are redrawn. Passing -1 leaves
     * every row in its unselected colours.
     */
    fun setDefSelect(position: Int) {
        OPTION = position
        notifyDataSetChanged()
    }

    /**
     * Each row first gets its unselected colours and its name, then, only when some position is
     * selected, is recoloured as highlighted or unselected. Setting the base colours first matters
     * because holders are recycled: a view that last showed the highlight is reset even when
     * OPTION is -1.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SelectType1ViewHolder) {
            val type = getItem(position)
            holder.itemView.findViewById<CardView>(R.id.card_item).setCardBackgroundColor(
                Color.parseColor("#E6EFF8")
            )
            holder.itemView.findViewById<LinearLayout>(R.id.ll_item).setBackgroundColor(
                Color.parseColor("#E6EFF8")
            )
            holder.itemView.findViewById<TextView>(R.id.tv_text).setBackgroundColor(
                Color.parseColor("#E6EFF8")
            )
            holder.itemView.findViewById<TextView>(R.id.tv_text).text=type.name
            // With OPTION at -1 this block is skipped and the base colours set above stand.
            if (OPTION != -1) {
                if (OPTION == position) {
                    holder.itemView.findViewById<CardView>(R.id.card_item).setCardBackgroundColor(
                        Color.parseColor("#B8D8F9")
                    )
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_item).setBackgroundColor(
                        Color.parseColor("#B8D8F9")
                    )
                    holder.itemView.findViewById<TextView>(R.id.tv_text).setBackgroundColor(
                        Color.parseColor("#B8D8F9")
                    )
                    holder.itemView.findViewById<TextView>(R.id.tv_text).text=type.name

                } else {
                    holder.itemView.findViewById<CardView>(R.id.card_item).setCardBackgroundColor(
                        Color.parseColor("#E6EFF8")
                    )
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_item).setBackgroundColor(
                        Color.parseColor("#E6EFF8")
                    )
                    holder.itemView.findViewById<TextView>(R.id.tv_text).setBackgroundColor(
                        Color.parseColor("#E6EFF8")
                    )
                    holder.itemView.findViewById<TextView>(R.id.tv_text).text=type.name
                }
            }

        }
        if (holder is SelectType2ViewHolder) {
            val type = getItem(position)
            // Color.parseColor reads an eight-digit string as alpha first, so this is the same RGB
            // as the type 1 background drawn with partial alpha, while the selected colour below
            // is fully opaque.
            holder.itemView.findViewById<CardView>(R.id.cv_background).setCardBackgroundColor(
                Color.parseColor("#99E6EFF8")
            )
            holder.itemView.findViewById<TextView>(R.id.tv2_text).setBackgroundColor(
                Color.parseColor("#99E6EFF8")
            )
            holder.itemView.findViewById<TextView>(R.id.tv2_text).text=type.name
            if (OPTION != -1) {
                if (OPTION == position) {
                    holder.itemView.findViewById<CardView>(R.id.cv_background).setCardBackgroundColor(
                        Color.parseColor("#B8D8F9")
                    )
                    holder.itemView.findViewById<TextView>(R.id.tv2_text).setBackgroundColor(
                        Color.parseColor("#B8D8F9")
                    )
                    holder.itemView.findViewById<TextView>(R.id.tv2_text).text=type.name

                } else {
                    holder.itemView.findViewById<CardView>(R.id.cv_background).setCardBackgroundColor(
                        Color.parseColor("#99E6EFF8")
                    )
                    holder.itemView.findViewById<TextView>(R.id.tv2_text).setBackgroundColor(
                        Color.parseColor("#99E6EFF8")
                    )
                    holder.itemView.findViewById<TextView>(R.id.tv2_text).text=type.name
                }
            }

        }
    }
}
