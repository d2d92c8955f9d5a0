/*
 * Binds MsgType items into rows inflated from one layout, taking the name and description text
 * from each item. The icon comes from the row position, not from the item, so it only matches when
 * items are added in the expected order.
 */
package com.torbenix.module_user.ui.message.messagemanage

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_user.R
import com.torbenix.module_user.entity.MsgType

import kotlinx.android.synthetic.main.item_msg_type_rv.view.*

import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.util.imageloader.ImageLoader

class MsgTypeRVAdapter :
    BaseRVAdapter<MsgType, MsgTypeRVAdapter.MsgTypeViewHolder>() {
    /**
     * Passes the parent for layout params but does not attach, because RecyclerView adds the row
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MsgTypeViewHolder {
        val itemView =
            mLayoutInflater.inflate(R.layout.item_msg_type_rv, parent, false)
        return MsgTypeViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MsgTypeViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemView.tv_msg_type.text = item.name
        holder.itemView.tv_msg_desc.text = item.desc
        // Positions 0 to 3 each get a fixed drawable; positions beyond 3 load no icon here.
        when(position){
            0 -> ImageLoader.loadImage(R.drawable.icon_msg_system,holder.itemView.iv_msg_type)
            1 -> ImageLoader.loadImage(R.drawable.icon_msg_account,holder.itemView.iv_msg_type)
            2 -> ImageLoader.loadImage(R.drawable.icon_msg_normal,holder.itemView.iv_msg_type)
            3 -> ImageLoader.loadImage(R.drawable.icon_msg_alarm,holder.itemView.iv_msg_type)
        }
    }

    class MsgTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
