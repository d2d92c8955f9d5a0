/*
 * Shows device day-log entries as RecyclerView rows. Each row gets the entry's creation time as
 * hour and minute, the entry's text content or, when there is none, a temperature and humidity
 * line, and a type badge. The badge's background, label and text colour come from the entry's type
 * code. Holders keep no view references, so every bind looks up each view with findViewById on
 * itemView.
 */
package com.torbenix.module_device.ui.devicelog

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R
import com.torbenix.service_device.db.entity.DeviceDayLog

import java.text.SimpleDateFormat
import java.util.Date

import pers.dpal.common.base.rv.BaseRVAdapter

class DeviceLogRVAdapter : BaseRVAdapter<DeviceDayLog, DeviceLogRVAdapter.DeviceLogViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceLogViewHolder {
        val inflate = mLayoutInflater.inflate(R.layout.item_device_log_rv, parent, false)

        return DeviceLogViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: DeviceLogViewHolder, position: Int) {
        val item = getItem(position)
        if (item != null) {

            // createTime is read as epoch milliseconds and formatted in the default time zone, so
            // 1:05 pm becomes "13:05". The date is dropped, so entries from different days look
            // the same. A new formatter is built on every bind.
            val time = SimpleDateFormat("HH:mm").format(Date(item.createTime)).toString()

            holder.itemView.findViewById<TextView>(R.id.tv_data).text = time


            // Null or empty content falls back to a reading line such as "温度25  湿度60". A null
            // temperature or humidity is concatenated as the text "null".
            if (item.content.isNullOrEmpty()) {
                holder.itemView.findViewById<TextView>(R.id.tv_count).text =
                    "温度" + item.temperature + "  湿度" + item.humidity
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_count).text =
                    item.content
            }


            // Codes "1", "2" and "3" choose three badge styles, and a null or empty type gets the
            // same badge as "1". Any other non-empty code sets nothing, so a recycled row keeps
            // the badge from the item it showed before.
            if (!item.type.isNullOrEmpty()) {
                if (item.type == "1") {
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_type)
                        .setBackgroundResource(R.drawable.shape_tishi)
                    holder.itemView.findViewById<TextView>(R.id.tv_typename).text = "提示"
                    holder.itemView.findViewById<TextView>(R.id.tv_typename)
                        .setTextColor(Color.parseColor("#FFB011"))
                } else if (item.type == "2") {
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_type)
                        .setBackgroundResource(R.drawable.shape_jingbao)
                    holder.itemView.findViewById<TextView>(R.id.tv_typename).text = "警报"
                    holder.itemView.findViewById<TextView>(R.id.tv_typename)
                        .setTextColor(Color.parseColor("#E44D28"))
                } else if (item.type == "3") {
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_type)
                        .setBackgroundResource(R.drawable.shape_dianliang)
                    holder.itemView.findViewById<TextView>(R.id.tv_typename).text = "状态"
                    holder.itemView.findViewById<TextView>(R.id.tv_typename)
                        .setTextColor(Color.parseColor("#1EC290"))
                }
            } else {
                holder.itemView.findViewById<LinearLayout>(R.id.ll_type)
                    .setBackgroundResource(R.drawable.shape_tishi)
                holder.itemView.findViewById<TextView>(R.id.tv_typename).text = "提示"
                holder.itemView.findViewById<TextView>(R.id.tv_typename)
                    .setTextColor(Color.parseColor("#FFB011"))
            }

        }
    }

    /**
     * Holds only itemView. onBindViewHolder finds child views again on each bind.
     */
    class DeviceLogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
