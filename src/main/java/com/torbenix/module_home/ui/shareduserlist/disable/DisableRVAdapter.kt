/*
 * Adapter for RoomDelegate items whose rows are built from item_shared_users through the base
 * class's mLayoutInflater.
 */
package com.torbenix.module_home.ui.shareduserlist.disable

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_home.R
import com.torbenix.module_home.bean.RoomDelegate

import pers.dpal.common.base.rv.BaseRVAdapter

class DisableRVAdapter :
    BaseRVAdapter<RoomDelegate, RecyclerView.ViewHolder>() {
    class DisableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false so RecyclerView attaches the row itself, while parent still
        // supplies its layout params.
        return DisableViewHolder(mLayoutInflater.inflate(R.layout.item_shared_users, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

    }
}
