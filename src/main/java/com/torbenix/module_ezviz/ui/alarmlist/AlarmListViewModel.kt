/*
 * Exposes camera and alarm requests as cold Flows for the alarm list screen: two pass-through
 * calls to EzvizRepo and three EZOpenSDK calls for paging, marking alarms read and deleting them.
 * Nothing runs until a Flow is collected, and each collection repeats the call.
 */
package com.torbenix.module_ezviz.ui.alarmlist

import androidx.lifecycle.ViewModel

import com.torbenix.module_ezviz.db.entity.EzvizCamera
import com.torbenix.module_ezviz.repo.EzvizRepo
import com.videogo.openapi.EZConstants
import com.videogo.openapi.EZOpenSDK
import com.videogo.openapi.bean.EZAlarmInfo

import java.util.Calendar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import pers.dpal.common.net.BaseResponse

class AlarmListViewModel: ViewModel() {


    val ezvizRepo = EzvizRepo.INSTANCE

    /**
     * Without flowOn, the repository call runs on the collector's dispatcher.
     */
    fun fetchVideoCode(camera: EzvizCamera): Flow<BaseResponse<String>> = flow {
        emit(ezvizRepo.fetchVideoCode(camera))
    }

    fun updateVideoCode(camera: EzvizCamera): Flow<BaseResponse<String>> = flow {
        emit(ezvizRepo.updateVideoCode(camera))
    }

    // 获取消息列表
    fun getAlarmList(camera: EzvizCamera, pageIndex: Int, pageSize: Int, beginTime: Calendar, endTime: Calendar): Flow<List<EZAlarmInfo>> {
        // flowOn(Dispatchers.IO) runs the SDK call on the IO dispatcher. The collector still
        // receives the list in its own context.
        return flow {
            emit(EZOpenSDK.getInstance().getAlarmList(camera.deviceSerial, pageIndex, pageSize, beginTime, endTime))
        }.flowOn(Dispatchers.IO)
    }

    // 设置消息为已读状态
    fun setAlarmStatus(alarmIds: List<String>): Flow<Boolean> {
        return flow {
            // All IDs go in one call, and the SDK's Boolean is emitted unchanged. An exception
            // from the call ends the Flow with that error.
            emit(EZOpenSDK.getInstance().setAlarmStatus(alarmIds, EZConstants.EZAlarmStatus.EZAlarmStatusRead))
        }.flowOn(Dispatchers.IO)
    }

    // 删除消息
    fun deleteAlarms(alarmIds: List<String>): Flow<Boolean> {
        return flow {
            // Takes the same batched ID list as setAlarmStatus and emits the SDK's Boolean result.
            emit(EZOpenSDK.getInstance().deleteAlarm(alarmIds))
        }.flowOn(Dispatchers.IO)
    }
}
