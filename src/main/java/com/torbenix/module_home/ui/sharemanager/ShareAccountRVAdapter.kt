/*
 * Binds SharedAccount items to RecyclerView rows: each row is inflated from item_shared_account_rv
 * and filled with a circular avatar, the account and the nickname. The item list is held by
 * BaseRVAdapter and is filled, cleared and trimmed by the screen that uses this adapter.
 */
package com.torbenix.module_home.ui.sharemanager

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_home.R
import com.torbenix.module_home.bean.SharedAccount

import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.util.imageloader.ImageLoader

class ShareAccountRVAdapter :
    BaseRVAdapter<SharedAccount, ShareAccountRVAdapter.SharedAccountViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SharedAccountViewHolder {

        val itemView = mLayoutInflater.inflate(R.layout.item_shared_account_rv, parent, false)
        return SharedAccountViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: SharedAccountViewHolder, position: Int) {
        val sharedAccount = getItem(position)
        // A null image URL is passed on as an empty string, so the image loader always gets a
        // non-null value.
        ImageLoader.loadCircleImage(sharedAccount.imgUrl ?: "", holder.itemView.findViewById(R.id.iv_image))
        holder.itemView.findViewById<TextView>(R.id.tv_account).text=sharedAccount.account
        holder.itemView.findViewById<TextView>(R.id.tv_nickname).text=sharedAccount.nickName
    }

    class SharedAccountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
