/*
 * Carries one required home identifier; it has no default, and instances compare by identity.
 */
package com.torbenix.service_device.deviceaction

class VoiceHomeBean(
    var homeId: String
) {
}
