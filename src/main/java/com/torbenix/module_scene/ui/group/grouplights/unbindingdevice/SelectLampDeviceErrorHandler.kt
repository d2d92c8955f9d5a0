/*
 * Declares an onError extension for device-list collectors whose empty body emits nothing for the
 * throwable.
 */
package com.torbenix.module_scene.ui.group.grouplights.unbindingdevice

import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.flow.FlowCollector

class SelectLampDeviceErrorHandler {

    suspend fun FlowCollector<List<Device>>.onError(it: Throwable) {

    }
}
