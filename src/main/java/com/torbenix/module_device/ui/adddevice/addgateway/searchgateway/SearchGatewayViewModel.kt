/*
 * Empty view model that SearchGatewayActivity is typed against.
 */
package com.torbenix.module_device.ui.adddevice.addgateway.searchgateway

import androidx.lifecycle.ViewModel

class SearchGatewayViewModel : ViewModel() {

}
