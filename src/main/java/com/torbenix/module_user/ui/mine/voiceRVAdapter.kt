/*
 * Renders each VoiceBean as a tile. onCreateViewHolder inflates item_voice, and onBindViewHolder
 * fetches the item at the bound position, picks a drawable by its type and sets its name as the
 * label.
 */
package com.torbenix.module_user.ui.mine

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_user.R
import com.torbenix.module_user.entity.VoiceBean

import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.util.imageloader.ImageLoader

class voiceRVAdapter : BaseRVAdapter<VoiceBean, voiceRVAdapter.voiceViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): voiceViewHolder =
        voiceViewHolder(mLayoutInflater.inflate(R.layout.item_voice, parent, false))

    override fun onBindViewHolder(holder: voiceViewHolder, position: Int) {
        // If getItem returns null, the run block is skipped and the recycled holder keeps whatever
        // it showed before.
        getItem(position)?.run {
            // A type outside 0 to 4 loads no icon, so a recycled holder keeps the previous tile's
            // image while its label is still replaced.
            when (type) {
                0 -> ImageLoader.loadImage(R.drawable.icon_xiaodu, holder.itemView.findViewById<ImageView>(R.id.iv_image));
                1 -> ImageLoader.loadImage(R.drawable.icon_kuqi, holder.itemView.findViewById<ImageView>(R.id.iv_image));
                2 -> ImageLoader.loadImage(R.drawable.icon_sbk, holder.itemView.findViewById<ImageView>(R.id.iv_image));
                3 -> ImageLoader.loadImage(R.drawable.icon_tmjl, holder.itemView.findViewById<ImageView>(R.id.iv_image));
                4 -> ImageLoader.loadImage(R.drawable.icon_xdjd, holder.itemView.findViewById<ImageView>(R.id.iv_image));
            }
            holder.itemView.findViewById<TextView>(R.id.tv_name).text = name;
        }
    }

    class voiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
