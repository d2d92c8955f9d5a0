/*
 * Holds an air-conditioner command; it defaults to closed, tem 26, mode 1 and airSpeed 0.
 */
package com.torbenix.service_device.deviceaction

data class ACAction(
    var isOpen: Boolean = false,
    var tem: Int = 26,
    var mode: Int = 1,
    var airSpeed: Int = 0//风速
) {
}
