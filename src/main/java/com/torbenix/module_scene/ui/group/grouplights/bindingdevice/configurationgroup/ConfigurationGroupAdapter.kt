/*
 * Shows a list of DeviceEntity rows, each with an image, a name and a status label whose wording
 * and colour come from the entity's numeric state. onCreateViewHolder inflates the row layout into
 * a plain holder. onBindViewHolder takes the item for the position via the base adapter's getItem,
 * then finds each view by id and fills it. States 1 to 6 map to fixed texts and colours, and any
 * other value shows an unknown label.
 */
package com.torbenix.module_scene.ui.group.grouplights.bindingdevice.configurationgroup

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

//配置分组界面adapter
class ConfigurationGroupAdapter : BaseRVAdapter<DeviceEntity, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val view = mLayoutInflater.inflate(R.layout.configuration_group_item, parent, false)
        return ConfigurationGroupViewHolder(view)

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val deviceEntity = getItem(position)
        // When getItem returns null, binding is skipped, so a recycled row keeps whatever it last
        // showed.
        deviceEntity?.let {
            ImageLoader.loadImage(
                deviceEntity.imgUrl,
                holder.itemView.findViewById<ImageView>(R.id.ig_img)
            )
            holder.itemView.findViewById<TextView>(R.id.tv_name).text = deviceEntity?.name ?: ""
            // Resets the label to grey before the branches, and every branch then sets its own
            // colour.
            holder.itemView.findViewById<TextView>(R.id.tv_var).setTextColor(Color.parseColor("#666666"))
            //1等待配置2发送中3等待中4成功5失败6超时
            if (deviceEntity.state == 1) {
                // State 1 stays grey, states 2 to 4 turn green and states 5 and 6 turn red; for
                // example, state 4 shows 成功 in #1EC290.
                holder.itemView.findViewById<TextView>(R.id.tv_var).text ="等待配置"
                holder.itemView.findViewById<TextView>(R.id.tv_var).setTextColor(Color.parseColor("#666666"))
            } else if (deviceEntity.state == 2) {
                holder.itemView.findViewById<TextView>(R.id.tv_var).text ="发送中..."
                holder.itemView.findViewById<TextView>(R.id.tv_var).setTextColor(Color.parseColor("#1EC290"))
            } else if (deviceEntity.state == 3) {
                holder.itemView.findViewById<TextView>(R.id.tv_var).text ="等待中..."
                holder.itemView.findViewById<TextView>(R.id.tv_var).setTextColor(Color.parseColor("#1EC290"))
            } else if (deviceEntity.state == 4) {
                holder.itemView.findViewById<TextView>(R.id.tv_var).text ="成功"
                holder.itemView.findViewById<TextView>(R.id.tv_var).setTextColor(Color.parseColor("#1EC290"))
            } else if (deviceEntity.state == 5) {
                holder.itemView.findViewById<TextView>(R.id.tv_var).text ="失败"
                holder.itemView.findViewById<TextView>(R.id.tv_var).setTextColor(Color.parseColor("#F10E0E"))
            } else if (deviceEntity.state == 6) {
                holder.itemView.findViewById<TextView>(R.id.tv_var).text ="超时"
                holder.itemView.findViewById<TextView>(R.id.tv_var).setTextColor(Color.parseColor("#F10E0E"))
            }  else {
                // Any other state, such as 0 or 7, lands here and shows 未知 in red.
                holder.itemView.findViewById<TextView>(R.id.tv_var).text ="未知"
                holder.itemView.findViewById<TextView>(R.id.tv_var).setTextColor(Color.parseColor("#F10E0E"))
            }
        }
    }

    /**
     * The holder caches no view references, so every bind repeats the findViewById lookups.
     */
    class ConfigurationGroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
