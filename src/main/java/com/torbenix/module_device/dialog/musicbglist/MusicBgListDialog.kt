/*
 * Shows a bottom sheet with two switchable lists, music tracks and voice tracks, for one device,
 * and reports the user's pick through two callbacks. initView sizes the sheet, wires both adapters
 * and starts observeMusicState. That method fires three device queries and subscribes to the
 * device's state flow. The first non-null state starts the two list flows, and every non-null
 * state refreshes the tab counts. Each list emission replaces its adapter's contents wholesale,
 * and onDestroy asks the view model to delete the state.
 */
package com.torbenix.module_device.dialog.musicbglist

import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.devicedetail.zigbee.musicbg.MusicBgViewModel
import com.torbenix.service_device.db.entity.Device
import com.scwang.smart.refresh.header.ClassicsHeader
import kotlinx.android.synthetic.main.layout_musicbg_list_dialog.*
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.dialog.BaseDialogFragment
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.DensityUtil

/**
 * 音乐/语音列表底部弹窗
 */
class MusicBgListDialog(val mDevice: Device, val musicIndex: Int
) : BaseDialogFragment<Any>() {

    /**
     * Assigned in initView, so calling deleteMusicState before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: MusicBgViewModel


    /**
     * The JVM setter is renamed because the default name would clash with the explicit
     * setSelectMusicListener below, which has the same JVM signature.
     */
    @set:JvmName("assignSelectMusicListener")
    var selectMusicListener: ((index: Int) -> Unit)? = null
    fun setSelectMusicListener(listener: (index: Int) -> Unit) {
        selectMusicListener = listener
    }
    /**
     * Renamed for the same clash as the music listener's setter.
     */
    @set:JvmName("assignSelectVoiceListener")
    var selectVoiceListener: ((index: Int) -> Unit)? = null
    fun setSelectVoiceListener(listener: (index: Int) -> Unit) {
        selectVoiceListener = listener
    }


    override fun getLayoutId(): Int = R.layout.layout_musicbg_list_dialog

    /**
     * Both adapters exist from construction, but only the music one gets a preset selection in
     * initView.
     */
    val musicRvAdapter = MusicBgSongRVAdapter()

    val voiceRvAdapter = MusicBgSongRVAdapter()


    override fun initView() {

        viewModel = ViewModelProvider(this).get(MusicBgViewModel::class.java)

        setGravity(Gravity.BOTTOM)
        // Full width and a fixed 400dp height, converted to pixels.
        setDialogWidthAndHeight(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(400f))
        isCanceledOnTouchOutside = true
        // Highlights position musicIndex before any data has arrived.
        musicRvAdapter.selected = musicIndex

        rv_music.layoutManager = LinearLayoutManager(context)
        rv_voice.layoutManager = LinearLayoutManager(context)


        // context!! throws if the fragment is not attached when initView runs.
        rv_music.addItemDecoration(
            LinearItemDecoration(
                context!!, 1f,
                ResourcesCompat.getColor(resources, R.color.grey4, null)
            )
        )

        rv_voice.addItemDecoration(
            LinearItemDecoration(
                context!!, 1f,
                ResourcesCompat.getColor(resources, R.color.grey4, null)
            )
        )
        rv_music.adapter = musicRvAdapter
        rv_voice.adapter = voiceRvAdapter

        srl_music.setRefreshHeader(ClassicsHeader(context))
        srl_voice.setRefreshHeader(ClassicsHeader(context))


        observeMusicState()

    }

    /**
     * The two header rows act as tabs: showing one list hides the other, and clicking the tab
     * already shown does nothing.
     */
    override fun bindListener() {
        ll_music.setOnClickListener {
            if (srl_music.visibility != View.VISIBLE) {
                srl_music.visibility = View.VISIBLE
                srl_voice.visibility = View.GONE
            }
        }
        ll_voice.setOnClickListener {
            if (srl_voice.visibility != View.VISIBLE) {
                srl_voice.visibility = View.VISIBLE
                srl_music.visibility = View.GONE
            }
        }

        // Reports the clicked item's own index field rather than its row position.
        musicRvAdapter.setOnItemClickListener { holder, pos ->
            musicRvAdapter.selected = pos
            musicRvAdapter.notifyDataSetChanged()
            selectMusicListener?.invoke(musicRvAdapter.getItem(pos).index)

        }
        voiceRvAdapter.setOnItemClickListener { holder, pos ->
            voiceRvAdapter.selected = pos
            voiceRvAdapter.notifyDataSetChanged()
            // The voice list reports the row position itself.
            selectVoiceListener?.invoke(pos)

        }
    }


    fun deleteMusicState() {
        safeLaunch {
            viewModel.fetchMusicBgDelete()
        }
    }


    private fun observeMusicState() {
        // Each query runs in its own safeLaunch block and is not awaited, so their results may
        // land before or after the first state.
        safeLaunch {
            queryMusicBgRoomNumber()
            queryMusicBgMusicCount()
            queryMusicBgVoiceCount()
            // 仅首次订阅需要初始化操作
            var isFirstSubscribe = true
            // catch {} swallows any error and ends collection silently. Null states are skipped
            // entirely.
            viewModel.fetchMusicBgState(mDevice.id).catch { }
                .collect { musicBgState ->
                    if (musicBgState != null) {
                        viewModel.musicBgState = musicBgState
                        if (isFirstSubscribe) {
                            isFirstSubscribe = false
                            // Runs only once, so later state emissions do not start duplicate list
                            // collectors.
                            observeMusicBgLists()
                        }
                        // The counts come from the state, not from the sizes of the loaded lists.
                        tv_music_num.text = "音乐列表(${musicBgState.musicCount})"
                        tv_voice_num.text = "语音列表(${musicBgState.voiceCount})"
                    }
                }
        }
    }


    private fun observeMusicBgLists() {
        safeLaunch {
            viewModel.fetchMusicBgMusics()
                    .catch { }
                    .collect { list ->
                        musicRvAdapter.clear()
                        musicRvAdapter.addAll(list)
                        musicRvAdapter.notifyDataSetChanged()
                    }
        }
        safeLaunch {
            viewModel.fetchMusicBgVoices()
                    .catch { }
                    .collect { list ->


                        for (music in list) {
                            // Worked example: "03-Hello.txt" gives star = 3 and end = 8, so the
                            // name becomes "Hello". Without a "-", indexOf returns -1 and star is
                            // 0. Without ".txt", end is -1 and the rest after star is kept. Names
                            // are changed in place on the emitted items.
                            val star = music.name.indexOf("-") + 1
                            val end = music.name.indexOf(".txt")
                            if (end > 0) music.name = music.name.substring(star, end) //截取 "-" 之后、".txt" 之前的部分作为名称
                            else music.name = music.name.substring(star)

                        }


                        // Clear, add and full notify replace the whole list on each emission.
                        voiceRvAdapter.clear()
                        voiceRvAdapter.addAll(list)
                        voiceRvAdapter.notifyDataSetChanged()
                    }
        }
    }


    private fun queryMusicBgRoomNumber() {
        safeLaunch {
            viewModel.queryMusicBgRoomNumber(mDevice)
        }
    }

    private fun queryMusicBgMusicCount() {
        safeLaunch {
            viewModel.queryMusicBgMusicCount(mDevice)
        }
    }

    private fun queryMusicBgVoiceCount() {
        safeLaunch {
            viewModel.queryMusicBgVoiceCount(mDevice)
        }
    }


    /**
     * Also deletes the state when the dialog is destroyed, as deleteMusicState does.
     */
    override fun onDestroy() {
        super.onDestroy()
        Log.d( "onDestroy: ","关闭播放列表")
        safeLaunch {
            viewModel.fetchMusicBgDelete()
        }
    }

}
