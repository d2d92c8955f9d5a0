/*
 * Base for fragments that are built around one selected-device record; deviceList1 reads it back,
 * and mdeviceList itself stays reassignable.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.switchdeviceinfor.select

import androidx.lifecycle.ViewModel

import com.torbenix.service_device.db.entity.SelectDeviceRoomEntity

import pers.dpal.common.base.BaseViewModelFragment

abstract class baseSelectDevice<T : ViewModel>(var mdeviceList:SelectDeviceRoomEntity) : BaseViewModelFragment<T>(){

    val deviceList1: SelectDeviceRoomEntity
        get() = mdeviceList

}
