/*
 * Sends the add-child-AC call for the home id read from SPUtil and returns the server response as
 * it was received.
 */
package com.torbenix.module_device.repo

import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.SPUtil

/** 添加中控子空调，成功后刷新子空调列表。 */
internal class AddCenterChildAcCommand(
    private val repo: DeviceRepo,
    private val deviceId: String,
    private val caList: String
) {
    suspend fun execute(): BaseResponse<Boolean> {
        val api = repo.deviceApi
        val homeId = SPUtil.getString(SPUtil.HOME_ID)
        val baseResponse = api.addCenterChildAc(homeId, deviceId, caList)
        // The refresh runs only on success; on failure the response is returned without
        // refetching.
        if (baseResponse.success) repo.fetchCenterChildAcs(deviceId)
        return baseResponse
    }
}
