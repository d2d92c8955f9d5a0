/*
 * Terminal collector for clothes hanger responses; emit only reads each response's success
 * property.
 */
package com.torbenix.module_device.ui.roomdevicelist

import kotlinx.coroutines.flow.FlowCollector
import pers.dpal.common.net.BaseResponse

/**
 * 晾衣架操作反馈
 */
internal class ClothesHangerCollector : FlowCollector<BaseResponse<String>> {
    override suspend fun emit(value: BaseResponse<String>) {
        value.success
    }
}
