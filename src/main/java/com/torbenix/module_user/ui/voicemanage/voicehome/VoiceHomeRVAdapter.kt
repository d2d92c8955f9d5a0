/*
 * Shows the voice-home list as rows, each with a home name and a check icon. onCreateViewHolder
 * inflates item_voice_home_rv for each row. onBindViewHolder copies the home name and the
 * wrapper's check flag into that row.
 */
package com.torbenix.module_user.ui.voicemanage.voicehome

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.module_user.R
import com.torbenix.module_user.entity.VoiceHome
import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.entity.CheckWrapped

class VoiceHomeRVAdapter(
    val type: Int
) :
    BaseRVAdapter<CheckWrapped<VoiceHome>, VoiceHomeRVAdapter.AssistantViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssistantViewHolder {
        mLayoutInflater.inflate(R.layout.item_voice_home_rv, parent, false).let {
            return AssistantViewHolder(it)
        }
    }

    override fun onBindViewHolder(holder: AssistantViewHolder, position: Int) {
        getItem(position).let { item ->
            holder.itemView.findViewById<TextView>(R.id.tv_home_name).text = item.o.homeName
            // The icon's selected state mirrors isCheck, so calling notifyItemChanged after a tap
            // redraws it.
            holder.itemView.findViewById<ImageView>(R.id.iv_check).isSelected = item.isCheck
        }
    }

    /**
     * The holder caches no views, so each bind looks them up again with findViewById.
     */
    class AssistantViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
