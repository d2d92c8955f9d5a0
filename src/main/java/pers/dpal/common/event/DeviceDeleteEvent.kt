package pers.dpal.common.event

/** 设备删除成功通知 */
class DeviceDeleteEvent(val data: String)
