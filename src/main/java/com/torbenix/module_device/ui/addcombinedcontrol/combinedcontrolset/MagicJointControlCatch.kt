/*
 * Handles exceptions from the magic panel add flow by doing nothing, so any caught failure just
 * ends the flow.
 */
package com.torbenix.module_device.ui.addcombinedcontrol.combinedcontrolset

import com.torbenix.service_device.db.entity.CombinedControl
import kotlinx.coroutines.flow.FlowCollector
import pers.dpal.common.net.BaseResponse

/**
 * 魔法面板组合控制中 addCombinedControl 流的异常处理：忽略异常。
 */
class MagicJointControlCatch {
    operator fun invoke(collector: FlowCollector<BaseResponse<CombinedControl>>, cause: Throwable) {
    }
}
