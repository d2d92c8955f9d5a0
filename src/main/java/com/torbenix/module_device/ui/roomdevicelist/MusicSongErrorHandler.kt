package com.torbenix.module_device.ui.roomdevicelist

import com.torbenix.service_device.db.entity.MusicBgSong
import kotlinx.coroutines.flow.FlowCollector

// Errors while loading the song are ignored.
suspend fun FlowCollector<MusicBgSong>.handleMusicSongError(throwable: Throwable) {
}

/**
 * Flow error handler for music songs that swallows every error.
 */
class MusicSongErrorHandler {
    // Errors from the song flow are ignored
    suspend operator fun invoke(collector: FlowCollector<MusicBgSong>, throwable: Throwable) {
    }
}
