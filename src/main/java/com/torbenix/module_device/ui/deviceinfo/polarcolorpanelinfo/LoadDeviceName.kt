/*
 * Shows the first linked endpoint's device name and room in the linkage item. It falls back to
 * fixed text when no device is found or the device has no room. Lookup errors go to
 * handleDeviceError, which leaves the item unchanged.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo

import com.torbenix.module_device.R
import com.torbenix.module_device.entity.LinkageEntity

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import pers.dpal.common.net.BaseResponse
import pers.dpal.common.widget.itemview.SimpleItemInForView

suspend fun PolarColorPanelFragment.loadDeviceName(respose: BaseResponse<List<LinkageEntity>>) {
    // Only the first entry's endId is used; a null or empty dataObject throws before any lookup.
    viewModel.getfeathDeviceName(respose.dataObject!![0].endId.toString())
        .catch { handleDeviceError(it) }
        .collect {
            // A null emission means no device matched, so the item shows fixed not-found text.
            if (it == null) {
                view!!.findViewById<SimpleItemInForView>(R.id.item_device_liandong)
                    .setContent("未找到该设备(无房间)")
            } else {
                // Empty and null room names both get the no-room suffix; only a non-empty room
                // name is shown in parentheses.
                if (it.roomName == "") {
                    view!!.findViewById<SimpleItemInForView>(R.id.item_device_liandong)
                        .setContent("${it.name}(无房间)")
                } else if (!it.roomName.isNullOrEmpty()) {
                    view!!.findViewById<SimpleItemInForView>(R.id.item_device_liandong)
                        .setContent("${it.name}(${it.roomName})")
                } else {
                    view!!.findViewById<SimpleItemInForView>(R.id.item_device_liandong)
                        .setContent("${it.name}(无房间)")
                }
            }
        }
}
