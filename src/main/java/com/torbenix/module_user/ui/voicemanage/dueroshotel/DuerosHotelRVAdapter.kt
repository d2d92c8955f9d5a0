/*
 * Shows DuerosHotelParam entries in a RecyclerView, one row per entry. Each holder inflates
 * item_hotel_dueros_rv and is filled from getItem at bind time.
 */
package com.torbenix.module_user.ui.voicemanage.dueroshotel

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.module_user.R
import com.torbenix.module_user.entity.DuerosHotelParam
import pers.dpal.common.base.rv.BaseRVAdapter

class DuerosHotelRVAdapter : BaseRVAdapter<DuerosHotelParam, DuerosHotelRVAdapter.DuerosHotelViewHolder>() {

    class DuerosHotelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DuerosHotelViewHolder {
        val itemView = mLayoutInflater.inflate(R.layout.item_hotel_dueros_rv, parent, false)
        return DuerosHotelViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: DuerosHotelViewHolder, position: Int) {
        // The first text view shows the hotel id followed by the room number in parentheses, so
        // hotel H1 with room 302 reads H1(302). The cuid goes into the second text view.
        val data = getItem(position)
        holder.itemView.findViewById<TextView>(R.id.tv_hotel_and_room)
            .setText("${data.hotelId}(${data.roomNumber})")
        holder.itemView.findViewById<TextView>(R.id.tv_dueros_id).setText(data.cuid)
    }
}
