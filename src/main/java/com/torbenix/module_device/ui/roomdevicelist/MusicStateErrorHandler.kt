package com.torbenix.module_device.ui.roomdevicelist

import com.torbenix.service_device.db.entity.MusicBgState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow error handler for music state that swallows every error.
 */
class MusicStateErrorHandler {
    // Errors from the state flow are ignored
    suspend operator fun invoke(collector: FlowCollector<MusicBgState>, throwable: Throwable) {
    }
}
