/*
 * Binds a list of electricity log entries to rows, each showing the entry's creation date, its
 * time of day and a sentence built from its power, electricity quantity, voltage and current
 * readings.
 */
package com.torbenix.module_device.ui.electriclog

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R
import com.torbenix.service_device.db.entity.ElectricLog

import java.text.SimpleDateFormat
import java.util.Date

import pers.dpal.common.base.rv.BaseRVAdapter

class ElectricLogRVAdapter :
    BaseRVAdapter<ElectricLog, ElectricLogRVAdapter.ElectricLogViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ElectricLogViewHolder {
        val view = mLayoutInflater.inflate(R.layout.item_electirc_log_rv, parent, false)
        return ElectricLogViewHolder(view)
    }

    override fun onBindViewHolder(holder: ElectricLogViewHolder, position: Int) {
        val item = getItem(position)
        // Both strings come from the same createTime millisecond value, so the date and time
        // columns always describe one instant. Each bind builds new formatters that use the
        // device's default locale and time zone.
        val day = SimpleDateFormat("yyyy年MM月dd日").format(Date(item.createTime))
        val time = SimpleDateFormat("HH:mm:ss").format(Date(item.createTime))
        holder.itemView.findViewById<TextView>(R.id.tv_date).text = day
        holder.itemView.findViewById<TextView>(R.id.tv_time).text = time
        holder.itemView.findViewById<TextView>(R.id.tv_log_content).text =
            "使用功率为${item.power}瓦，电量为${item.electricQuantity}度，电压为${item.voltage}伏，电流${item.current}安。"
    }

    class ElectricLogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
