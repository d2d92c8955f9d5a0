/*
 * Empty ViewModel that only fills TemporaryActivity's type parameter.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.dsmclock.temporary

import androidx.lifecycle.ViewModel

class TemporaryViewModel : ViewModel()
