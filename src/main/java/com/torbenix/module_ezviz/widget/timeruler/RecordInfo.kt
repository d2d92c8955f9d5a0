package com.torbenix.module_ezviz.widget.timeruler

/**
 * One recorded interval on the time ruler, in milliseconds since the epoch.
 */
data class RecordInfo(val startTime: Long, val endTime: Long)
