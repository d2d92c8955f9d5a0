/*
 * Shows a list of strings in a RecyclerView, one row each. onCreateViewHolder inflates the row
 * layout, and onBindViewHolder puts the item at each position into that row's text view, using the
 * base adapter's inflater and items.
 */
package com.torbenix.module_device.popup.selectsoundeffect

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R

import pers.dpal.common.base.rv.BaseRVAdapter

class SelectSoundEffectAdapter : BaseRVAdapter<String, SelectSoundEffectAdapter.SelectSoundEffectViewHolder>() {

    class SelectSoundEffectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SelectSoundEffectViewHolder {
        /**
         * Passing false leaves attaching to RecyclerView, while parent still supplies the layout
         * params.
         */
        return SelectSoundEffectViewHolder(
            mLayoutInflater.inflate(
                R.layout.item_select_sound_effect,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: SelectSoundEffectViewHolder, position: Int) {
        // The holder caches no views, so each bind looks up the text view again.
        holder.itemView.findViewById<TextView>(R.id.tv_sound_effect).setText(getItem(position))
    }
}
