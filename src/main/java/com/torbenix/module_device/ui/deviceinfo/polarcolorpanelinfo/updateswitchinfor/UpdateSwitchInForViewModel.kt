/*
 * An empty ViewModel that declares no state or methods of its own.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.updateswitchinfor

import androidx.lifecycle.ViewModel

class UpdateSwitchInForViewModel : ViewModel() {

}
