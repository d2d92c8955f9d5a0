/*
 * Absorbs a device lookup failure, so the caught flow ends without emitting further.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo

import com.torbenix.service_device.db.entity.Device

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Device>.handleDeviceError(it: Throwable) {
    // Lookup errors are ignored.
}
