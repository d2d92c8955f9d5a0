/*
 * Shows the first linked endpoint's group name with a group suffix in the linkage item. It shows
 * not-found text when the lookup emits null; lookup errors go to handleGroupError.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo

import com.torbenix.module_device.R
import com.torbenix.module_device.entity.LinkageEntity

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import pers.dpal.common.net.BaseResponse
import pers.dpal.common.widget.itemview.SimpleItemInForView

suspend fun PolarColorPanelFragment.loadGroupName(respose: BaseResponse<List<LinkageEntity>>) {
    // As in loadDeviceName, a null or empty dataObject throws before the lookup runs.
    viewModel.getfeathGroupName(respose.dataObject!![0].endId.toString())
        .catch { handleGroupError(it) }
        .collect {
            if (it == null) {
                view!!.findViewById<SimpleItemInForView>(R.id.item_device_liandong)
                    .setContent("未找到该群组(群组)")
            } else {
                view!!.findViewById<SimpleItemInForView>(R.id.item_device_liandong)
                    .setContent("${it.name}(群组)")
            }
        }
}
