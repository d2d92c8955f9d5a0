/*
 * Renders a smart lock's DeviceLog entries in a list, with one inflated row per entry showing a
 * time, the content text and, for known types, a coloured type badge. onBindViewHolder formats
 * each entry's createTime and hands the badge styling to setLogType.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.smartlock

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R
import com.torbenix.service_device.db.entity.DeviceLog

import java.text.SimpleDateFormat
import java.util.Date

import pers.dpal.common.base.rv.BaseRVAdapter

class SmartLockRecordRVAdapter : BaseRVAdapter<DeviceLog, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = mLayoutInflater.inflate(R.layout.item_smart_lock_record_rv, parent, false)
        return SmartLockRecordViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: DeviceLog = getItem(position)

        // createTime is read as epoch milliseconds and shown as a time of day in the device's time
        // zone, so entries from different days can show the same stamp.
        val stamp = SimpleDateFormat("HH:mm:ss").format(Date(item.createTime))
        holder.itemView.findViewById<TextView>(R.id.tv_log_time).text = stamp

        holder.itemView.findViewById<TextView>(R.id.tv_log_content).text = item.content
        // Type "1" gets the open badge and "2" gets the alarm badge; any other type sets nothing
        // on tv_log_type.
        when(item.type) {
            "1" -> {
                // 开启，绿色背景圆角提醒
                holder.itemView.findViewById<TextView>(R.id.tv_log_type).apply {
                    setLogType(this, "开门", R.drawable.bg_device_state_29ecb1, R.color.app_color)
                }
            }
            "2" -> {
                // 报警，红色背景圆角提醒
                holder.itemView.findViewById<TextView>(R.id.tv_log_type).apply {
                    setLogType(this, "警报", R.drawable.bg_device_state_e44e28, R.color.red3)
                }
            }
        }
    }

    /**
     * Sets the label, background and text colour together; tvcolor is a colour resource id
     * resolved through the adapter's context.
     */
    private fun setLogType(tv: TextView, content: String, bgResId: Int, tvcolor: Int) {
        tv.text = content
        tv.setBackgroundResource(bgResId)
        tv.setTextColor(ContextCompat.getColor(context, tvcolor))
    }

    /**
     * The holder keeps no view references, so every bind looks views up by id.
     */
    class SmartLockRecordViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)
}
