/*
 * Extends DeviceDetailViewModel to read combined-control records and devices from local
 * repositories and to remove combined-control bindings. The local lookups and the delete path
 * resolve the current home's gateway through the inherited gatewayRepo, using the home id stored
 * in SPUtil. The delete path also reads the inherited mDevice to choose which configuration call
 * to make.
 */
package com.torbenix.module_device.ui.devicejointcontrol

import com.torbenix.module_device.repo.CombinedControlRepo
import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.module_device.ui.devicedetail.DeviceDetailViewModel
import com.torbenix.module_user.repo.HomeRepo
import com.torbenix.service_device.db.entity.CombinedControl
import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils

class DeviceJointControlViewModel(): DeviceDetailViewModel() {
    val repo : DeviceRepo = DeviceRepo.INSTANCE
    val combinedControlRepo : CombinedControlRepo = CombinedControlRepo.INSTANCE
    private val homeRepo: HomeRepo = HomeRepo.INSTANCE
    // 获取关联控制信息（本地）
    fun fetchLocalCombinedDeviceMacControl(startDeviceMac: String, startDeviceNum: String) : Flow<List<CombinedControl>> = flow {
        // For each emitted list, every record's end device is looked up under the current home's
        // gateway. A record whose device is not found gets an empty endDeviceName, and the same
        // list is then emitted.
        combinedControlRepo.fetchLocalCombinedDeviceMacControlAndDeviceNum(startDeviceMac, startDeviceNum).catch {
        }.collect {
            // The gateway is fetched again on every iteration, and the !! throws if the stored
            // home id has no gateway.
            for (i in it.indices){
                repo.fetchLocalDeviceNotFlow(
                    it[i].endDeviceId!!,
                    gatewayRepo.fetchLocalHomeGateway2(
                        SPUtil.getString(SPUtil.HOME_ID)
                    )!!.id
                ) ?: run {
                    // Only a failed lookup changes the record, because the found device itself is
                    // discarded.
                    it[i].endDeviceName = ""
                }
            }
            emit(it)
        }
    }
    // 获取该设备信息（本地）
    fun getfetchDevice(deviceId : String) : Flow<Device> = flow {
        // Each emitted device is forwarded unchanged, and upstream errors end the flow without an
        // emission.
        repo.fetchLocalDevice(deviceId).catch {
        }.collect {
            emit(it)
        }
    }
    // 非flow类型获取设备信息
    suspend fun getfetchDeviceNotFlow(deviceId : String) : Device =
        repo.fetchLocalDeviceNotFlow(
            deviceId,
            gatewayRepo.fetchLocalHomeGateway2(
                SPUtil.getString(SPUtil.HOME_ID)
            )!!.id
        ) ?: Device("", "", "", "", "", "", "", "", "", "", "", "", 0, 0, 0, "", "", 0, 0, "", 0, 0, "", "", 0f, "", "", "", "","", "")

    // 取消共享家庭
    suspend fun cancelSharedHome(homeId: String): Flow<BaseResponse<Boolean>>? = flow {
        val userId = SPUtil.getString("user_id")
        val userAccount = SPUtil.getString("user_account")
        // A single response is emitted, built from the home id, the stored account and the
        // constant 1.
        emit(
            homeRepo.cancelSharedHome(
                homeId,userAccount,1
            )
        )
    }

    // 取消组控
    suspend fun deleteCombinedControl(combinedControl: CombinedControl, size: Int) {
        val response = combinedControlRepo.deleteCombinedControl(combinedControl)
        val gateway = gatewayRepo.fetchLocalHomeGateway2(SPUtil.getString(SPUtil.HOME_ID))
        // An unsuccessful delete response leaves the gateway configuration untouched.
        if (response.success){
            // A null dataObject counts as 1, so it takes the modify branch. For example,
            // dataObject 2 modifies the binding, while 0 falls through to the clear branches.
            when{
                (response.dataObject ?: 1) >= 1 -> {
                    //若干个组控 -> 修改
                    when{
                        // Devices with od "0FBE0802" use the magic-specific calls, which also need
                        // the device's own zigbeeMac. Other devices pass odIndex, defaulting to
                        // "0FAA".
                        mDevice?.od == "0FBE0802" -> {
                            combinedControlRepo.deleteMagicCombinedControlConfig(gateway!!.zigbeeMac!!, mDevice?.zigbeeMac!!,combinedControl.indexId)
                        }
                        else -> {
                            combinedControlRepo.configDeleteCombinedControl(gateway!!.zigbeeMac!!,combinedControl.indexId, mDevice?.odIndex ?: "0FAA", combinedControl)
                        }
                    }
                }
                // This test comes before the od test, so a "0FAB" device is always cleared here,
                // whatever its od.
                mDevice?.odIndex == "0FAB" -> {
                    //没有剩余组控，0FAB 设备 -> 清除组控
                    combinedControlRepo.clearJointControlConfig(mDevice!!, mDevice?.odIndex ?: "0FAB",gateway!!.zigbeeMac!!)
                }
                else -> {
                    //没有剩余组控 -> 清除组控
                    when{
                        mDevice?.od == "0FBE0802" -> {
                            combinedControlRepo.clearMagicCombinedControlConfig(gateway!!.zigbeeMac!!, mDevice?.zigbeeMac!!)
                        }
                        else -> {
                            val deleteAllCombinedControl = combinedControlRepo.deleteAllCombinedControl(gateway!!.zigbeeMac!!, combinedControl, mDevice?.odIndex ?: "0FAA", combinedControl.indexId)
                            // The toast is shown only when clearing all bindings succeeds.
                            if(deleteAllCombinedControl.success) ToastUtils.showToast("解绑成功")
                        }
                    }
                }
            }
        }
    }
    // 清空组控
    suspend fun DeviceClearJointControl(zigbeeMac : String) : BaseResponse<String> {
        // The call is delegated to the inherited deviceRepo, and its response is returned as is.
        return deviceRepo.DeviceClearJointControl(zigbeeMac)
    }
    // 删除关联控制的设备
    suspend fun deleteCombinedControl(device : Device){
        // This overload is selected when a Device rather than a CombinedControl is passed.
        deviceRepo.deleteCombinedControl(device)
    }
}
