/*
 * Maps each panel mode code to a display name and a list position from 0 to 2.
 */
package com.torbenix.service_device.deviceaction

/**
 * 空调模式
 */
enum class ACPanelMode(val value: String, val modeName: String, val position: Int) {
    COOL("03", "制冷", 0),
    HEAT("04", "制热", 1),
    AIR("06", "送风", 2);

    companion object {

        /**
         * 根据值获取模式对象
         */
        fun getModeByValue(value: String?): ACPanelMode {
            when (value) {
                "03" -> return COOL
                "04" -> return HEAT
                "06" -> return AIR
            }
            // Any other value, including null, falls back to COOL instead of failing.
            return COOL
        }
    }
}
