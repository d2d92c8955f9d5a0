/*
 * Collects this device's flow from the view model, ignoring errors, storing each emitted device
 * and redrawing the color UI from it.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.lamp.color.matching

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import pers.dpal.common.extension.safeLaunch

fun MatchingFragment.collectDevice() {
    safeLaunch {
        viewModel.observeDevice(mDevice.id)
            .catch { }
            .collect {
                mDevice = it
                UpdateColor(mDevice)
            }
    }
}
