package com.torbenix.service_device.db.entity

/**
 * 紅外遙控器按鈕
 */
data class IRCodeBtn(
    val id: String,
    var deviceId: String ="",
    var name: String ="",
    var orderNumber: String? = null, // 編號
    var code: Int = 0, // 紅外線編碼
    var codeRM: String? = null,
    var type: Int = 0 // 類型
)
