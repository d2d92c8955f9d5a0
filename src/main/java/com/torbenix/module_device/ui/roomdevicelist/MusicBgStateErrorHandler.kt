package com.torbenix.module_device.ui.roomdevicelist

import com.torbenix.service_device.db.entity.MusicBgState
import kotlinx.coroutines.flow.FlowCollector

class MusicBgStateErrorHandler {
    // Errors from the music background state flow are ignored
    suspend operator fun invoke(
        collector: FlowCollector<MusicBgState>,
        throwable: Throwable,
    ) {
    }
}
