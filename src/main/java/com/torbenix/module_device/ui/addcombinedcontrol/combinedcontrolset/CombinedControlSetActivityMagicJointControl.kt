package com.torbenix.module_device.ui.addcombinedcontrol.combinedcontrolset

import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

/**魔术键联动控制*/
suspend fun CombinedControlSetActivity.magicJointControl(endDevice: Device){
    // Product types like "xxx_2" carry the bound index after the underscore; default to "1"
    val bindOdIndex = if (endDevice.productType!!.contains("_")) endDevice.productType!!.split("_")[1]else "1"
    // Flow is cold, so nothing is sent until collect runs; catch swallows every upstream error,
    // and the collector configures the gateway with each response.
    viewModel.addCombinedControl(
        sourceDevice!!,
        targetDevice!!,
        wayNumber.toString(),
        bindOdIndex,
        sourceDevice!!.odIndex!!
    ).catch { }
        .collect(MagicJointControlCollector(this, viewModel, bindOdIndex))

}
