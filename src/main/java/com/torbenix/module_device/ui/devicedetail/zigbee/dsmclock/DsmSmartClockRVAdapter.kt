/*
 * Shows a device's log entries as list rows. Each row is inflated from the shared
 * item_sensor_log_rv layout. When a row is bound, the entry's createTime is shown as hours and
 * minutes, its content is copied as it is, and its type code is turned into a coloured label by
 * setLogType.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.dsmclock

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

/**
 * 智能时钟log列表
 */
class DsmSmartClockRVAdapter : BaseRVAdapter<DeviceLog, RecyclerView.ViewHolder>() {

    class DsmSmartClockViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            mLayoutInflater.inflate(R.layout.item_sensor_log_rv, parent, false)  //这里是公用一个
        return DsmSmartClockViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val deviceLog = getItem(position)
        // A new formatter is made on each bind. It uses the default locale and time zone, and
        // createTime is read as epoch milliseconds because it is passed to Date(long).
        val sdf = SimpleDateFormat("HH:mm")
        val time = sdf.format(Date(deviceLog.createTime))
        holder.itemView.findViewById<TextView>(R.id.tv_log_time).text = time
        holder.itemView.findViewById<TextView>(R.id.tv_log_content).text =
            deviceLog.content

        // Codes "1", "2" and "3" give the labels notice, alarm and status, each with its own
        // background and text colour. Any other code, null included, gives an empty label with
        // white text on a white background.
        when (deviceLog.type) {
            "1" -> {
                setLogType(
                    holder.itemView.findViewById(R.id.tv_log_type),
                    "提示",
                    R.drawable.bg_device_state_ffb011,
                    R.color.orange5
                )
            }
            "2" -> {
                setLogType(
                    holder.itemView.findViewById(R.id.tv_log_type),
                    "警报",
                    R.drawable.bg_device_state_e44e28,
                    R.color.red7
                )
            }
            "3" -> {
                setLogType(
                    holder.itemView.findViewById(R.id.tv_log_type),
                    "状态",
                    R.drawable.bg_device_state_appcolor,
                    R.color.app_color
                )
            }
            else -> setLogType(
                holder.itemView.findViewById(R.id.tv_log_type),
                "",
                R.color.white,
                R.color.white
            )
        }

    }

    /**
     * bgResId is set as a background resource. tvcolor must be a colour resource, because it is
     * resolved through ContextCompat with the adapter's context.
     */
    private fun setLogType(tv: TextView, content: String, bgResId: Int, tvcolor: Int) {
        tv.text = content
        tv.setBackgroundResource(bgResId)
        tv.setTextColor(ContextCompat.getColor(context, tvcolor))
    }
}
