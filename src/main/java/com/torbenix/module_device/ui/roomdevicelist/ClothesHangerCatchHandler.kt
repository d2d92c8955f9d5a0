/*
 * Supplies a flow catch lambda that swallows any upstream error from a clothes hanger request.
 */
package com.torbenix.module_device.ui.roomdevicelist

import kotlinx.coroutines.flow.FlowCollector
import pers.dpal.common.net.BaseResponse

/**
 * 晾衣架异常处理
 */
internal fun clothesHangerCatchHandler(): suspend FlowCollector<BaseResponse<String>>.(cause: Throwable) -> Unit {
    return { }
}
