/*
 * Shows EZAlarmInfo records as alarm rows in a RecyclerView, with an image, type label, device
 * name, two-line time, an unread dot and, in edit mode, a check icon. The adapter holds both edit
 * mode and the checked IDs. setEditState redraws every row. checkedAlarmIds is only read while
 * binding, so callers that change it must trigger a rebind themselves.
 */
package com.torbenix.module_ezviz.ui.alarmlist

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_ezviz.R
import com.videogo.openapi.bean.EZAlarmInfo

import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.util.imageloader.ImageLoader

class AlarmListRVAdapter : BaseRVAdapter<EZAlarmInfo, AlarmListRVAdapter.AlarmListViewHolder>() {

    private var isEditState = false // 是否为编辑状态
    /**
     * The adapter only reads this list, matching each row's alarmId to decide whether its check
     * icon is selected.
     */
    var checkedAlarmIds: ArrayList<String> = ArrayList()

    fun setEditState(isEditState: Boolean) {
        this.isEditState = isEditState
        // A full refresh is needed because the flag changes the check icon on every visible row.
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlarmListViewHolder {
        val itemView = mLayoutInflater.inflate(R.layout.item_alarm_list,parent,false)

        return AlarmListViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: AlarmListViewHolder, position: Int) {
        val alarmInfo = getItem(position)
        ImageLoader.loadImage(alarmInfo.alarmPicUrl + "ez=" + alarmInfo.deviceSerial,holder.itemView.findViewById<ImageView>(R.id.iv_alarm_img))
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = getAlarmType(alarmInfo.alarmType)
        holder.itemView.findViewById<TextView>(R.id.tv_from).text = alarmInfo.deviceName
        // Each space becomes a line break, so text before and after a space shows on separate
        // lines.
        holder.itemView.findViewById<TextView>(R.id.tv_time).text = alarmInfo.alarmStartTime.replace(" ","\n")

        // Only isRead == 1 hides the dot; any other value shows it. INVISIBLE keeps the dot's
        // space in the layout.
        holder.itemView.findViewById<ImageView>(R.id.iv_point).visibility =
            if (alarmInfo.isRead == 1){
                View.INVISIBLE
            }else{
                View.VISIBLE
            }

        // GONE removes the check icon and its space outside edit mode.
        holder.itemView.findViewById<ImageView>(R.id.iv_check).visibility =
            if (isEditState){
                View.VISIBLE
            }else{
                View.GONE
            }
        // Selection is set on every bind, even outside edit mode, so a recycled view never keeps
        // another row's state.
        holder.itemView.findViewById<ImageView>(R.id.iv_check).isSelected = checkedAlarmIds.contains(alarmInfo.alarmId)
    }

    /**
     * Codes not listed here fall back to the generic label.
     */
    private fun getAlarmType(alarmType: Int): String {
        return when(alarmType){
            10000 -> "人体感应事件"
            10002 -> "移动侦测告警"
            10004 -> "门磁告警"
            10010 -> "人体感应告警"
            10015 -> "人脸检测事件"
            else -> "告警"
        }
    }

    class AlarmListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

    }
}
