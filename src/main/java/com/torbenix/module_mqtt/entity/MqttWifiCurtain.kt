/*
 * Groups the blocks of a Wi-Fi curtain report as nested types: InfoBean holds the motor's state
 * and version, and TimerBean's timerArray holds one TimerArrayBean per timer entry.
 */
package com.torbenix.module_mqtt.entity

/**
 * Wi-Fi curtain blocks inside a device report.
 */
class MqttWifiCurtain {
    class InfoBean {
        val deviceState: Int = 0
        val version: String? = null
    }

    class Timer {
        class TimerBean {
            /**
             * Null when the block carries no timer list; every field of an entry starts at 0.
             */
            val timerArray: List<TimerArrayBean>? = null

            class TimerArrayBean {
                val index: Int = 0
                val enable: Int = 0
                val week: Int = 0
                val hour: Int = 0
                val minute: Int = 0
                val second: Int = 0
                val controlType: Int = 0
                val controlState: Int = 0
            }
        }
    }
}
