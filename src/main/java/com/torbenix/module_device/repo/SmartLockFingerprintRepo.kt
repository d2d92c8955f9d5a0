/*
 * Keeps a device's smart-lock fingerprints in a local Room table in step with the server. Each
 * suspend method switches to Dispatchers.IO, calls the device API inside easyRequest, writes the
 * outcome to the DAO inside a database transaction, and returns the server response unchanged.
 * Callers read the cached list through the Flow from fetchLocalFingerprints, which reflects the
 * writes made by the other methods.
 */
package com.torbenix.module_device.repo

import androidx.room.withTransaction
import com.torbenix.module_device.net.DeviceApiService
import com.torbenix.module_device.net.DeviceRetrofitClient
import com.torbenix.service_device.db.DeviceDatabase
import com.torbenix.service_device.db.dao.SmartLockFingerprintDao
import com.torbenix.service_device.db.entity.SmartLockFingerprint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import pers.dpal.common.app.AppHelper
import pers.dpal.common.extension.easyRequest
import pers.dpal.common.net.BaseResponse

class SmartLockFingerprintRepo private constructor() {
    private val db: DeviceDatabase = DeviceDatabase.getInstance(AppHelper.context)
    private val fingerprintDao: SmartLockFingerprintDao = db.smartLockFingerprintDao()
    private val deviceApi: DeviceApiService = DeviceRetrofitClient.apiService

    companion object {
        /**
         * SYNCHRONIZED lazy builds the one instance on first access, even with concurrent callers,
         * and so opens the database at that moment.
         */
        val INSTANCE: SmartLockFingerprintRepo by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SmartLockFingerprintRepo()
        }
    }

    suspend fun fetchSmartLockFingerprints(deviceId: String): BaseResponse<List<SmartLockFingerprint>> =
        withContext(Dispatchers.IO) {
            easyRequest {
                val resp = deviceApi.fetchFingerprints(deviceId)
                if (resp.success) {
                    // Deleting and reinserting in one transaction keeps observers of the Flow from
                    // seeing the empty table between the two steps. A null dataObject leaves the
                    // device with no rows.
                    db.withTransaction {
                        fingerprintDao.deleteAll(deviceId)
                        resp.dataObject?.let { fingerprintDao.insert(*it.toTypedArray()) }
                    }
                } else {
                    // A failed request also clears the locally cached fingerprints
                    fingerprintDao.deleteAll(deviceId)
                }
                // The response is returned on both branches, so callers can check success
                // themselves.
                resp
            }
        }

    fun fetchLocalFingerprints(deviceId: String): Flow<List<SmartLockFingerprint>> =
        fingerprintDao.getFingerprints(deviceId)
            .flowOn(Dispatchers.IO)

    suspend fun modifySmartLockFingerprint(fingerprint: SmartLockFingerprint): BaseResponse<SmartLockFingerprint> =
        withContext(Dispatchers.IO) {
            easyRequest {
                deviceApi.modifyFingerprint(
                    fingerprint.id,
                    fingerprint.number,
                    fingerprint.name,
                    fingerprint.sceneId
                ).also { resp ->
                    if (resp.success) {
                        // Stores the copy the server returns, not the argument, so any server-side
                        // changes reach the cache. A null dataObject writes nothing.
                        db.withTransaction {
                            resp.dataObject?.let {
                                fingerprintDao.insert(it)
                            }
                        }
                    }
                }
            }
        }

    suspend fun deleteSmartLockFingerprint(fingerprint: SmartLockFingerprint): BaseResponse<Boolean> =
        withContext(Dispatchers.IO) {
            easyRequest {
                deviceApi.deleteFingerprint(fingerprint.id).also { resp ->
                    if (resp.success) {
                        db.withTransaction {
                            // The local row is removed only after the server confirms. On failure
                            // it stays cached.
                            fingerprintDao.delete(fingerprint)
                        }
                    }
                }
            }
        }
}
