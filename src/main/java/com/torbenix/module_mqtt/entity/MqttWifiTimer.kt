package com.torbenix.module_mqtt.entity

import com.torbenix.service_device.deviceaction.WifiCurtain

/**
 * Timer list reported by a Wi-Fi curtain motor.
 */
class MqttWifiTimer {
    val mac: String? = null
    /**
     * This is WifiCurtain's TimerBean, a separate type from the one in MqttWifiCurtain.
     */
    val timer: WifiCurtain.Timer.TimerBean = WifiCurtain.Timer.TimerBean()
}
