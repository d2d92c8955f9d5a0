/*
 * Each non-null MusicBgState from the collected flow updates the music row. The play button
 * iv_control_btn1 is selected whenever playState is not 1, and the state is stored on the view
 * model. When playMusicNumber is 0 or more, showMusicSongName runs in a new main-dispatcher scope
 * to write the song title. Null states change nothing.
 */
package com.torbenix.module_device.ui.roomdevicelist

import android.widget.ImageView
import com.torbenix.module_device.R
import com.torbenix.service_device.db.entity.MusicBgState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import pers.dpal.common.extension.safeLaunch

class MusicStateCollector(
    private val outer: SetMusicViewHolderState
) : FlowCollector<MusicBgState?> {
    override suspend fun emit(value: MusicBgState?) {
        value?.let { state ->
            outer.holder.itemView.findViewById<ImageView>(R.id.iv_control_btn1).isSelected = state.playState != 1
            outer.adapter.viewModel.musicBgState = state
            if (state.playMusicNumber >= 0) {
                CoroutineScope(Dispatchers.Main).safeLaunch {
                    showMusicSongName(
                        outer.adapter,
                        outer.holder,
                        state
                    )
                }
            }
        }
    }
}
