/*
 * Shows DeviceLog rows in item_sensor_log_rv. Each row has the log's creation time as hours and
 * minutes, its content, and a type badge. onBindViewHolder picks the badge's label, background and
 * text colour from the log's type code, and setLogType applies all three to the badge TextView.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.newsmartlock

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

class NewSmartLockAdapter : BaseRVAdapter<DeviceLog, RecyclerView.ViewHolder>()
{
	/**
	 * Caches no views, so every bind looks each TextView up again with findViewById.
	 */
	class NewSmartLockViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
	{

	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
	{
		val view = mLayoutInflater.inflate(R.layout.item_sensor_log_rv, parent, false)
		return NewSmartLockViewHolder(view)
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
	{
		val deviceLog = getItem(position)
		// createTime is read as epoch milliseconds and formatted in the default time zone with no
		// date part, so a log written at 14:05 shows "14:05" whatever day it came from.
		val time = SimpleDateFormat("HH:mm").format(Date(deviceLog.createTime))
		holder.itemView.findViewById<TextView>(R.id.tv_log_time).text = time
		holder.itemView.findViewById<TextView>(R.id.tv_log_content).text = deviceLog.content
		// Any type other than "1", "2" or "3" gets an empty label with white text on white, which
		// leaves the badge blank.
		when (deviceLog.type)
		{
			"1" -> setLogType(
				holder.itemView.findViewById(R.id.tv_log_type),
				"提示",
				R.drawable.bg_device_state_ffb011,
				R.color.orange5
			)
			"2" -> setLogType(
				holder.itemView.findViewById(R.id.tv_log_type),
				"警报",
				R.drawable.bg_device_state_e44e28,
				R.color.red7
			)
			"3" -> setLogType(
				holder.itemView.findViewById(R.id.tv_log_type),
				"状态",
				R.drawable.bg_device_state_appcolor,
				R.color.app_color
			)
			else -> setLogType(
				holder.itemView.findViewById(R.id.tv_log_type),
				"",
				R.color.white,
				R.color.white
			)
		}
	}

	/**
	 * tvcolor is a colour resource resolved through the adapter's context.
	 */
	private fun setLogType(tv: TextView, content: String, bgResId: Int, tvcolor: Int)
	{
		tv.text = content
		tv.setBackgroundResource(bgResId)
		tv.setTextColor(ContextCompat.getColor(context, tvcolor))
	}
}
