/*
 * Builds and runs an ESPTouch task from the Wi-Fi values the activity stores here, as a cold flow
 * on the IO dispatcher. Results reach the UI mainly through mEsptouchListener while the task runs.
 * The flow emits the final result list once the blocking call returns.
 */
package com.torbenix.module_device.ui.adddevice.addwifi.searchwifi

import androidx.lifecycle.ViewModel
import com.espressif.iot.esptouch.EsptouchTask
import com.espressif.iot.esptouch.IEsptouchListener
import com.espressif.iot.esptouch.IEsptouchResult
import com.espressif.iot.esptouch.IEsptouchTask
import com.espressif.iot.esptouch.util.ByteUtil
import com.espressif.iot.esptouch.util.EspAES
import com.espressif.iot.esptouch.util.EspNetUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import pers.dpal.common.app.AppHelper

class SearchWifiViewModel : ViewModel() {

    /**
     * Raw SSID bytes; when empty, the UTF bytes of ssid are sent instead.
     */
    var ssidOriginalData = byteArrayOf()

    var ssid: String = ""

    var bssid: String = ""

    var psd: String = ""


    private val AES_SECRET_KEY = "AES_KEY_16_BYTES"

    /**
     * Never changed here, so tasks are built without encryption.
     */
    private var AES_ENABLE: Boolean = false

    /**
     * Read when the flow body runs, so it must be assigned before collection starts to receive
     * per-device callbacks.
     */
    var mEsptouchListener: IEsptouchListener? = null


    fun startSearchWifiDevice(): Flow<List<IEsptouchResult>> {
        return flow {
            val SsidBytes =
                if (ssidOriginalData.isNotEmpty()) ssidOriginalData else ByteUtil.getBytesByString(
                    ssid
                )
            val passwordBytes = ByteUtil.getBytesByString(psd)
            val bssidBytes = EspNetUtil.parseBssid2bytes(bssid)
            // "-1" is never empty, so taskResultCount below always resolves to -1.
            val deviceCountData = "-1".toByteArray()
            val taskResultCountStr = String(deviceCountData)
            val task: IEsptouchTask
            if (AES_ENABLE) {
                val aesKey = AES_SECRET_KEY.toByteArray()
                val espAES = EspAES(aesKey)
                task = EsptouchTask(
                    SsidBytes,
                    bssidBytes,
                    passwordBytes,
                    espAES,
                    AppHelper.context
                )
            } else {
                task = EsptouchTask(
                    SsidBytes,
                    bssidBytes,
                    passwordBytes,
                    null,
                    AppHelper.context
                )
            }
            val taskResultCount = if (deviceCountData.isEmpty()) -1 else taskResultCountStr.toInt()
            task.setEsptouchListener(mEsptouchListener);
            // Blocks the IO thread until the task finishes or the collecting job is cancelled.
            val result = task.executeForResults(taskResultCount)
            emit(result)
        }.flowOn(Dispatchers.IO)
    }
}
