package com.torbenix.service_device.db.entity

/**
 * 指纹 数据库数据对象
 */
data class SmartLockFingerprint(
    var id: String = "",
    var deviceId: String = "",
    var number: String = "",
    var name: String = "",
    var createTime: Long = 0,
    var modifyTime: Long = 0,
    var sceneId: String? = null,
    var sceneName: String? = null,
    var idType: String? = null
)
