package com.torbenix.module_device.ui.addcombinedcontrol.combinedcontrolset

import kotlinx.coroutines.flow.FlowCollector
import pers.dpal.common.net.BaseResponse

/**
 * 忽略灯联动控制配置的错误
 */
internal suspend fun FlowCollector<BaseResponse<String>>.lampJointCollectError(throwable: Throwable) {
}
