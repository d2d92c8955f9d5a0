/*
 * Gives a playback screen cold flows for fetching or refreshing a camera's video code through the
 * repository, and for listing one day's recordings held on the device or in the cloud. Each flow
 * does its work only when collected and emits one value. The two record searches build the same
 * day window from the chosen date and run on the IO dispatcher. The two repository flows set no
 * dispatcher, so they run in the collector's context.
 */
package com.torbenix.module_ezviz.ui.playback

import androidx.lifecycle.ViewModel
import com.torbenix.module_ezviz.db.entity.EzvizCamera
import com.torbenix.module_ezviz.repo.EzvizRepo
import com.videogo.openapi.EZOpenSDK
import com.videogo.openapi.bean.EZCloudRecordFile
import com.videogo.openapi.bean.EZDeviceRecordFile
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import pers.dpal.common.net.BaseResponse

class PlaybackViewModel : ViewModel() {


    /**
     * Repository singleton that both video-code flows delegate to.
     */
    val ezvizRepo = EzvizRepo.INSTANCE

    fun fetchVideoCode(camera: EzvizCamera): Flow<BaseResponse<String>> {
        return flow {
            emit(ezvizRepo.fetchVideoCode(camera))
        }
    }

    fun updateVideoCode(camera: EzvizCamera): Flow<BaseResponse<String>> {
        return flow {
            emit(ezvizRepo.updateVideoCode(camera))
        }
    }

    /**
     * 获取选中日期的所有设备端的视频录制文件
     */
    fun fetchLocalVideoRecord(camera:EzvizCamera,calendar:Calendar): Flow<List<EZDeviceRecordFile>> {
        // The window runs from 00:00:01 to 23:59:59 on the chosen date. The millisecond field is
        // carried over unchanged from the input calendar.
        return flow {
            val startTime = Calendar.getInstance()
            startTime.timeInMillis = calendar.timeInMillis
            startTime[Calendar.HOUR_OF_DAY] = 0
            startTime[Calendar.MINUTE] = 0
            startTime[Calendar.SECOND] = 1
            val endTime = Calendar.getInstance()
            endTime.timeInMillis = calendar.timeInMillis
            endTime[Calendar.HOUR_OF_DAY] = 23
            endTime[Calendar.MINUTE] = 59
            endTime[Calendar.SECOND] = 59
            // A null SDK result becomes an empty list, so collectors always receive a list.
            val list = EZOpenSDK.getInstance().searchRecordFileFromDevice(
                camera.deviceSerial,
                camera.channelNo,
                startTime,
                endTime
            ) ?: emptyList()
            // Drop records that lie entirely outside the selected day
            val iterator = list.iterator() as MutableIterator<EZDeviceRecordFile>
            // Trims the SDK's list in place. A record from 23:00 the day before to 00:00:00 is
            // removed because it stops before 00:00:01. A record spanning midnight into the day is
            // kept, and so is any record that starts before the window end.
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (next.stopTime.timeInMillis <= startTime.timeInMillis) {
                    iterator.remove()
                }
                if (next.startTime.timeInMillis >= endTime.timeInMillis) {
                    iterator.remove()
                }
            }
            emit(list)
        }.flowOn(Dispatchers.IO)
    }

    fun fetchCloudVideoRecord(camera:EzvizCamera,calendar:Calendar): Flow<List<EZCloudRecordFile>> {
        return flow {
            val startTime = Calendar.getInstance()
            startTime.timeInMillis = calendar.timeInMillis
            startTime[Calendar.HOUR_OF_DAY] = 0
            startTime[Calendar.MINUTE] = 0
            startTime[Calendar.SECOND] = 1
            val endTime = Calendar.getInstance()
            endTime.timeInMillis = calendar.timeInMillis
            endTime[Calendar.HOUR_OF_DAY] = 23
            endTime[Calendar.MINUTE] = 59
            endTime[Calendar.SECOND] = 59
            val list = EZOpenSDK.getInstance().searchRecordFileFromCloud(
                camera.deviceSerial,
                camera.channelNo,
                startTime,
                endTime
            ) ?: emptyList()
            // Unlike the device search, cloud results are emitted without trimming to the window.
            emit(list)
        }.flowOn(Dispatchers.IO)
    }
}
