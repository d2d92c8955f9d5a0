/*
 * Wraps one nullable relay value, which stays null unless a caller supplies one.
 */
package com.torbenix.service_device.deviceaction

data class SwitchProperty(var relay: String? = null) {
}
