/*
 * Shows a list of DeviceEntity rows, each with the device image, its name and a coloured status
 * label. BaseRVAdapter supplies the item list, getItem and mLayoutInflater, so this adapter only
 * inflates configuration_group_item and fills it in. The status text and colour come only from
 * item.state. A row's label therefore changes only when that device's state is updated and the row
 * is bound again.
 */
package com.torbenix.module_scene.ui.group.grouplights.unbindingdevice.groupconfigurationunbinding

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_scene.R
import com.torbenix.service_device.db.entity.DeviceEntity

import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.util.imageloader.ImageLoader

class GroupConfigurationUnbindingAdapter: BaseRVAdapter<DeviceEntity, RecyclerView.ViewHolder>() {

    class GroupConfigurationUnbindingViewHolder(itemView: View)   : RecyclerView.ViewHolder(itemView)
    /**
     * Every row uses the same holder type, so viewType is ignored. Inflating with attachToRoot
     * false leaves attaching the view to RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    = GroupConfigurationUnbindingViewHolder( mLayoutInflater.inflate(R.layout.configuration_group_item, parent, false))
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // When getItem returns null, nothing is set, and the recycled row keeps whatever it showed
        // before.
        if (item != null) {
            ImageLoader.loadImage(item.imgUrl, holder.itemView.findViewById<ImageView>(R.id.ig_img))
            holder.itemView.findViewById<TextView>(R.id.tv_name).text = item.name
            holder.itemView.findViewById<TextView>(R.id.tv_var).setTextColor(Color.parseColor("#666666"))
            // States 1 to 6 each map to one fixed label. State 1 stays #666666, states 2 to 4 use
            // #1EC290, and states 5 and 6 use #F10E0E. For example, state 3 shows its label in
            // #1EC290. Any other value, such as 0 or 7, falls to the else label in #F10E0E.
            when (item.state) {
                1 -> {
                    holder.itemView.findViewById<TextView>(R.id.tv_var).text ="等待解绑"
                    holder.itemView.findViewById<TextView>(R.id.tv_var).setTextColor(Color.parseColor("#666666"))
                }
                2-> {
                    holder.itemView.findViewById<TextView>(R.id.tv_var).text ="发送中..."
                    holder.itemView.findViewById<TextView>(R.id.tv_var).setTextColor(Color.parseColor("#1EC290"))
                }
                3-> {
                    holder.itemView.findViewById<TextView>(R.id.tv_var).text ="等待中..."
                    holder.itemView.findViewById<TextView>(R.id.tv_var).setTextColor(Color.parseColor("#1EC290"))
                }
                4-> {
                    holder.itemView.findViewById<TextView>(R.id.tv_var).text ="成功"
                    holder.itemView.findViewById<TextView>(R.id.tv_var).setTextColor(Color.parseColor("#1EC290"))
                }
                5-> {
                    holder.itemView.findViewById<TextView>(R.id.tv_var).text ="失败"
                    holder.itemView.findViewById<TextView>(R.id.tv_var).setTextColor(Color.parseColor("#F10E0E"))
                }

                6-> {
                    holder.itemView.findViewById<TextView>(R.id.tv_var).text ="超时"
                    holder.itemView.findViewById<TextView>(R.id.tv_var).setTextColor(Color.parseColor("#F10E0E"))
                }
                else->{
                    holder.itemView.findViewById<TextView>(R.id.tv_var).text ="未知"
                    holder.itemView.findViewById<TextView>(R.id.tv_var).setTextColor(Color.parseColor("#F10E0E"))
                }
            }
        }
    }
}
