/*
 * Adapter for RoomDelegate items whose rows are built from item_shared_users into EnableViewHolder
 * instances.
 */
package com.torbenix.module_home.ui.shareduserlist.enable

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_home.R
import com.torbenix.module_home.bean.RoomDelegate

import pers.dpal.common.base.rv.BaseRVAdapter

class EnableRVAdapter : BaseRVAdapter<RoomDelegate, RecyclerView.ViewHolder>() {

    class EnableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // parent supplies the row's layout params, and attachToRoot false leaves attaching to
        // RecyclerView.
        return EnableViewHolder(mLayoutInflater.inflate(R.layout.item_shared_users, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        TODO("Not yet implemented")
    }


}
