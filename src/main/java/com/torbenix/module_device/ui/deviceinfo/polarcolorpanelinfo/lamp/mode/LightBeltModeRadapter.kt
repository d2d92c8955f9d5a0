/*
 * Binds mode names into selectable cards and highlights one row. The selected position is kept in
 * the top-level OPTION rather than in the adapter. Creating an adapter resets OPTION, and
 * setDefSelect changes it and rebinds all rows. onBindViewHolder compares each position with
 * OPTION to choose between the base colour and the selected colour.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.lamp.mode

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.module_device.R
import com.torbenix.module_device.entity.SelectType
import pers.dpal.common.base.rv.BaseRVAdapter

/**
 * File-level state shared by every adapter instance, so a selection in one list shows in any other;
 * a new adapter starts with nothing selected.
 */
var OPTION: Int = -1//默认都不选中

class LightBeltModeRadapter : BaseRVAdapter<SelectType, RecyclerView.ViewHolder>(){

    init {
        OPTION = -1
    }

    class LightBeltModeViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = mLayoutInflater.inflate(R.layout.select_type1_item, parent, false)
        return LightBeltModeViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // Each bind first paints the card, row and text in the base colour and sets the name, so a
        // recycled holder never keeps a highlight from another position.
        holder.itemView.findViewById<CardView>(R.id.card_item).setCardBackgroundColor(Color.parseColor("#E6EFF8"))
        holder.itemView.findViewById<LinearLayout>(R.id.ll_item).setBackgroundColor(Color.parseColor("#E6EFF8"))
        holder.itemView.findViewById<TextView>(R.id.tv_text).setBackgroundColor(Color.parseColor("#E6EFF8"))
        holder.itemView.findViewById<TextView>(R.id.tv_text).text=item.name
        if(OPTION!=-1){//如果有默认被选中颜色选中
            // Only the row whose position equals OPTION gets the selected colour. For example,
            // with OPTION 2, row 2 turns #B8D8F9 and rows 0 and 1 stay #E6EFF8.
            if (OPTION == position) {
                holder.itemView.findViewById<CardView>(R.id.card_item).setCardBackgroundColor(Color.parseColor("#B8D8F9"))
                holder.itemView.findViewById<LinearLayout>(R.id.ll_item).setBackgroundColor(Color.parseColor("#B8D8F9"))
                holder.itemView.findViewById<TextView>(R.id.tv_text).setBackgroundColor(Color.parseColor("#B8D8F9"))
                holder.itemView.findViewById<TextView>(R.id.tv_text).text=item.name
            }else{
                holder.itemView.findViewById<CardView>(R.id.card_item).setCardBackgroundColor(Color.parseColor("#E6EFF8"))
                holder.itemView.findViewById<LinearLayout>(R.id.ll_item).setBackgroundColor(Color.parseColor("#E6EFF8"))
                holder.itemView.findViewById<TextView>(R.id.tv_text).setBackgroundColor(Color.parseColor("#E6EFF8"))
                holder.itemView.findViewById<TextView>(R.id.tv_text).text=item.name
            }
        }
    }

    //设置默认选中
    fun setDefSelect(position: Int) {
        OPTION = position
        // notifyDataSetChanged rebinds every visible row, which returns the previously highlighted
        // row to the base colour.
        notifyDataSetChanged()
    }
}
