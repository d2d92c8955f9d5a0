/*
 * Renders a list of SelectType entries as cards and highlights at most one of them. The
 * highlighted index lives in the top-level OPTION rather than in the adapter, so every
 * NewLampModeAdapter instance shares it; setDefSelect changes it and rebinds all rows, and
 * onBindViewHolder compares each position against it to choose the background color.
 */
package com.torbenix.module_scene.ui.addsceneexecute.newlampcontrol.mode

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
 * @description：添加场景界面的执行项--灯光control界面的模式选择界面--adapter
 *
 */
var OPTION = -1 //默认情况,不进行选择
class NewLampModeAdapter() : BaseRVAdapter<SelectType, RecyclerView.ViewHolder>() {
    class NewLampMode1ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)=NewLampMode1ViewHolder(mLayoutInflater.inflate(R.layout.select_type1_item, parent, false))

    /**
     * The position is not range-checked, and a value that matches no row, such as -1, leaves every
     * row unhighlighted. A full rebind is used because the previous selection is not kept, so only
     * redrawing everything clears its old highlight.
     */
    fun setDefSelect(position: Int) {
        OPTION = position
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // Each bind first resets the three backgrounds to the unselected color, so a recycled view
        // that last showed the selected row does not keep its highlight.
        holder.itemView.findViewById<CardView>(R.id.card_item).setCardBackgroundColor(Color.parseColor("#E6EFF8"))
        holder.itemView.findViewById<LinearLayout>(R.id.ll_item).setBackgroundColor(Color.parseColor("#E6EFF8"))
        holder.itemView.findViewById<TextView>(R.id.tv_text).setBackgroundColor(Color.parseColor("#E6EFF8"))
        holder.itemView.findViewById<TextView>(R.id.tv_text).text = item.name
        // For example, with OPTION 1, position 1 gets the selected color on the card, layout and
        // text, while positions 0 and 2 keep the unselected color.
        if (OPTION != -1) {
            if (OPTION == position) {
                holder.itemView.findViewById<CardView>(R.id.card_item).setCardBackgroundColor(Color.parseColor("#B8D8F9"))
                holder.itemView.findViewById<LinearLayout>(R.id.ll_item).setBackgroundColor(Color.parseColor("#B8D8F9"))
                holder.itemView.findViewById<TextView>(R.id.tv_text).setBackgroundColor(Color.parseColor("#B8D8F9"))
                holder.itemView.findViewById<TextView>(R.id.tv_text).text = item.name
            } else {
                holder.itemView.findViewById<CardView>(R.id.card_item).setCardBackgroundColor(Color.parseColor("#E6EFF8"))
                holder.itemView.findViewById<LinearLayout>(R.id.ll_item).setBackgroundColor(Color.parseColor("#E6EFF8"))
                holder.itemView.findViewById<TextView>(R.id.tv_text).setBackgroundColor(Color.parseColor("#E6EFF8"))
                holder.itemView.findViewById<TextView>(R.id.tv_text).text = item.name
            }
        }
    }
}
