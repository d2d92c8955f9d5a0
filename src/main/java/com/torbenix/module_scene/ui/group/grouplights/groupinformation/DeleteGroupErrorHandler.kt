/*
 * Flow catch handler for group deletion that toasts the throwable's message and emits nothing.
 */
package com.torbenix.module_scene.ui.group.grouplights.groupinformation

import kotlinx.coroutines.flow.FlowCollector
import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.ToastUtils

internal suspend inline fun FlowCollector<BaseResponse<Boolean>>.deleteGroupErrorHandler(e: Throwable) {
    ToastUtils.showToast(e.message)
}
