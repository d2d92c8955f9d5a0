/*
 * Binds a lamp linkage in two steps. The block asks the view model to add a combined control, and
 * each response from that flow goes to the collector. The collector then configures the lamp
 * linkage and closes the screen. Exceptions in either flow are caught and dropped, so a failed
 * step ends quietly and the screen stays open.
 */
package com.torbenix.module_device.ui.addcombinedcontrol.combinedcontrolset

import com.torbenix.service_device.db.entity.CombinedControl
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.ToastUtils

/**
 * 灯联动控制：先添加组合控制，再由 [LampJointControlCollector] 用返回的 indexId 配置灯联动。
 */
class LampJointControlBlock(
    val activity: CombinedControlSetActivity,
    val viewModel: CombinedControlSetViewModel,
    val targetWay: Int,
    val c: Array<String>
) {
    /**
     * The !! operators need sourceDevice, targetDevice and sourceDevice.odIndex to be set, or a
     * NullPointerException is thrown before any request.
     */
    suspend operator fun invoke() {
        viewModel.addCombinedControl(
            activity.sourceDevice!!,
            activity.targetDevice!!,
            activity.wayNumber.toString(),
            targetWay.toString(), activity.sourceDevice!!.odIndex!!
        )
            .catch { }
            .collect(LampJointControlCollector(this))
    }
}

/**
 * 用 addCombinedControl 返回的 indexId（为空时用 1）配置灯联动，成功后提示并关闭页面。
 */
class LampJointControlCollector(
    private val block: LampJointControlBlock
) : FlowCollector<BaseResponse<CombinedControl>> {
    override suspend fun emit(value: BaseResponse<CombinedControl>) {
        val activity = block.activity
        // The indexId from the add response links the two calls; a null dataObject or indexId
        // configures index 1.
        block.viewModel.configLampJointControl(
            activity.sourceDevice!!,
            activity.targetDevice!!,
            value.dataObject?.indexId ?: 1,
            activity.wayNumber,
            block.targetWay,
            block.c
        ).catch {
        }.collect {
            ToastUtils.showToast("绑定成功")
            // The result is set before finish so the calling screen receives RESULT_OK.
            activity.setResult(android.app.Activity.RESULT_OK)
            activity.finish()
        }
    }
}
