/*
 * Wraps one mutable id string in a plain object.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.updateswitchinfor.updateswitchcontrol

class UpdateId(var id: String) {
}
