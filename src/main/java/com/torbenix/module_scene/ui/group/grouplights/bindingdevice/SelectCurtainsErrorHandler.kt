/*
 * Swallows curtain device flow failures: run inside catch, it emits nothing, so collection just
 * ends.
 */
package com.torbenix.module_scene.ui.group.grouplights.bindingdevice

import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.flow.FlowCollector

/**
 * 窗帘设备加载错误。保持 no-op，不弹错误提示。
 */
internal object SelectCurtainsErrorHandler {
    suspend fun FlowCollector<List<Device>>.onError(cause: Throwable) {
        // ignore
    }
}
