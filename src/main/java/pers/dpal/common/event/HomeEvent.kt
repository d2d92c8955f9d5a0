package pers.dpal.common.event

/** 家庭改变通知 */
class HomeEvent(val homeId: String)
