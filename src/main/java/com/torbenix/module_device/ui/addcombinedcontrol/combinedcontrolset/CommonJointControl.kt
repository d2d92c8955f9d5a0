/*
 * Links the source and target devices in two chained requests: it adds the combined control, then
 * configures it from the selected type and mode. Success closes the activity with RESULT_OK.
 */
package com.torbenix.module_device.ui.addcombinedcontrol.combinedcontrolset

import android.app.Activity
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.util.ToastUtils

/**
 * 普通联动控制
 */
internal suspend fun CombinedControlSetActivity.commonJointControl() {
    val controlProductType = targetDevice!!.productType!!
    val controlWay =
        if (controlProductType.contains("_"))
            // A type such as "A_2" gives way "2", and any other type gives "1". The value must be
            // numeric because it is later parsed with toInt.
            controlProductType.split("_".toRegex())[1]
        else
            "1"

    // Errors in either request are dropped, so no toast is shown and the activity stays open.
    viewModel.addCombinedControl(
        sourceDevice!!,
        targetDevice!!,
        "${wayNumber}",
        controlWay,
        sourceDevice!!.odIndex!!
    ).catch {
    }.collect { response ->
        viewModel.configCommonJointControl(
            sourceDevice!!,
            targetDevice!!,
            response.dataObject?.indexId ?: 1,
            wayNumber,
            controlWay.toInt(),
            typeRVAdapter.getSelected()!!.o.type,
            0,
            modeRVAdapter.getSelected()!!.o.mode,
            time
        ).catch {}
            .collect {
                ToastUtils.showToast("绑定成功")
                setResult(Activity.RESULT_OK)
                finish()
            }
    }
}
