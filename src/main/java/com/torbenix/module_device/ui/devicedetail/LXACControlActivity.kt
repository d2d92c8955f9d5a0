package com.torbenix.module_device.ui.devicedetail

import androidx.lifecycle.ViewModelProvider

/**
 * The offline screen for the colour-temperature lamp (od 0FAA0D02); it works like
 * LXControlActivity.
 */
class LXACControlActivity : LXControlActivity() {

    // The base class reads the view model type from the direct superclass's type argument, which
    // this subclass does not have.
    override fun initViewModel() {
        // Uses the same DeviceDetailViewModel as LXControlActivity, so the inherited reconnect
        // click works unchanged.
        viewModel = ViewModelProvider(this).get(DeviceDetailViewModel::class.java)
    }
}
