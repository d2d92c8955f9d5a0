/*
 * Data holder used by the executedevice scene screen, pairing an optional Group with delay minutes
 * and seconds, state flags and an optional SmartExecuteDevice.
 */
package com.torbenix.module_scene.ui.scene.executedevice

import com.torbenix.module_scene.entity.SmartExecuteDevice
import com.torbenix.service_scene.db.entity.Group

class ProperGroup(
    var group: Group? = null,
    var identification: Int,
    var state: Boolean,
    var updateindex: Int,
    var deleyTimeMinute: String? = null,
    var deleyTimeSecond: String? = null,
    var executeDevice: SmartExecuteDevice? = null
)
