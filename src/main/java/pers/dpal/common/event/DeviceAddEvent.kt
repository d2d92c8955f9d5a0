package pers.dpal.common.event

/** 设备添加成功通知 */
class DeviceAddEvent(val data: String)
