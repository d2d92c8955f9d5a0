/*
 * Shows a list of MusicBgSong rows, each with the song name and, when the singer is known, a
 * divider line and the singer. The public selected index marks one row to draw in green, while
 * every other row uses black shades. onBindViewHolder reads selected on each bind, so a caller
 * that changes it must notify the adapter before the highlight moves. Views are looked up by id on
 * every bind, because the holder keeps no references.
 */
package com.torbenix.module_scene.ui.addsceneexecute.selectfunctiondetail.musicbgfunctiondetail

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_scene.R
import com.torbenix.service_device.db.entity.MusicBgSong

import pers.dpal.common.base.rv.BaseRVAdapter

class MusicBgSongRVAdapter : BaseRVAdapter<MusicBgSong, RecyclerView.ViewHolder>() {

    /**
     * A value of -1 matches no adapter position, so no row is highlighted until a caller sets it.
     */
    var selected = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MusicBgSongViewHolder(
            mLayoutInflater.inflate(
                R.layout.item_music_bg_function_song_rv,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = getItem(position)
        holder.itemView.findViewById<TextView>(R.id.tv_music_name).text = data.name
        // A null singer hides the divider and the singer with INVISIBLE rather than GONE, so they
        // keep their space. Because holders are recycled, the else branch must set both back to
        // VISIBLE.
        if (data.singer == null) {
            holder.itemView.findViewById<View>(R.id.line).visibility = View.INVISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_music_singer).visibility =
                View.INVISIBLE
        } else {
            holder.itemView.findViewById<View>(R.id.line).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_music_singer).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_music_singer).text = data.singer
        }

        // Colors are set in both branches because recycled holders keep the colors of their
        // previous row. For example, with selected = 2, a holder that showed position 2 in green
        // is reset to black when it is reused for position 5.
        if (selected == position) {
            holder.itemView.findViewById<TextView>(R.id.tv_music_name)
                .setTextColor(ResourcesCompat.getColor(context.resources, R.color.green8, null))
            holder.itemView.findViewById<View>(R.id.line)
                .setBackgroundColor(ResourcesCompat.getColor(context.resources, R.color.green8, null))
            holder.itemView.findViewById<TextView>(R.id.tv_music_singer).setTextColor(
                ResourcesCompat.getColor(
                    context.resources,
                    R.color.green8,
                    null
                )
            )
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_music_name)
                .setTextColor(ResourcesCompat.getColor(context.resources, R.color.black3, null))
            holder.itemView.findViewById<View>(R.id.line)
                .setBackgroundColor(ResourcesCompat.getColor(context.resources, R.color.black5, null))
            holder.itemView.findViewById<TextView>(R.id.tv_music_singer).setTextColor(
                ResourcesCompat.getColor(
                    context.resources,
                    R.color.black5,
                    null
                )
            )
        }
    }

    class MusicBgSongViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
