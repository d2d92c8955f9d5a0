/*
 * Exposes smart lock fingerprint operations from the shared SmartLockFingerprintRepo to the
 * screen, keyed by the device id. Fetch, modify and delete each wrap one repo call in a cold flow,
 * so the call runs only when the flow is collected and emits its single result. The local fetch
 * returns the repo's value directly.
 */
package com.torbenix.module_device.ui.deviceinfo.newsmartlock

import com.torbenix.module_device.repo.SmartLockFingerprintRepo
import com.torbenix.module_device.ui.deviceinfo.DeviceInfoViewModel
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.SmartLockFingerprint
import kotlinx.coroutines.flow.flow

class NewSmartLockInfoViewModel: DeviceInfoViewModel() {

    val fingerprintRepo = SmartLockFingerprintRepo.INSTANCE

    /**
     * Each collection of the returned flow repeats the repo call, so collecting it twice fetches
     * twice.
     */
    fun fetchSmartLockFingerprints(device: Device) = flow {
        emit(fingerprintRepo.fetchSmartLockFingerprints(device.id))
    }

    fun fetchLocalFingerprints(device: Device) = fingerprintRepo.fetchLocalFingerprints(device.id)

    fun modifySmartLockFingerprint(fingerprint: SmartLockFingerprint) = flow {
        emit(fingerprintRepo.modifySmartLockFingerprint(fingerprint))
    }

    fun deleteSmartLockFingerprint(fingerprint: SmartLockFingerprint) = flow {
        emit(fingerprintRepo.deleteSmartLockFingerprint(fingerprint))
    }
}
