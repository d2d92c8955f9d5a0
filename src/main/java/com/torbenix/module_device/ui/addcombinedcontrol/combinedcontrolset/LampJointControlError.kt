/*
 * An empty catch handler for combined-control flows: the error is dropped, nothing is emitted and
 * the flow completes normally.
 */
package com.torbenix.module_device.ui.addcombinedcontrol.combinedcontrolset

import com.torbenix.service_device.db.entity.CombinedControl
import kotlinx.coroutines.flow.FlowCollector
import pers.dpal.common.net.BaseResponse

internal suspend fun FlowCollector<BaseResponse<CombinedControl>>.lampJointControlError(throwable: Throwable) {
}
