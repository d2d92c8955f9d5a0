/*
 * Binds MsgBean items to rows that show a formatted creation time and the content text. The items
 * come from the BaseRVAdapter list, which the activity clears and fills.
 */
package com.torbenix.module_user.ui.message.msgdetail

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.module_user.R
import com.torbenix.module_user.entity.MsgBean
import kotlinx.android.synthetic.main.item_msg_detail_rv.view.*
import pers.dpal.common.base.rv.BaseRVAdapter
import java.text.SimpleDateFormat
import java.util.Date

class MessageDetailRVAdapter : BaseRVAdapter<MsgBean,RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MessageDetailViewHolder(mLayoutInflater.inflate(R.layout.item_msg_detail_rv,parent,false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = getItem(position)
        // A new formatter is built on each bind and uses the device's default locale and time
        // zone. createTime is read as epoch milliseconds, so 0 shows as 1970年01月01日  00:00:00 in
        // UTC.
        val simpleDateFormat = SimpleDateFormat("yyyy年MM月dd日  HH:mm:ss")
        val createTime = simpleDateFormat.format(Date(data.createTime))
        holder.itemView.tv_msg_time.text = createTime
        holder.itemView.tv_msg_content.text = data.content
    }

    class MessageDetailViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView)
}
