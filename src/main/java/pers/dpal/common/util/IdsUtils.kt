package pers.dpal.common.util

import android.os.SystemClock

object IdsUtils {
    private const val MIN_CLICK_INTERVAL = 500L
    private var lastClickTime = 0L

    /**
     * Click debounce: true when at least 500 ms have passed since the last accepted click (the
     * click may proceed), false for a rapid repeat. A clock that restarted (a new process) lets it through.
     */
    @JvmStatic
    @Synchronized
    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime in 0 until MIN_CLICK_INTERVAL) return false
        lastClickTime = now
        return true
    }

    @JvmField
    val snowflake = Snowflake(1, 1)

    /** Twitter-style 64-bit id: 41 bits of milliseconds, 5 bits datacenter, 5 bits worker, 12 bits sequence. */
    class Snowflake(private val workerId: Long, private val datacenterId: Long) {
        private val epoch = 1288834974657L
        private var sequence = 0L
        private var lastTimestamp = -1L

        @Synchronized
        fun nextId(): Long {
            var timestamp = System.currentTimeMillis()
            // When the clock moves back, the last timestamp is reused so ids never go backwards.
            if (timestamp < lastTimestamp) timestamp = lastTimestamp
            if (timestamp == lastTimestamp) {
                // The sequence wraps at 4096. On wrap it spins until the next millisecond, so at
                // most 4096 ids come per millisecond.
                sequence = (sequence + 1) and 0xFFF
                if (sequence == 0L) {
                    while (timestamp <= lastTimestamp) timestamp = System.currentTimeMillis()
                }
            } else {
                sequence = 0L
            }
            lastTimestamp = timestamp
            // Timestamp shifted by 22, datacenter by 17, worker by 12. Ids stay unique only while
            // each datacenter and worker pair is used by one generator.
            return ((timestamp - epoch) shl 22) or (datacenterId shl 17) or (workerId shl 12) or sequence
        }
    }
}
