/*
 * Binds each wrapped Scene to a row showing its drawable icon, name, check mark and an iv_scene_zu
 * marker. select is the adapter position of the checked row, or -1 for none, and the activity sets
 * it. Each bind compares its position against select, so a change needs a full refresh to update
 * every row.
 */
package com.torbenix.module_device.ui.gateway.timetask.selectscene

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.torbenix.module_device.R
import com.torbenix.service_scene.db.entity.Scene
import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.entity.CheckWrapped
import pers.dpal.common.util.ResUtil
import pers.dpal.common.util.imageloader.ImageLoader

class SelectTimeSceneRVAdapter : BaseRVAdapter<CheckWrapped<Scene>, ViewHolder>() {
    var select = -1

    class SelectSceneViewHolder(itemView: View) : ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mLayoutInflater.inflate(R.layout.item_select_scene_rv, parent, false)
        return SelectSceneViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // The icon is looked up by name among drawable resources, e.g. imgUrl "home" gives the
        // drawable name "icon_home".
        val sceneName = "icon_${item.o.imgUrl}"
        val sceneNameIconResId = ResUtil.getResourceID(context, "drawable", sceneName)
        val iv_icon = holder.itemView.findViewById<ImageView>(R.id.iv_scene)
        ImageLoader.loadImage(sceneNameIconResId, iv_icon)
        holder.itemView.findViewById<TextView>(R.id.tv_scene_name).text = item.o.name
        val iv_check= holder.itemView.findViewById<ImageView>(R.id.iv_check)
        iv_check.isSelected=select == position
        // INVISIBLE rather than GONE keeps the marker's space, so rows with and without it keep
        // the same layout.
        holder.itemView.findViewById<ImageView>(R.id.iv_scene_zu).visibility = if (item.o.sceneType == 1)
            View.VISIBLE else View.INVISIBLE
    }
}
