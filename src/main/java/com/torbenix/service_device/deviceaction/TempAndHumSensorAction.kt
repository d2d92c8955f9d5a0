package com.torbenix.service_device.deviceaction

/**
 * Alarm limits of the temperature and humidity sensor, each four hex-like characters with the two
 * bytes swapped (see getTrueData).
 */
data class TempAndHumSensorAction(
    var tempAlarmTop: String? = null,
    var tempAlarmGorge: String? = null,
    var humidityAlarmTop: String? = null,
    var humidityAlarmGorge: String? = null
) {
    /**
     * Swaps the first two characters with the rest, parses the result as a decimal number and
     * divides by 10; zero is shown as "0".
     */
    fun getTrueData(data: String?): String {
        // Under two characters there is nothing to swap, so "0" is returned.
        if (data.isNullOrEmpty() || data.length < 2) return "0"
        // Example: "5001" becomes "0150", and 150 / 10 = 15.0. Non-numeric text throws
        // NumberFormatException.
        val trans = (data.substring(2) + data.substring(0, 2)).toFloat() / 10
        return if (trans == 0f) "0" else trans.toString()
    }
}
