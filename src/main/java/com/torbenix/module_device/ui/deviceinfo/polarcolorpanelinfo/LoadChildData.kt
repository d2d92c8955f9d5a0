/*
 * Fetches local combined-device control data for the panel's zigbee MAC and a product subtype,
 * printing each emitted item.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo

import kotlinx.coroutines.flow.collect

suspend fun PolarColorPanelFragment.loadChildData() {
    var productType = mDevice.productType!!
    // The subtype is the second underscore-separated part, e.g. "X_3" gives "3". A type with no
    // underscore defaults to "1".
    if (productType.contains("_")) {
        productType = mDevice.productType!!.split("_")[1]
    } else {
        productType = "1"
    }
    viewModel.fetchLocalCombinedDeviceMacControl(mDevice.zigbeeMac!!, productType)
        .collect {
            println("============子控==2===*")
            println("============子控$it")
        }
}
