/*
 * Ignores room flow failures; if one comes before the first list, no tabs or fragments are built.
 */
package com.torbenix.module_scene.ui.group.grouplights.bindingdevice

import com.torbenix.service_home.db.entity.Room
import kotlinx.coroutines.flow.FlowCollector

/**
 * 窗帘房间加载错误。保持 no-op。
 */
internal object SelectCurtainsRoomErrorHandler {
    suspend fun FlowCollector<List<Room>>.onError(cause: Throwable) {
        // ignore
    }
}
