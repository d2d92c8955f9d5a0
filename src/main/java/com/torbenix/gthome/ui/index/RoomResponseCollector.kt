package com.torbenix.gthome.ui.index

import com.torbenix.service_home.db.entity.Room
import kotlinx.coroutines.flow.FlowCollector
import pers.dpal.common.net.BaseResponse

/**
 * Receives room list responses and drops each one.
 */
internal class RoomResponseCollector :FlowCollector<BaseResponse<List<Room>>>{
    /**
     * Empty body: emissions are accepted and ignored.
     */
    override suspend fun emit(value: BaseResponse<List<Room>>) {
        // responses are only consumed here, no further handling
    }

}
