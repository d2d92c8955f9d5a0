/*
 * A RecyclerView adapter that shows MusicBgSong items with a name, an optional singer and a
 * divider line, and highlights the song whose index equals selected. The highlight is decided by
 * the song's own index field, not its adapter position. The caller sets selected and must refresh
 * the list for the change to show. Each bind sets visibility and colors in both branches because
 * recycled rows keep whatever state they last had.
 */
package com.torbenix.module_device.dialog.musicbglist

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R
import com.torbenix.service_device.db.entity.MusicBgSong

import pers.dpal.common.base.rv.BaseRVAdapter

class MusicBgSongRVAdapter : BaseRVAdapter<MusicBgSong, RecyclerView.ViewHolder>() {

    /**
     * -1 highlights no row unless a song has index -1.
     */
    var selected = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = mLayoutInflater.inflate(R.layout.item_music_bg_song_rv, parent, false)
        return MusicBgSongViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val music = getItem(position)
        holder.itemView.findViewById<TextView>(R.id.tv_music_name).text = music.name

        // A null singer hides both the singer and the divider with INVISIBLE, which keeps their
        // space so rows stay aligned.
        if (music.singer == null) {
            holder.itemView.findViewById<View>(R.id.line).visibility = View.INVISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_music_singer).visibility =
                View.INVISIBLE
        } else {
            holder.itemView.findViewById<View>(R.id.line).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_music_singer).visibility =
                View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_music_singer).text = music.singer
        }

        // Matching uses music.index. For example, selected 3 highlights the song whose index is 3,
        // wherever it sits in the list.
        if (selected == music.index) {
            holder.itemView.findViewById<TextView>(R.id.tv_music_name)
                .setTextColor(
                    ResourcesCompat.getColor(
                        context.resources,
                        R.color.green8,
                        null
                    )
                )

            holder.itemView.findViewById<View>(R.id.line).setBackgroundColor(
                ResourcesCompat.getColor(context.resources, R.color.green8, null)
            )

            holder.itemView.findViewById<TextView>(R.id.tv_music_singer)
                .setTextColor(ResourcesCompat.getColor(context.resources, R.color.green8, null))
        } else {
            // Unselected rows use black3 for the name and black5 for the divider and singer.
            // Selected rows use green8 for all three.
            holder.itemView.findViewById<TextView>(R.id.tv_music_name)
                .setTextColor(
                    ResourcesCompat.getColor(
                        context.resources,
                        R.color.black3,
                        null
                    )
                )

            holder.itemView.findViewById<View>(R.id.line).setBackgroundColor(
                ResourcesCompat.getColor(context.resources, R.color.black5, null)
            )

            holder.itemView.findViewById<TextView>(R.id.tv_music_singer)
                .setTextColor(ResourcesCompat.getColor(context.resources, R.color.black5, null))
        }
    }

    /**
     * A plain holder. Child views are looked up with findViewById on every bind.
     */
    class MusicBgSongViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
