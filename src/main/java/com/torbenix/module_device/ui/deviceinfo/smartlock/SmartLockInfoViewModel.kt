/*
 * Gives the smart-lock screen Flow-based access to fingerprint data through the shared
 * SmartLockFingerprintRepo. The fetch, modify and delete calls are each wrapped in a cold flow.
 * Each time that flow is collected, it runs the repo call once and emits the single BaseResponse.
 * Local fingerprints come straight from the repo's own flow.
 */
package com.torbenix.module_device.ui.deviceinfo.smartlock

import com.torbenix.module_device.repo.SmartLockFingerprintRepo
import com.torbenix.module_device.ui.deviceinfo.DeviceInfoViewModel
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.SmartLockFingerprint

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import pers.dpal.common.net.BaseResponse

class SmartLockInfoViewModel : DeviceInfoViewModel() {
    /**
     * Taken from SmartLockFingerprintRepo.INSTANCE, so every instance of this ViewModel shares one
     * repo.
     */
    val fingerprintRepo: SmartLockFingerprintRepo = SmartLockFingerprintRepo.INSTANCE

    /**
     * Each collection repeats the request, keyed by device.id.
     */
    fun fetchSmartLockFingerprints(device: Device): Flow<BaseResponse<List<SmartLockFingerprint>>> {
        return flow {
            emit(fingerprintRepo.fetchSmartLockFingerprints(device.id))
        }
    }

    /**
     * Not wrapped, so how often this emits is decided by the repo's flow.
     */
    fun fetchLocalFingerprints(device: Device): Flow<List<SmartLockFingerprint>> {
        return fingerprintRepo.fetchLocalFingerprints(device.id)
    }

    fun modifySmartLockFingerprint(fingerprint: SmartLockFingerprint): Flow<BaseResponse<SmartLockFingerprint>> {
        return flow {
            emit(fingerprintRepo.modifySmartLockFingerprint(fingerprint))
        }
    }

    /**
     * Passes the whole fingerprint rather than an id; the Boolean result arrives inside the
     * BaseResponse.
     */
    fun deleteSmartLockFingerprint(fingerprint: SmartLockFingerprint): Flow<BaseResponse<Boolean>> {
        return flow {
            emit(fingerprintRepo.deleteSmartLockFingerprint(fingerprint))
        }
    }

}
