/*
 * Binds a list of CombinedControl items into cards that show the end device's name and, when a
 * name exists, its room name loaded asynchronously from the view model. Each holder stores the Job
 * of its current room lookup, and every bind cancels that Job before starting another, so a
 * recycled card only shows results for its current item. Delete taps are passed to
 * cancelShareListener.
 */
package com.torbenix.module_device.ui.devicejointcontrol

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R
import com.torbenix.service_device.db.entity.CombinedControl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.extension.safeLaunch

class DeviceJointControlAdapter(val viewModel: DeviceJointControlViewModel) :
    BaseRVAdapter<CombinedControl,RecyclerView.ViewHolder>() {

    /**
     * Receives the tapped holder and its absolute adapter position; while null, delete taps do
     * nothing.
     */
    var cancelShareListener: ((RecyclerView.ViewHolder, Int) -> Unit)? = null

    inner class DeviceJointControlViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var lookupJob: Job? = null

        init {
            // Registered once per holder, so the position is read when the tap happens rather than
            // captured at bind time.
            itemView.findViewById<CardView>(R.id.card_delete).setOnClickListener {
                cancelShareListener?.invoke(
                    this,
                    absoluteAdapterPosition
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_device_joint_control, parent, false)
        return DeviceJointControlViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder as? DeviceJointControlViewHolder)?.lookupJob?.cancel()
        // With no device name, the room line is hidden and no lookup is started.
        if (item.endDeviceName.isNullOrEmpty()){
            holder.itemView.findViewById<TextView>(R.id.tv_name).text = "查无此设备"
            holder.itemView.findViewById<TextView>(R.id.tv_roomname).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tv_name).setTextColor(Color.RED)
        }else{
            // Resets the color, since a recycled view may still be red from the missing-device
            // branch.
            holder.itemView.findViewById<TextView>(R.id.tv_name).setTextColor(Color.BLACK)
            holder.itemView.findViewById<TextView>(R.id.tv_name).text = item.endDeviceName
            holder.itemView.findViewById<TextView>(R.id.tv_roomname).visibility = View.VISIBLE
            // Look up the end device to show its room name
            val lookupJob = Job()
            (holder as? DeviceJointControlViewHolder)?.lookupJob = lookupJob
            CoroutineScope(Dispatchers.Main + lookupJob).safeLaunch {
                // Errors are swallowed, leaving the room text as it was; a null endDeviceId here
                // throws.
                viewModel.getfetchDevice(item.endDeviceId!!).catch {  }.collect{
                    if (it?.roomName .isNullOrEmpty()){
                        holder.itemView.findViewById<TextView>(R.id.tv_roomname).text = "无房间"
                    }else{
                        holder.itemView.findViewById<TextView>(R.id.tv_roomname).text = it?.roomName
                    }
                }
            }
        }
    }
}
