/*
 * Bundles an optional device, group and gateway, each null by default, with a mutable isCheck flag
 * that starts false.
 */
package com.torbenix.module_scene.entity

import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway
import com.torbenix.service_scene.db.entity.Group

class DeviceGateway (
    val device: Device? = null,
    val group: Group? = null,
    val gateway: Gateway? = null,
    var isCheck: Boolean = false
)
