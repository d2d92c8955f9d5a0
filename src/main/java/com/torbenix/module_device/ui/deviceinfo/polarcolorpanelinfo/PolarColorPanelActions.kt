package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo

import com.torbenix.module_device.entity.LinkageEntity

import kotlinx.coroutines.CoroutineScope

import pers.dpal.common.dialog.CommonDialog
import pers.dpal.common.net.BaseResponse

/**
 * The job bodies and listeners PolarColorPanelFragment hands to safeLaunch and its views.
 */

//联动设置：加载联动列表并刷新联动相关视图
fun loadLinkageAction(fragment: PolarColorPanelFragment): suspend CoroutineScope.() -> Unit = {
    fragment.loadLinkage()
}

//联动对象是群组：显示群组名称
fun loadGroupNameJob(
    fragment: PolarColorPanelFragment,
    respose: BaseResponse<List<LinkageEntity>>
): suspend CoroutineScope.() -> Unit = {
    fragment.loadGroupName(respose)
}

//联动对象是设备：显示设备名称和房间
fun loadDeviceNameJob(
    fragment: PolarColorPanelFragment,
    respose: BaseResponse<List<LinkageEntity>>
): suspend CoroutineScope.() -> Unit = {
    fragment.loadDeviceName(respose)
}

/**
 * Holds the fragment whose joint-control row ChildDataCollector redraws.
 */
class InitChildDataHandler(val fragment: PolarColorPanelFragment)

//从本地获取联控的设备数量
fun initChildDataAction(fragment: PolarColorPanelFragment): suspend CoroutineScope.() -> Unit = {
    // The channel number is the part after "_" in the product type; without "_" it is "1".
    var switchNum = "1"
    if (fragment.mDevice.productType!!.contains("_")) {
        // For example, "panel_3" gives "3". Only the second part is kept, so "a_2_x" gives "2",
        // and a trailing "_" gives an empty string.
        switchNum = fragment.mDevice.productType!!.split("_")[1]
    }
    fragment.viewModel.fetchLocalCombinedDeviceMacControl(fragment.mDevice.zigbeeMac!!, switchNum)
        .collect(ChildDataCollector(InitChildDataHandler(fragment)))
}

/**
 * Each call builds a new listener holding the fragment, so a view that is set up twice gets two
 * separate instances.
 */
fun sbActuationListener(fragment: PolarColorPanelFragment) = ActuationCheckListener(fragment)

fun sbJsqListener(fragment: PolarColorPanelFragment) = RelayCheckListener(fragment)

fun unbindPositiveListener(dialog: CommonDialog, fragment: PolarColorPanelFragment) =
    UnbindDialogConfirmAction(dialog, fragment)
