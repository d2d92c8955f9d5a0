package pers.dpal.common.event

/** 锁的密码通知 */
class LockPwdDeviceEvent(val data: String)
