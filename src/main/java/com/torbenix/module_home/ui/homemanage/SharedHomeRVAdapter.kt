/*
 * Shows shared homes with the same name and count fields as the own-home list, adding a
 * cancel-share button to each row. The click handler is attached once, when the holder is created,
 * and passes the holder to cancelShareListener. The holder is an inner class, so it reads the
 * adapter's listener at click time.
 */
package com.torbenix.module_home.ui.homemanage

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_home.R
import com.torbenix.service_home.db.entity.Home

import okhttp3.internal.format

import pers.dpal.common.base.rv.BaseRVAdapter

/**
 * 共享的家适配器
 *
 */
class SharedHomeRVAdapter : BaseRVAdapter<Home, SharedHomeRVAdapter.SharedHomeViewHolder>() {
    /**
     * The setter is renamed on the JVM so it does not clash with setCancelShareListener, which has
     * the same JVM signature.
     */
    @set:JvmName("assignCancelShareListener")
    var cancelShareListener: ((RecyclerView.ViewHolder) -> Unit)? = null
    fun setCancelShareListener(listener: (RecyclerView.ViewHolder) -> Unit) {
        cancelShareListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SharedHomeViewHolder {
        val view = mLayoutInflater.inflate(R.layout.item_shared_home_rv, parent, false)
        return SharedHomeViewHolder(view)
    }

    override fun onBindViewHolder(holder: SharedHomeViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemView.findViewById<TextView>(R.id.tv_home_name).text = item.name
        holder.itemView.findViewById<TextView>(R.id.tv_room_count).text =
            format(context.getString(R.string.change_home_room_count), item.roomCount)
        holder.itemView.findViewById<TextView>(R.id.tv_device_count).text =
            format(context.getString(R.string.change_home_device_count), item.deviceCount)
    }

    inner class SharedHomeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.findViewById<TextView>(R.id.tv_cancel_share).setOnClickListener {
                // Because the listener is read when the button is clicked, one set after the rows
                // are created still applies. While it is null, clicks do nothing.
                cancelShareListener?.invoke(this)
            }
        }
    }
}
