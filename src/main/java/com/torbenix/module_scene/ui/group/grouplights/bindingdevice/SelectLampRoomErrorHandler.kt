/*
 * Ignores lamp room flow failures; nothing is emitted, so collection of rooms just stops.
 */
package com.torbenix.module_scene.ui.group.grouplights.bindingdevice

import com.torbenix.service_home.db.entity.Room
import kotlinx.coroutines.flow.FlowCollector

/**
 * 灯房间加载错误。保持 no-op。
 */
internal object SelectLampRoomErrorHandler {
    suspend fun FlowCollector<List<Room>>.onError(cause: Throwable) {
        // ignore
    }
}
