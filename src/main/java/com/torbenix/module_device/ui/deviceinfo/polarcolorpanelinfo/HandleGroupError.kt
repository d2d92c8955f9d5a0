/*
 * Absorbs a group lookup failure, so the caught flow ends without emitting further.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo

import com.torbenix.service_scene.db.entity.Group

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Group>.handleGroupError(it: Throwable) {
    // Lookup errors are ignored.
}
