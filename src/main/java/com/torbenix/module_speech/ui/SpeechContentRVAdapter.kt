/*
 * Shows a speech chat as a RecyclerView list with one of two row layouts per item. getItemViewType
 * passes each bean's type through as the view type. onCreateViewHolder turns that type into a user
 * or phone row holder, and onBindViewHolder writes the item's content into that row. Items come
 * from the base adapter's getItem and mLayoutInflater.
 */
package com.torbenix.module_speech.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.module_speech.R
import com.torbenix.module_speech.bean.SpeechContentBean
import pers.dpal.common.base.rv.BaseRVAdapter

class SpeechContentRVAdapter : BaseRVAdapter<SpeechContentBean,
        RecyclerView.ViewHolder>() {

    var TYPE_USER = 0
    val TYPE_PHONE = 1

    class SpeechUserContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class SpeechPhoneContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemViewType(position: Int): Int {
        /**
         * The bean's type is used as the view type unchanged, so it must match TYPE_USER for the
         * user layout.
         */
        return getItem(position).type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        lateinit var holder: RecyclerView.ViewHolder
        // Any value other than 0 takes the phone layout, e.g. type 1 or 5.
        if (viewType == TYPE_USER) {
            val view = mLayoutInflater.inflate(R.layout.item_user_speech,
                parent, false)
            holder = SpeechUserContentViewHolder(view)
        } else {
            val view = mLayoutInflater.inflate(R.layout.item_phone_speech,
                parent, false)
            holder = SpeechPhoneContentViewHolder(view)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // Both branches set the same view id, so both row layouts need a TextView with id
        // tv_content.
        if (holder is SpeechUserContentViewHolder) {
            holder.itemView.findViewById<TextView>(R.id.tv_content).text = item.content
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_content).text = item.content
        }
    }

}
