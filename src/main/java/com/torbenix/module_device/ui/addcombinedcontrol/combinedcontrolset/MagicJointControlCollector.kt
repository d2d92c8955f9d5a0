/*
 * Finishes a magic panel binding once the add combined control response arrives. It configures the
 * magic combined control using both devices' Zigbee MACs, the wayNumber and the target odIndex.
 * When that succeeds it shows a toast, returns RESULT_OK and closes the activity.
 */
package com.torbenix.module_device.ui.addcombinedcontrol.combinedcontrolset

import com.torbenix.service_device.db.entity.CombinedControl
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.ToastUtils

/**
 * 魔法面板组合控制：收到 addCombinedControl 的结果后，
 * 1) 取返回的 indexId（为空时默认 1）；
 * 2) configMagicCombinedControl(sourceDevice.zigbeeMac!!, indexId,
 *      wayNumber.toString(), targetDevice.zigbeeMac!!, endDeviceNum, targetDevice.odIndex!!)；
 * 3) 成功后提示绑定成功并关闭页面。
 */
class MagicJointControlCollector(
    private val activity: CombinedControlSetActivity,
    private val viewModel: CombinedControlSetViewModel,
    private val endDeviceNum: String,
) : kotlinx.coroutines.flow.FlowCollector<BaseResponse<CombinedControl>> {
    /**
     * Runs once for each response emitted by the add flow.
     */
    override suspend fun emit(value: BaseResponse<CombinedControl>) {
        // A missing indexId falls back to 1, and any null device, MAC or odIndex throws
        // NullPointerException before the request starts.
        viewModel.configMagicCombinedControl(
            activity.sourceDevice!!.zigbeeMac!!,
            value.dataObject?.indexId ?: 1,
            activity.wayNumber.toString(),
            activity.targetDevice!!.zigbeeMac!!,
            endDeviceNum,
            activity.targetDevice!!.odIndex!!,
        ).catch {
        }.collect {
            // A failure caught just above skips this block, so the page stays open.
            ToastUtils.showToast("绑定成功")
            activity.setResult(android.app.Activity.RESULT_OK)
            activity.finish()
        }
    }
}
