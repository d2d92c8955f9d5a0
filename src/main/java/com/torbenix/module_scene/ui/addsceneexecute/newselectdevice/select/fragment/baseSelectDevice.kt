/*
 * Abstract fragment base that takes a SelectDeviceRoomEntity when constructed and returns it
 * through getDeviceList1; the property is a var and can be replaced.
 */
package com.torbenix.module_scene.ui.addsceneexecute.newselectdevice.select.fragment

import androidx.lifecycle.ViewModel

import com.torbenix.service_device.db.entity.SelectDeviceRoomEntity

import pers.dpal.common.base.BaseViewModelFragment

abstract class baseSelectDevice<T : ViewModel>(var mdeviceList: SelectDeviceRoomEntity)
    :
    BaseViewModelFragment<T>() {

    fun getDeviceList1(): SelectDeviceRoomEntity {

        return mdeviceList
    }
}
