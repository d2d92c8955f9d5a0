package pers.dpal.common.event

/** 中继设备状态设置成功通知 */
class RelayDeviceEvent(val data: String)
