/*
 * Shows a list of GearClass items in rows inflated from fragment_scene_item, with each row's text
 * set from textName. The row whose index equals selectPosition gets highlight colors, and every
 * other row gets muted colors. Row clicks are passed to the registered OnItemClickListener along
 * with the holder and the bound position.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.lamp.color.install

import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R
import com.torbenix.module_device.entity.GearClass

import kotlinx.android.synthetic.main.fragment_scene_item.view.*

import pers.dpal.common.base.rv.BaseRVAdapter

class InstallAdapter: BaseRVAdapter<GearClass, RecyclerView.ViewHolder>() {
    val UPDATE_STATE = 101
    val UPDATE_NAME = 102

    class DelayedViewModel(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return super.getItemCount()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(this.context).inflate(R.layout.fragment_scene_item, parent, false)
        return DelayedViewModel(
            view
        )
    }
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // A bind with non-empty payloads changes nothing, so a partial update leaves the row's
        // text and colors as they were.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        }
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Log.d("onBindViewHolder: ", "我来了"+position.toString())
        val item = getItem(position)
        item?.run {
            // 处理item数据
            holder.itemView.tv_gear_value.text = item.textName
            // Both branches set the colors because a recycled view keeps the colors of the row it
            // showed before.
            if(selectPosition == position){
                selectRvStyle(holder)
            }else{
                clearRvStyle(holder)
            }
        }
        // 点击事件
        holder.itemView.setOnClickListener {
            onItemClickListener?.apply {
                onItemClick(holder,position)
            }
        }
    }
    /**
     * Starts at 0, so the first row is highlighted. Changing this value restyles a row only when
     * that row is bound again.
     */
    var selectPosition = 0
    /**
     *
     * 还原scan样式
     */
    fun clearRvStyle(holder: RecyclerView.ViewHolder) {
        holder.itemView.tv_gear_value.setTextColor(Color.parseColor("#B9CDE4"))
        holder.itemView.tv_gear_text.setTextColor(Color.parseColor("#B9CDE4"))
    }
    /**
     *
     * 设置rv选中样式
     */
    fun selectRvStyle(holder: RecyclerView.ViewHolder) {
        holder.itemView.tv_gear_value.setTextColor(Color.parseColor("#2D58C9"))
        holder.itemView.tv_gear_text.setTextColor(Color.parseColor("#2D58C9"))
    }

    /**
     *
     * 点击事件监听
     */
    interface OnItemClickListener{
        fun onItemClick(parent: RecyclerView.ViewHolder, position: Int)
    }

    /**
     * Stays null until setOnItemClickListener is called, and clicks do nothing while it is null.
     */
    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }
}
