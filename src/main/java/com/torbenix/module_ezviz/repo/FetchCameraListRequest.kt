/*
 * Fetches a child account's cameras on the IO dispatcher and mirrors them into the local camera
 * table. A second device-list request supplies channel names. Previously cached pictures are
 * carried over. The whole table is then replaced inside one database transaction. The camera
 * response is returned in every case.
 */
package com.torbenix.module_ezviz.repo

import androidx.room.withTransaction
import com.torbenix.module_ezviz.db.entity.EzvizCamera
import com.torbenix.module_ezviz.db.entity.EzvizDevice
import com.torbenix.module_ezviz.net.EzBaseResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pers.dpal.common.util.SPUtil

/**
 * 获取设备列表
 */
internal suspend fun EzvizRepo.requestCameraList(
    childToken: String,
    pageStart: Int,
    pageSize: Int
): EzBaseResponse<List<EzvizCamera>> = withContext(Dispatchers.IO) {

    val response = ezvizApi.fetchCameraList(
        URL_EZ_CHILD_ACCOUNT_DEVICES,
        accessToken = childToken,
        pageStart = pageStart,
        pageSize = pageSize
    )

    // An empty data list wipes the table whatever the code is, while a non-200 code with data
    // leaves the stored cameras untouched.
    if (response.code != "200" || response.data.isNullOrEmpty()) {
        if (response.data.isNullOrEmpty()) {
            cameraDao.deleteAll()
        }
        return@withContext response
    }

    response.data?.let {
        val cameraDeviceListResponse = ezvizApi.fetchCameraDeviceList(
            URL_EZ_DEVICE_LIST,
            accessToken = childToken,
            pageStart = pageStart,
            pageSize = pageSize
        )
        // The lookups, delete and insert form one unit, so a failure inside rolls back to the
        // earlier rows.
        db.withTransaction {
            val userId = SPUtil.getString("ezviz_child_id")
            it.onEach { camera ->
                val oldCamera = cameraDao.getCamera(serial = camera.deviceSerial)
                camera.accountId = userId
                // Matching is by serial, so if two devices share a serial the last one's name
                // wins. A null device list leaves channelName unset.
                for (item in cameraDeviceListResponse.data ?: emptyList<EzvizDevice>()) {
                    if (camera.deviceSerial == item.deviceSerial) {
                        camera.channelName = item.deviceName
                    }
                }
                // Keeps the stored snapshot URL and capture time so a refresh does not drop them.
                if (oldCamera != null && oldCamera.picUrl!!.isNotEmpty()) {
                    camera.picUrl = oldCamera.picUrl
                    camera.captureTime = oldCamera.captureTime
                }
            }
            // The old rows were read above, which is why this delete must come after the loop.
            cameraDao.deleteAll()
            cameraDao.insertCamera(*it.toTypedArray())
        }
    }
    response
}
