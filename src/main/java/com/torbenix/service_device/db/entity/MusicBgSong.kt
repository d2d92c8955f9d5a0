package com.torbenix.service_device.db.entity

/**
 * 背景音乐 - 音乐库
 */
data class MusicBgSong(
    val id: Long? = null,
    var index: Int = 0,
    var roomNumber: String = "",
    var name: String = "",
    var singer: String? = null,
    var type: Int = 0
)
