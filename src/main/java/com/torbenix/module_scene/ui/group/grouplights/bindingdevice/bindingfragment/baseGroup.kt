/*
 * Base fragment holding the DeviceRoomEntity that a subclass filters and updates; deviceList1
 * reads the current mdeviceList.
 */
package com.torbenix.module_scene.ui.group.grouplights.bindingdevice.bindingfragment

import androidx.lifecycle.ViewModel

import com.torbenix.service_device.db.entity.DeviceRoomEntity

import pers.dpal.common.base.BaseViewModelFragment

abstract class baseGroup <T: ViewModel> (var mdeviceList: DeviceRoomEntity): BaseViewModelFragment<T>() {



    val deviceList1 : DeviceRoomEntity
        get() = mdeviceList

}
