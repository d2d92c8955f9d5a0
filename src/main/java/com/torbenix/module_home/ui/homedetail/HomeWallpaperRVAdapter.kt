/*
 * Lists wallpaper names and marks the selected one, which defaults to "home_01". Each bound row
 * turns its name into a drawable resource and loads that image. It then shows the check icon and
 * the in-use label only for the selected name.
 */
package com.torbenix.module_home.ui.homedetail

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.torbenix.module_home.R
import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.util.ResUtil
import pers.dpal.common.util.imageloader.ImageLoader

class HomeWallpaperRVAdapter : BaseRVAdapter<String, ViewHolder>() {
    private var selectedWallpaper = "home_01"
    fun getSelectedWallpaper(): String {
        return selectedWallpaper
    }

    /**
     * This only stores the name; rows show the new selection when they are next bound.
     */
    fun setSelectedWallpaper(wallpaper: String) {
        selectedWallpaper = wallpaper
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return HomeWallpaperViewHolder(mLayoutInflater.inflate(R.layout.item_home_detail_wallpaper_rv, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val wallpaper: String = getItem(position)
        // For example, "home_01" resolves to the drawable bg_home_01.
        val wallpaperName = "bg_$wallpaper"
        val resourceID: Int = ResUtil.getResourceID(context, "drawable", wallpaperName)
        ImageLoader.loadImage(resourceID, holder.itemView.findViewById<ImageView>(R.id.iv_wallpaper))
        if (selectedWallpaper == wallpaper) {
            holder.itemView.findViewById<ImageView>(R.id.iv_check).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_is_using).visibility = View.VISIBLE
        } else {
            // A recycled holder may still show marks from an earlier selected row, so they are
            // hidden here. INVISIBLE keeps the row's layout size unchanged.
            holder.itemView.findViewById<ImageView>(R.id.iv_check).visibility = View.INVISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_is_using).visibility = View.INVISIBLE
        }
    }

    class HomeWallpaperViewHolder(itemView: View) : ViewHolder(itemView)
}
