package pers.dpal.common.event

/** 群设置子设备成功通知 */
class GroupDeviceEvent(val data: String)
