/*
 * Holds one device's mutable background-music playback state, with every field defaulted so an
 * instance can be built empty and filled in later.
 */
package com.torbenix.service_device.db.entity

/**
 * 背景音乐 - 播放状态
 */
class MusicBgState(
    var id: Long = 0,
    var deviceId: String = "",
    var roomNumber: String = "0000",
    var switchState: Int = 1,
    var playState: Int = 3,
    var volume: Int = 0,
    var mute: Int = 1,
    var playMode: Int = 0,
    var soundEffect: Int = 0,
    var playMusicNumber: Int = -1,
    var musicCount: Int = 0,
    var voiceCount: Int = 0
) {
    /**
     * Builds the string by hand and leaves out musicCount and voiceCount, so those two counts
     * never show in printed state.
     */
    override fun toString(): String {
        return "MusicBgState(id=$id, deviceId='$deviceId', roomNumber='$roomNumber', switchState=$switchState, playState=$playState, volume=$volume, mute=$mute, playMode=$playMode, soundEffect=$soundEffect, playMusicNumber=$playMusicNumber)"
    }
}
