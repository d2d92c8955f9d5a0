/*
 * Shows each DeviceLog entry as a list row with its creation time, its content text and a colored
 * type badge. onCreateViewHolder inflates a bare row, and onBindViewHolder looks up the row's
 * views on each bind. The type code picks the badge label, background and text color through
 * setLogType. Codes "1", "2" and "3" each get their own style, and any other code, null included,
 * gets an empty white badge.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.sensor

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

class SensorLogRVAdapter(var deviceOd: String) : BaseRVAdapter<DeviceLog, RecyclerView.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = mLayoutInflater.inflate(R.layout.item_sensor_log_rv, parent, false)
        return SensorLogViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // createTime is read as epoch milliseconds and only the hour and minute are kept, in the
        // default time zone; a log made at 14:05 today or on any earlier day both show "14:05".
        val time = SimpleDateFormat("HH:mm").format(Date(item.createTime))
        holder.itemView.findViewById<TextView>(R.id.tv_log_time).text = time
        holder.itemView.findViewById<TextView>(R.id.tv_log_content).text = item.content
        // The type is compared as a string, so a numeric-looking code such as "01" falls through
        // to the else branch.
        when (item.type) {
            "1" -> {
                val tv = holder.itemView.findViewById<TextView>(R.id.tv_log_type)
                setLogType(tv, "提示", R.drawable.bg_device_state_ffb011, R.color.orange5)
            }
            "2" -> {
                val tv = holder.itemView.findViewById<TextView>(R.id.tv_log_type)
                setLogType(tv, "警报", R.drawable.bg_device_state_e44e28, R.color.red7)
            }
            "3" -> {
                val tv = holder.itemView.findViewById<TextView>(R.id.tv_log_type)
                setLogType(tv, "状态", R.drawable.bg_device_state_appcolor, R.color.app_color)
            }
            else -> {
                val tv = holder.itemView.findViewById<TextView>(R.id.tv_log_type)
                setLogType(tv, "", R.color.white, R.color.white)
            }
        }
    }


    /**
     * The background is applied as a resource ID directly. The text color ID is resolved against
     * the adapter's context, so it needs a context to be available.
     */
    private fun setLogType(tv: TextView, content: String, bgResId: Int, tvcolor: Int) {
        tv.text = content
        tv.setBackgroundResource(bgResId)
        tv.setTextColor(ContextCompat.getColor(context, tvcolor))
    }


    /**
     * Holds no view references, which is why the views are found again on every bind.
     */
    class SensorLogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
