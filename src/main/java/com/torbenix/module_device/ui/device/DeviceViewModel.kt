/*
 * Empty ViewModel with no state, used as DeviceFragment's type argument.
 */
package com.torbenix.module_device.ui.device

import androidx.lifecycle.ViewModel

class DeviceViewModel : ViewModel() {

}
