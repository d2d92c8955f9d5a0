/*
 * Collects a list from a flow and shows its size as the count on the joint-control item of the
 * fragment held by InitChildDataHandler.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo

import com.torbenix.module_device.R
import com.orhanobut.logger.Logger

import kotlinx.coroutines.flow.FlowCollector

import pers.dpal.common.widget.itemview.SimpleItemView

class ChildDataCollector(private val handler: InitChildDataHandler) : FlowCollector<List<Any>> {
    override suspend fun emit(value: List<Any>) {
        Logger.d(value)
        // An empty list shows a count of 0, and a list of three items shows 3.
        if (value.isNullOrEmpty()) {
            handler.fragment.requireView().findViewById<SimpleItemView>(R.id.item_joint_control)
                .also { it.setContent("已联控0个设备") }
        } else {
            handler.fragment.requireView().findViewById<SimpleItemView>(R.id.item_joint_control)
                .also { it.setContent("已联控${value.size}个设备") }

        }

    }
}
