/*
 * Shows each CheckWrapped<Home> as a row with the home's name and a check icon whose selected
 * state mirrors isCheck.
 */
package com.torbenix.module_user.ui.voicemanage.coolflag.edit

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.module_user.R
import com.torbenix.service_home.db.entity.Home
import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.entity.CheckWrapped

class CoolFlagEditRVAdapter :
    BaseRVAdapter<CheckWrapped<Home>, CoolFlagEditRVAdapter.CoolFlagEditViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CoolFlagEditViewHolder {
        return CoolFlagEditViewHolder(
            mLayoutInflater.inflate(
                R.layout.item_voice_home_rv_kuqi,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(
        holder: CoolFlagEditViewHolder,
        position: Int
    ) {
        // Views are looked up with findViewById on every bind because the view holder caches none;
        // a change to isCheck shows only after that position is notified.
        val checkWrapped = getItem(position)
        holder.itemView.findViewById<TextView>(R.id.tv_home_name).text= checkWrapped.o.name
        holder.itemView.findViewById<ImageView>(R.id.iv_check).isSelected= checkWrapped.isCheck
    }

    /**
     * Plain holder with no view fields; all binding happens in onBindViewHolder.
     */
    class CoolFlagEditViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
