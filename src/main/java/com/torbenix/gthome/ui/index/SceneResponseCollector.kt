package com.torbenix.gthome.ui.index

import kotlinx.coroutines.flow.FlowCollector
import pers.dpal.common.net.BaseResponse
import com.torbenix.service_scene.db.entity.Scene

/**
 * Receives scene list responses and drops each one.
 */
internal class SceneResponseCollector :FlowCollector<BaseResponse<List<Scene>>>{
    /**
     * Empty body: emissions are accepted and ignored.
     */
    override suspend fun emit(value: BaseResponse<List<Scene>>) {
        // responses are only consumed here, no further handling
    }
}
