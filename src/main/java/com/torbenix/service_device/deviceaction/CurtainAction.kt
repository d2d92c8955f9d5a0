/*
 * Holds a curtain's position and light state, both kept as strings.
 */
package com.torbenix.service_device.deviceaction

data class CurtainAction(
    var position: String = "0",
    var lightState: String = ""

)
