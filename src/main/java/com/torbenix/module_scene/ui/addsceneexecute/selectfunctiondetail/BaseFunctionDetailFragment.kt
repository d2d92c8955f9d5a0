/*
 * Base for fragments tied to one device whose subclasses produce a single scene-execute entry or a
 * list of them from suspend functions. Either result may be null.
 */
package com.torbenix.module_scene.ui.addsceneexecute.selectfunctiondetail

import com.torbenix.module_scene.entity.SmartExecuteDevice
import com.torbenix.service_device.db.entity.Device

import pers.dpal.common.base.BaseViewModelFragment

abstract class BaseFunctionDetailFragment<T : SelectFunctionDetailViewModel>(val device: Device) : BaseViewModelFragment<T>() {
    abstract suspend fun getExecutes(): SmartExecuteDevice?

    abstract suspend fun getExecutesList(): ArrayList<SmartExecuteDevice>?
}
