package pers.dpal.common.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {
    /** The display pattern of the lock invitation screens, e.g. "2024年03月05日14:30". */
    private const val PATTERN = "yyyy年MM月dd日HH:mm"

    /** Current time in whole seconds, as text. */
    @JvmStatic
    fun timeStamp(): String = (System.currentTimeMillis() / 1000).toString()

    /** Seconds as "HH:mm:ss". */
    @JvmStatic
    fun cal(second: Int): String {
        // Negative input shows as 00:00:00. Hours are not capped, e.g. 90061 gives "25:01:01".
        val s = if (second < 0) 0 else second
        return generateSerialNo(s / 3600) + ":" + generateSerialNo(s % 3600 / 60) + ":" + generateSerialNo(s % 60)
    }

    /** A number padded to two digits, e.g. 7 becomes "07". */
    @JvmStatic
    fun generateSerialNo(number: Int): String = if (number in 0..9) "0$number" else number.toString()

    /** Parses "yyyy年MM月dd日HH:mm" to epoch milliseconds; 0 when it does not parse. */
    @JvmStatic
    fun getTime2(date: String): Long {
        return try {
            // Locale.CHINA keeps parsing and formatting independent of the device locale. The time
            // zone is still the device default.
            SimpleDateFormat(PATTERN, Locale.CHINA).parse(date)?.time ?: 0L
        } catch (e: Exception) {
            0L
        }
    }

    /** The time one day from now, as "yyyy年MM月dd日HH:mm". */
    @JvmStatic
    fun TimeOneDay(): String =
        SimpleDateFormat(PATTERN, Locale.CHINA).format(Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000L))

    /** Parses "yyyy年MM月dd日HH:mm" to epoch milliseconds, as text. */
    @JvmStatic
    fun dateToStamp(date: String): String = getTime2(date).toString()

    /** Epoch milliseconds as "yyyy年MM月dd日HH:mm". */
    @JvmStatic
    fun getDateToString(time: Long): String = SimpleDateFormat(PATTERN, Locale.CHINA).format(Date(time))

    /** An interval in minutes as text, e.g. "1440" gives "24小时" and "90" gives "90分钟". */
    @JvmStatic
    fun getHour(minutes: String): String {
        val value = minutes.toIntOrNull() ?: return minutes
        // Only whole hours become 小时, so 0 and 30 stay minutes. Text that is not a number is
        // returned as given.
        return if (value >= 60 && value % 60 == 0) "${value / 60}小时" else "${value}分钟"
    }
}
