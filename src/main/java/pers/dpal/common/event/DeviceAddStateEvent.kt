package pers.dpal.common.event

/** 设备添加状态通知 */
class DeviceAddStateEvent(val data: String)
