package com.torbenix.module_ezviz.ui.cameravideo

import kotlinx.coroutines.flow.FlowCollector
import pers.dpal.common.net.BaseResponse

// 播放时的请求错误直接忽略
suspend inline fun FlowCollector<BaseResponse<String>>.playVideoError(err: Throwable) {
}
