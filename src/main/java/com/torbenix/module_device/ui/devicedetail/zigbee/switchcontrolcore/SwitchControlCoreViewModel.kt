/*
 * Adds nothing to DeviceDetailViewModel; it serves as SwitchControlCoreFragment's view model type.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.switchcontrolcore

import com.torbenix.module_device.ui.devicedetail.DeviceDetailViewModel

class SwitchControlCoreViewModel : DeviceDetailViewModel() {}
