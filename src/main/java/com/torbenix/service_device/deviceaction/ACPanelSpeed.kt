/*
 * Maps fan-speed codes to display names and list positions. Each of the three lookups falls back
 * to AUTO on unknown input, so a caller always gets a speed.
 */
package com.torbenix.service_device.deviceaction

/**
 * 风速
 */
enum class ACPanelSpeed(val value: String, val speedName: String, val position: Int) {
    SLOW("02", "低速", 1),  //低速
    MIDDLE("03", "中速", 2),  //中速
    HIGH("04", "高速", 3),  //高速
    /**
     * AUTO is declared last but has position 0, so position order differs from ordinal order.
     */
    AUTO("05", "自动", 0);

    companion object {
        /*
      根据名称获取风速对象
     */
        fun getSpeedByName(name: String?): ACPanelSpeed {
            when (name) {
                "低速" -> return SLOW
                "中速" -> return MIDDLE
                "高速" -> return HIGH
                "自动" -> return AUTO
            }
            // An unmatched name, including null, returns AUTO.
            return AUTO
        }

        /*
      根据值获取风速对象
     */
        fun getSpeedByValue(value: String?): ACPanelSpeed {
            when (value) {
                "02" -> return SLOW
                "03" -> return MIDDLE
                "04" -> return HIGH
                "05" -> return AUTO
            }
            // For example, "01" or null gives AUTO.
            return AUTO
        }


        /**
         * Reverses the position field: 2 gives MIDDLE, and any position outside 0 to 3 gives AUTO.
         */
        fun getSpeedByPosition(position: Int): ACPanelSpeed {
            when (position) {
                1 -> return SLOW
                2 -> return MIDDLE
                3 -> return HIGH
                0 -> return AUTO
            }
            return AUTO
        }
    }
}
