/*
 * Collects lamp binding responses. Any emitted value, whatever its content, counts as success, so
 * it sets RESULT_OK and closes the given activity.
 */
package com.torbenix.module_device.ui.addcombinedcontrol.combinedcontrolset

import android.app.Activity
import kotlinx.coroutines.flow.FlowCollector
import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.ToastUtils

/**
 * 灯联动控制绑定成功后提示并关闭页面
 */
class LampJointCollector(val activity: CombinedControlSetActivity) :
    FlowCollector<BaseResponse<String>> {

    /**
     * The value itself is never inspected.
     */
    override suspend fun emit(value: BaseResponse<String>) {
        ToastUtils.showToast("绑定成功")
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}
