package pers.dpal.common.event

/** 定时任务通知 */
class TimedTaskEvent(val data: String)
