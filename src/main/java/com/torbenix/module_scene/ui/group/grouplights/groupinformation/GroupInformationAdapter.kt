/*
 * Shows a list of Device entries as RecyclerView rows, each with a name, an optional room name and
 * an image. onCreateViewHolder inflates the same item layout for every view type, and
 * onBindViewHolder fills it from the item at that position. Devices with a null or empty id get
 * the fixed text in red and one of two fixed images; all others get their name in black, their
 * room and their own image.
 */
package com.torbenix.module_scene.ui.group.grouplights.groupinformation

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_scene.R
import com.torbenix.service_device.db.entity.Device

import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.util.imageloader.ImageLoader

class GroupInformationAdapter :
    BaseRVAdapter<Device, RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // The holder class adds nothing to RecyclerView.ViewHolder, so each bind looks every view
        // up again by id.
        return GroupInformationViewModel(
            LayoutInflater.from(context)
                .inflate(R.layout.group_information_item1, parent, false)
        )
    }

    class GroupInformationViewModel(itemView: View) :
        RecyclerView.ViewHolder(itemView) {}

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val gId = getItem(position)
        // A device without an id is shown as missing
        if (gId.id.isNullOrEmpty()) {
            holder.itemView.findViewById<TextView>(R.id.tv_groupname).setText("查无此设备")
            // Both branches set the name color and the room visibility, because a recycled row can
            // still carry the other branch's settings.
            holder.itemView.findViewById<TextView>(R.id.tv_groupname)
                .setTextColor(Color.RED)
            holder.itemView.findViewById<TextView>(R.id.tv_roomname).setVisibility(View.GONE)
            // The choice of image rests only on whether od equals this fixed code; any other value
            // takes the second image.
            if (gId.od.equals("0FAA0E02")) {
                ImageLoader.loadImage(
                    "http://img.devicecloud.example/devices/0faa/0faa0e02.png",
                    holder.itemView.findViewById<ImageView>(R.id.iv_img)
                )
            } else {
                ImageLoader.loadImage(
                    "http://img.devicecloud.example/devices/0faa/0faa0d02.png",
                    holder.itemView.findViewById<ImageView>(R.id.iv_img)
                )
            }
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_groupname).setText(gId.name)
            if (gId.roomName.equals("") || gId.roomName.isNullOrEmpty()) {
                holder.itemView.findViewById<TextView>(R.id.tv_roomname).setVisibility(View.GONE)
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_roomname).setVisibility(View.VISIBLE)
                holder.itemView.findViewById<TextView>(R.id.tv_roomname).setText(gId.roomName)
            }

            // A null imgUrl becomes an empty string instead of skipping the load, so ImageLoader
            // is still called for this view.
            var url = gId.imgUrl ?: ""
            ImageLoader.loadImage(
                url,
                holder.itemView.findViewById<ImageView>(R.id.iv_img)
            )
            holder.itemView.findViewById<TextView>(R.id.tv_groupname)
                .setTextColor(Color.BLACK)
        }
    }

}
