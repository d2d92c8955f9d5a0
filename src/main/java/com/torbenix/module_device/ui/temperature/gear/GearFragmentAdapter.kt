/*
 * Shows GearClass entries as rows and highlights one of them. The row at selectPosition gets the
 * selected text colour on both labels, and every other row gets the plain colour. The adapter
 * never changes selectPosition itself. A click goes to the OnItemClickListener, and the caller
 * must set selectPosition and have the rows rebound for the highlight to move.
 */
package com.torbenix.module_device.ui.temperature.gear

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

class GearFragmentAdapter : BaseRVAdapter<GearClass, RecyclerView.ViewHolder>() {

    val UPDATE_STATE = 101
    val UPDATE_NAME = 102
    /**
     * Index of the highlighted row; because it starts at 0, the first row is highlighted until the
     * caller changes it.
     */
    var selectPosition = 0

    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    override fun getItemCount(): Int {
        return super.getItemCount()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.fragment_scene_item, parent, false)
        return GearViewModel(view)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only an empty payload list leads to a full bind through the two-argument overload; when
        // payloads are present, this method leaves the row untouched.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Log.d("onBindViewHolder: ", "我来了$position")
        val data = getItem(position)
        // When getItem yields null, the label and colours keep whatever the recycled view last
        // showed, but the click listener below is still set.
        data?.let {
            holder.itemView.findViewById<TextView>(R.id.tv_gear_value).text = data.textName
            if (selectPosition == position) {
                selectRvStyle(holder)
            } else {
                clearRvStyle(holder)
            }
        }

        // The listener receives the position captured when the row was bound, not one looked up at
        // the moment of the click.
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(holder, position)
        }

    }

    fun clearRvStyle(holder: RecyclerView.ViewHolder) {

        holder.itemView.findViewById<TextView>(R.id.tv_gear_value)
            .setTextColor(Color.parseColor("#B9CDE4"))
        holder.itemView.findViewById<TextView>(R.id.tv_gear_text)
            .setTextColor(Color.parseColor("#B9CDE4"))
    }

    fun selectRvStyle(holder: RecyclerView.ViewHolder) {

        holder.itemView.findViewById<TextView>(R.id.tv_gear_value)
            .setTextColor(Color.parseColor("#2D58C9"))
        holder.itemView.findViewById<TextView>(R.id.tv_gear_text)
            .setTextColor(Color.parseColor("#2D58C9"))
    }

    class GearViewModel(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface OnItemClickListener {
        fun onItemClick(parent: RecyclerView.ViewHolder, position: Int)
    }

}
