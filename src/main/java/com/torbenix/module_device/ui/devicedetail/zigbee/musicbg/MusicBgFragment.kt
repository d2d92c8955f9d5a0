/*
 * Runs the detail screen of a Zigbee background-music device. It collects the device's state flow
 * from the view model, copies each state into the play, volume, sound-effect, play-mode and sleep
 * widgets, and turns taps into control commands. initView starts the observation, which first
 * queries the room number. On the first non-null state it queries the full state and the current
 * track once, using the `first` flag. Every handler looks its widget up again through requireView,
 * so each one needs the fragment's view to exist when it runs.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.musicbg

import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.cardview.widget.CardView

import com.torbenix.module_device.R
import com.torbenix.module_device.dialog.musicbglist.MusicBgListDialog
import com.torbenix.module_device.popup.selectsoundeffect.SelectSoundEffectWindow
import com.torbenix.module_device.ui.devicedetail.BaseDeviceDetailFragment
import com.torbenix.service_device.db.entity.Device

import com.orhanobut.logger.Logger

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.imageloader.ImageLoader

class MusicBgFragment(device: Device) : BaseDeviceDetailFragment<MusicBgViewModel>(device) {

    companion object {
        fun newInstance(device: Device): MusicBgFragment {
            return MusicBgFragment(device)
        }
    }

    lateinit var selectSoundEffectWindow: SelectSoundEffectWindow
    /**
     * Positions here line up with the state's soundEffect value and with the index sent by
     * controlSoundEffectCmd, because the popup list is built from this same array; a soundEffect
     * outside 0..8 would fail the lookup in the observer.
     */
    val soundEffects = arrayOf("普通", "摇滚", "流行", "舞曲", "嘻哈", "古典", "超重低音", "人声", "爵士")
    /**
     * Indexed by playMode 0..3 in both the observer and the play-mode click handler.
     */
    val playModeRes = intArrayOf(
        R.drawable.icon_order_circle,
        R.drawable.icon_music_order_play,
        R.drawable.icon_music_single_circle,
        R.drawable.icon_music_random
    )
    private val playModeStr = arrayOf("顺序播放", "全部播放", "单曲循环", "随机播放")
    /**
     * Set to false by the first queryMusicBgState call and never reset, so the state and playing
     * queries run only once per fragment instance.
     */
    var first = true

    override fun getLayoutId(): Int = R.layout.fragment_music_bg

    override fun initData() {
    }

    /**
     * 页面初始化
     */
    override fun initView() {
        // Runs before the popup is created, but the popup is only needed by the sound-effect
        // click, which bindListener registers.
        observeMusicState()

        safeLaunch {
            viewModel.fetchMusicBgDelete()
        }

        // The sound-effect click handler uses this lateinit popup, so initView must run before
        // that click can happen. On selection the label changes at once, before the command is
        // sent.
        selectSoundEffectWindow = SelectSoundEffectWindow(context,
            object : SelectSoundEffectWindow.OnSelectSoundEffectListener {
                override fun onSelectedSoundEffect(index: Int) {
                    requireView().findViewById<TextView>(R.id.tv_sound_effect).text =
                        soundEffects[index]
                    safeLaunch {
                        viewModel.controlSoundEffectCmd(mDevice, index)
                    }
                }
            })
        selectSoundEffectWindow.setSoundEffects(soundEffects.toList())
    }

    /**
     * 设置事件
     */
    override fun bindListener() {
        // 播放-暂停
        requireView().findViewById<ImageView>(R.id.iv_play_control).setOnClickListener {
            safeLaunch {
                // Sends the selected flag as it was before the tap, then flips the icon only after
                // controlMusicPlay returns.
                viewModel.controlMusicPlay(
                    mDevice,
                    requireView().findViewById<ImageView>(R.id.iv_play_control).isSelected
                )
                requireView().findViewById<ImageView>(R.id.iv_play_control).isSelected =
                    !requireView().findViewById<ImageView>(R.id.iv_play_control).isSelected
            }
        }

        // 播放模式
        requireView().findViewById<ImageView>(R.id.iv_play_mode)
            .setOnClickListener {
                // Cycles the mode 0→1→2→3→0, so 3 becomes 0. The cached musicBgState is not
                // written here, so until the flow emits again, every tap computes from the same
                // stored value.
                var playMode = viewModel.musicBgState.playMode
                if (playMode < 3) {
                    playMode++
                } else {
                    playMode = 0
                }
                ImageLoader.loadImage(playModeRes[playMode],requireView().findViewById<ImageView>(R.id.iv_play_mode))
                safeLaunch {
                    viewModel.controlPlayModeCmd(mDevice, playMode)
                }
            }

        // 下一首
        requireView().findViewById<ImageView>(R.id.iv_next)
            .setOnClickListener {
                safeLaunch {
                    // Querying the current track afterwards lets the state flow bring in the new
                    // song number.
                    viewModel.controlMusicBgNext(mDevice)
                    queryMusicBgPlaying()
                }
            }

        // 上一首
        requireView().findViewById<ImageView>(R.id.iv_prev)
            .setOnClickListener {
                safeLaunch {
                    viewModel.controlMusicBgPrev(mDevice)
                    queryMusicBgPlaying()
                }
            }

        // 静音
        requireView().findViewById<ImageView>(R.id.iv_mute)
            .setOnClickListener {
                safeLaunch {
                    // Sets the slider to 0 at the same time as it sends volume 0, so the UI
                    // matches before any state arrives.
                    requireView().findViewById<AppCompatSeekBar>(R.id.seekBar_volume).progress = 0
                    viewModel.controlMusicBgVolume(mDevice, 0)
                }
            }

        // 最大音量
        requireView().findViewById<ImageView>(R.id.iv_max_vol)
            .setOnClickListener {
                safeLaunch {
                    requireView().findViewById<AppCompatSeekBar>(R.id.seekBar_volume).progress = 15
                    // Sends 15, the same value placed in the slider on the line above.
                    viewModel.controlMusicBgVolume(mDevice, 15)
                }
            }

        // 音量控制
        requireView().findViewById<AppCompatSeekBar>(R.id.seekBar_volume)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean
                ) {
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                // Volume is sent only when a drag ends, not on every progress change; a null
                // seekBar sends 0.
                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    safeLaunch {
                        viewModel.controlMusicBgVolume(
                            mDevice, seekBar?.progress ?: 0)
                    }
                }

            })

        // 选择音效
        requireView().findViewById<TextView>(R.id.tv_sound_effect)
            .setOnClickListener {
                selectSoundEffectWindow.show(it)
            }

        // 列表
        requireView().findViewById<ImageView>(R.id.iv_list)
            .setOnClickListener {
                // Inside apply, `this` is the dialog, so these commands go through the dialog's
                // viewModel and mDevice. The dialog is given the cached playMusicNumber from the
                // last state.
                MusicBgListDialog(mDevice, viewModel.musicBgState.playMusicNumber).apply {
                    setSelectMusicListener {
                        this.safeLaunch {
                            this@apply.viewModel.controlPlayTargetMusic(this@apply.mDevice, it)
                            queryMusicBgPlaying()
                        }
                    }
                    setSelectVoiceListener {
                        this.safeLaunch {
                            this@apply.viewModel.controlPlayTargetVoice(this@apply.mDevice, it)
                        }
                    }
                }.show(childFragmentManager, "list")
            }

        // 睡眠-唤醒
        requireView().findViewById<CardView>(R.id.cv_switch).setOnClickListener {
            safeLaunch {
                // Follows the observer's mapping, where unselected with text 唤醒 means switchState
                // 1. The flag sent is the new selected state.
                if (requireView().findViewById<CardView>(R.id.cv_switch).isSelected) {
                    requireView().findViewById<CardView>(R.id.cv_switch).isSelected = false
                    requireView().findViewById<TextView>(R.id.tv_switch).text =
                        "唤醒"
                    viewModel.controlMusicBgSwitch(mDevice, false)
                } else {
                    requireView().findViewById<CardView>(R.id.cv_switch).isSelected = true
                    requireView().findViewById<TextView>(R.id.tv_switch).text =
                        "睡眠"
                    viewModel.controlMusicBgSwitch(mDevice, true)
                }
            }
        }

    }

    /**
     * 观察监听
     */
    private fun observeMusicState() {
        safeLaunch {
            // The room-number query is started before the state flow is collected.
            queryMusicBgRoomNumber()
            viewModel.fetchMusicBgState(mDevice.id)
                .catch {
                    // 忽略错误
                }
                .collect {
                    if (it != null) {
                        viewModel.musicBgState = it
                        // Passes this state's roomNumber along, but only the first emission
                        // triggers the queries.
                        queryMusicBgState(it.roomNumber)
                        Logger.d(it.toString())

                        // Both flags are inverted: switchState 1 leaves the card unselected, and
                        // playState 1 leaves the play icon unselected.
                        requireView().findViewById<CardView>(R.id.cv_switch).isSelected =
                            !(it.switchState == 1)
                        requireView().findViewById<TextView>(R.id.tv_switch).text =
                            if (it.switchState == 1) "唤醒" else "睡眠"
                        requireView().findViewById<ImageView>(R.id.iv_play_control).isSelected =
                            !(it.playState == 1)
                        requireView().findViewById<AppCompatSeekBar>(R.id.seekBar_volume).progress =
                            it.volume
                        // A mute value of 0 overrides the reported volume. For example, volume 8
                        // with mute 0 shows the slider at 0.
                        if (it.mute == 0) {
                            requireView().findViewById<AppCompatSeekBar>(R.id.seekBar_volume).progress =
                                0
                        }
                        requireView().findViewById<TextView>(R.id.tv_sound_effect).text =
                            soundEffects[it.soundEffect]
                        ImageLoader.loadImage(playModeRes[it.playMode],requireView().findViewById<ImageView>(R.id.iv_play_mode))
                        // Refreshes the song labels for every emitted state, including the first
                        // one.
                        fetchMusciBgSong(it.playMusicNumber)
                    }
                }
        }
    }

    // 查询音乐
    fun fetchMusciBgSong(index: Int) {
        safeLaunch {
            // A negative track number skips the lookup and leaves the labels unchanged.
            if (index < 0) return@safeLaunch
            // A null result also leaves the previous labels. A null singer falls back to the
            // unknown string resource.
            viewModel.fetchMusicBgSong(index)?.apply {
                requireView().findViewById<TextView>(R.id.tv_music_name).text = this.name
                requireView().findViewById<TextView>(R.id.tv_music_singer).text =
                    this.singer ?: getString(R.string.music_bg_unknown)
            }
        }
    }

    // 仅在首次收到状态时查询状态与当前播放
    fun queryMusicBgState(roomNumber: String) {
        safeLaunch {
            // Checks and clears the flag inside the block, so only the call that finds it true
            // sends the queries.
            if (first) {
                first = false
                viewModel.queryMusicBgState(mDevice, roomNumber)
                queryMusicBgPlaying()
            }
        }
    }

    // 查询房号
    fun queryMusicBgRoomNumber() {
        safeLaunch {
            viewModel.queryMusicBgRoomNumber(mDevice)
        }
    }

    // 查询当前播放
    fun queryMusicBgPlaying() {
        // Called after next, previous, a list pick and the first state, so the flow can report the
        // track that is now playing.
        safeLaunch {
            viewModel.queryMusicBgPlaying(mDevice)
        }
    }

}
