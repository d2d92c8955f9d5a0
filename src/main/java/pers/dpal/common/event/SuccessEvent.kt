package pers.dpal.common.event

/** 成功通知 */
class SuccessEvent(var it: Boolean)
