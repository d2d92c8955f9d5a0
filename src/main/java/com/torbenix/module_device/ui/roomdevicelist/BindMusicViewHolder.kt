/*
 * Collects the background-music state for one device and, for each non-null state, updates the
 * first control button and caches the state on the view model. When the state carries a
 * non-negative track number, it starts a second collection that looks up that song and writes its
 * name into the device state text.
 */
package com.torbenix.module_device.ui.roomdevicelist

import android.widget.ImageView
import android.widget.TextView
import com.torbenix.module_device.R
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.MusicBgSong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.extension.safeLaunch

// Shows the play state of the background music device and the name of the song being played
suspend fun RoomDeviceRVAdapter.setMusicViewHolder(
    device: Device,
    holder: RoomDeviceRVAdapter.RoomDeviceMusicViewHolder,
) {
    // An error in the state flow is printed and ends this collection. Null emissions are skipped,
    // so the holder's views keep what they showed before.
    viewModel.fetchMusicBgState(device.id).catch { it.printStackTrace() }.collect {
        if (it != null) {
            holder.itemView.findViewById<ImageView>(R.id.iv_control_btn1).isSelected =
                it.playState != 1
            // This is overwritten on each non-null emission, so it holds the most recent state.
            viewModel.musicBgState = it
            // A negative track number skips the song lookup, and the state text keeps its earlier
            // value.
            if(it.playMusicNumber >= 0){
                // Each qualifying state emission starts its own collection on the main dispatcher,
                // so the text view is written from the main thread.
                CoroutineScope(Dispatchers.Main).safeLaunch {
                    viewModel.fetchMusicBgSong(it.playMusicNumber)
                        .catch { e -> e.printStackTrace() }
                        .collect(object : FlowCollector<MusicBgSong?> {
                            override suspend fun emit(value: MusicBgSong?) {
                                // A null song and a song with a null or empty name both show the
                                // unknown label.
                                if (value?.name.isNullOrEmpty()){
                                    holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "正在播放:未知"
                                }else{
                                    holder.itemView.findViewById<TextView>(R.id.tv_device_state).text = "正在播放:${value?.name}"
                                }
                            }
                        })
                }
            }
        }
    }
}
