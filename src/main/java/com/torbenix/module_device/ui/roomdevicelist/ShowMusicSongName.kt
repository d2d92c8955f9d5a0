/*
 * Looks up the song for a state's playMusicNumber and writes "正在播放:" plus its name into the row's
 * tv_device_state, or "未知" when the name is null or empty. Flow errors go to handleMusicSongError,
 * whose body is empty, so a failure leaves the text unchanged.
 */
package com.torbenix.module_device.ui.roomdevicelist

import android.widget.TextView
import com.torbenix.module_device.R
import com.torbenix.service_device.db.entity.MusicBgState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

/**
 * 加载歌曲信息，显示到R.id.tv_device_state中
 */
suspend fun CoroutineScope.showMusicSongName(
    adapter: NewRoomDeviceRVAdapter,
    holder: NewRoomDeviceRVAdapter.RoomDeviceMusicViewHolder,
    state: MusicBgState
) {
    adapter.viewModel.fetchMusicBgSong(state.playMusicNumber)
        .catch {
            handleMusicSongError(it)
        }
        .collect {
            // A null song and a song with an empty name both show "正在播放:未知".
            if (it?.name.isNullOrEmpty()) {
                holder.itemView.findViewById<TextView>(R.id.tv_device_state).text =
                    "正在播放:未知"
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_device_state).text =
                    "正在播放:${it?.name}"
            }
        }
}
