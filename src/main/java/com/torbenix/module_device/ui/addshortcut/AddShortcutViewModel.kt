/*
 * Gives the add-shortcut screen the shared DeviceShortcutRepo and DeviceRepo singletons and a
 * mutable Device slot, which stays null until a caller assigns it.
 */
package com.torbenix.module_device.ui.addshortcut

import androidx.lifecycle.ViewModel

import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.module_device.repo.DeviceShortcutRepo
import com.torbenix.service_device.db.entity.Device

open class AddShortcutViewModel: ViewModel() {

    val shortcutRepo = DeviceShortcutRepo.INSTANCE

    val deviceRepo = DeviceRepo.INSTANCE

    var mDevice: Device? = null

}
