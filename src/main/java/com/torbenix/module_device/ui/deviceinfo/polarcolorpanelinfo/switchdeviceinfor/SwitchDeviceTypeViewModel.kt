/*
 * An empty ViewModel with no state, which only supplies the type parameter that
 * SwitchDeviceTypeActivity needs.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.switchdeviceinfor

import androidx.lifecycle.ViewModel

class SwitchDeviceTypeViewModel:ViewModel() {
}
