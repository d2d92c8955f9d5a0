/*
 * Shows GearClass items as rows of the fragment_scene_item layout and draws the row at
 * selectPosition in a highlight color, with every other row in a muted color. A full bind sets the
 * row text and color and attaches a click handler that passes the holder and its bound position to
 * the listener set through setOnItemClickListener. A bind with a non-empty payload list leaves the
 * row as it is.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.monochromelamp.gear

import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R
import com.torbenix.module_device.entity.GearClass

import pers.dpal.common.base.rv.BaseRVAdapter

class MonochromeGearFragmentAdapter : BaseRVAdapter<GearClass, RecyclerView.ViewHolder>() {
    val UPDATE_STATE = 101
    val UPDATE_NAME = 102
    /**
     * Index of the highlighted row, 0 by default, so the first row starts selected; assigning it
     * does not redraw anything until the adapter is notified.
     */
    var selectPosition = 0
    class MonochromeGearViewModel(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.fragment_scene_item, parent, false)
        return MonochromeGearViewModel(itemView)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only an empty payload list leads to a full rebind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Log.d("onBindViewHolder: ","我来了"+position.toString())
        val item = getItem(position)
        if (item != null) {

            holder.itemView.findViewById<TextView>(R.id.tv_gear_value).text = item.textName

            // Both branches are needed because a recycled view keeps the color from its last bind.
            if (selectPosition == position) {
                selectRvStyle(holder)
            } else {
                clearRvStyle(holder)
            }
        }

        // The listener is read when the click happens, so one set after binding still receives it;
        // the position is the one captured at bind time.
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(holder, position)
        }
    }

    /**
     * Colors both the value and label TextViews the same muted color.
     */
    fun clearRvStyle(holder: RecyclerView.ViewHolder) {
        holder.itemView.findViewById<TextView>(R.id.tv_gear_value).setTextColor(Color.parseColor("#B9CDE4"))
        holder.itemView.findViewById<TextView>(R.id.tv_gear_text).setTextColor(Color.parseColor("#B9CDE4"))
    }

    /**
     * Colors both TextViews the same highlight color used for the selected row.
     */
    fun selectRvStyle(holder: RecyclerView.ViewHolder) {
        holder.itemView.findViewById<TextView>(R.id.tv_gear_value).setTextColor(Color.parseColor("#2D58C9"))
        holder.itemView.findViewById<TextView>(R.id.tv_gear_text).setTextColor(Color.parseColor("#2D58C9"))
    }

    interface OnItemClickListener {
        fun onItemClick(parent: RecyclerView.ViewHolder, position: Int)
    }

    override fun getItemCount(): Int {
        return super.getItemCount()
    }

    private var onItemClickListener: OnItemClickListener? = null
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }
}
