/*
 * Carries the chosen source and target device to CombinedControlSetActivity as a sticky EventBus
 * event.
 */
package com.torbenix.module_device.ui.addcombinedcontrol

import com.torbenix.service_device.db.entity.Device

class AddCombinedBean(var sourceDevice: Device, var targetDevice: Device) {
}
