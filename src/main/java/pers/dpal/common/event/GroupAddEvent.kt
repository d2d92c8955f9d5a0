package pers.dpal.common.event

/** 群添加成功通知 */
class GroupAddEvent(val data: String)
