/*
 * Five nullable string fields, all null by default, so each needs a null check before use.
 */
package com.torbenix.module_mqtt.entity

class MqttLockPwd {
    val state:String? = null
    /**
     * 1：表示门锁通知授权信息
     * 2：表示门锁通知开锁信息
     */
    val type:String? = null
    val zigbeeMac:String? = null
    val dataType:String? = null
    val childOd:String? = null
}
