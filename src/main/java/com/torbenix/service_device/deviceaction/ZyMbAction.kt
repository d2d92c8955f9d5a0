/*
 * Holds switch and scene counts as strings, each defaulting to "0"; instances compare by identity.
 */
package com.torbenix.service_device.deviceaction

class ZyMbAction(var switchCount: String = "0", var sceneCount: String = "0") {
}
