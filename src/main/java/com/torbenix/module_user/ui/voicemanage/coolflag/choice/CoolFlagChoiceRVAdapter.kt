/*
 * Binds each CheckWrapped<Home> to a row that shows the home's name and shows the wrapper's check
 * flag as the selected state of the check image. Items and click handling come from BaseRVAdapter.
 * The activity flips isCheck and calls notifyItemChanged, which runs onBindViewHolder again for
 * that row.
 */
package com.torbenix.module_user.ui.voicemanage.coolflag.choice

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.module_user.R
import com.torbenix.service_home.db.entity.Home
import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.entity.CheckWrapped

class CoolFlagChoiceRVAdapter :
    BaseRVAdapter<CheckWrapped<Home>, CoolFlagChoiceRVAdapter.CoolFlagChoiceViewHolder>() {
    class CoolFlagChoiceViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CoolFlagChoiceViewHolder {
        /**
         * attachToRoot is false, because RecyclerView adds the row itself.
         */
        return CoolFlagChoiceViewHolder(
            mLayoutInflater.inflate(
                R.layout.item_voice_home_rv_kuqi,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: CoolFlagChoiceViewHolder, position: Int) {
        getItem(position).apply {
            holder.itemView.findViewById<TextView>(R.id.tv_home_name).text = o.name
            // The image's selected state follows isCheck on every bind, so a recycled row never
            // keeps a stale tick.
            holder.itemView.findViewById<ImageView>(R.id.iv_check).isSelected = isCheck
        }

    }
}
