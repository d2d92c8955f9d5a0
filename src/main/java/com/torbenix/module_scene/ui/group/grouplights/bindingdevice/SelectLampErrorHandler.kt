/*
 * Ignores lamp device flow failures; catch emits nothing, so the device list keeps earlier rows.
 */
package com.torbenix.module_scene.ui.group.grouplights.bindingdevice

import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.flow.FlowCollector

/**
 * 灯设备加载错误。保持 no-op，不弹错误提示。
 */
internal object SelectLampErrorHandler {
    suspend fun FlowCollector<List<Device>>.onError(cause: Throwable) {
        // ignore
    }
}
