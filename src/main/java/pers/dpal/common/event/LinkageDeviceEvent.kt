package pers.dpal.common.event

/** 联动选择通知 */
class LinkageDeviceEvent(val data: String)
