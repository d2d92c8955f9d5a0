package com.torbenix.gthome.control2

import android.widget.ImageView
import android.widget.SeekBar
import com.torbenix.gthome.host.Screens
import com.torbenix.module_device.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Background music: each control goes out as a jz_core frame (cmdSend), the player answers on <gateway>_Fhwise, the panel follows. */
@RunWith(RobolectricTestRunner::class)
class MusicBgTest {
    @After
    fun tearDown() = Screens.reset()

    /**
     * Blocks on the first emission of the Room flow. The !! at each call site fails the test if no
     * state row exists.
     */
    private fun state(id: String) = runBlocking(Dispatchers.IO) { Stage.db.musicBgStateDao().getMusicBgState(id).first() }

    @Test
    fun playerFollowsNextPauseVolumeAndPlayMode() {
        val d = Stage.zigbee("c2-music", "背景音乐", "00158D00C2000301", "0FE6", "02", "03")
        val a = Stage.open(d)
        // On opening, the panel shows the song the player reports, and Room must hold its room
        // number too.
        assertTrue(Screens.await(10000) { Stage.text(a, R.id.tv_music_name) == "晴天" })
        assertEquals("0102", state(d.id)!!.roomNumber)
        a.findViewById<ImageView>(R.id.iv_next).performClick()
        assertTrue(Screens.await(10000) { Stage.text(a, R.id.tv_music_name) == "稻香" })
        assertEquals(1, state(d.id)!!.playState)
        a.findViewById<ImageView>(R.id.iv_play_control).performClick()
        // The play-control press must turn playState from 1 to 2.
        assertTrue(Screens.await(10000) { state(d.id)!!.playState == 2 })
        a.findViewById<ImageView>(R.id.iv_max_vol).performClick()
        assertTrue(Screens.await(10000) { state(d.id)!!.volume == 15 })
        a.findViewById<ImageView>(R.id.iv_play_mode).performClick()
        assertTrue(Screens.await(10000) { state(d.id)!!.playMode == 1 })
        // Gives the widgets time to follow the last Room change before they are read.
        Screens.idle(500)
        assertEquals(15, a.findViewById<SeekBar>(R.id.seekBar_volume).progress)
        assertEquals(15, a.findViewById<SeekBar>(R.id.seekBar_volume).max) // the player's volume runs 0..15
        assertTrue(a.findViewById<ImageView>(R.id.iv_play_control).isSelected)
    }
}
