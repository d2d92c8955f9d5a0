/*
 * Lets the user pick one entry from a background-music device's music list or voice list and turns
 * that pick into a scene execute action. initData starts observeMusicState, which requests the
 * room number and then collects the device's state. The first non-null state triggers the count
 * queries and starts observing both lists. Every state updates the count labels. The two list
 * click handlers keep only one list selected and set isMusic, which getExecutes reads to choose
 * which list's selection becomes the playback command.
 */
package com.torbenix.module_scene.ui.addsceneexecute.selectfunctiondetail.musicbgfunctiondetail

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.module_scene.R
import com.torbenix.module_scene.entity.SmartExecuteDevice
import com.torbenix.module_scene.ui.addsceneexecute.selectfunctiondetail.BaseFunctionDetailFragment
import com.torbenix.module_scene.ui.addsceneexecute.selectfunctiondetail.SelectFunctionDetailViewModel
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.MusicBgState
import com.example.penn.jz_core.command.device.MusicBackgroundCommand
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.NewLinearLayoutManager
import pers.dpal.common.util.ToastUtils
import java.util.ArrayList

class MusicBgFunctionDetailFragment constructor(device: Device) :
    BaseFunctionDetailFragment<SelectFunctionDetailViewModel>(device) {

    /**
     * Replaced by each non-null state emission. The count queries and the list flows read it only
     * once, when they start, so they use the state from the first emission.
     */
    var musicState = MusicBgState()

    /**
     * Both adapters are separate instances of the same type; their selected field holds the picked
     * position, or -1 when nothing in that list is picked.
     */
    val musicRvAdapter = MusicBgSongRVAdapter()
    val voiceRvAdapter = MusicBgSongRVAdapter()

    /**
     * Tells getExecutes which adapter's selection to use. It defaults to true, so with no click
     * getExecutes checks the music list and reports that nothing was chosen.
     */
    var isMusic = true

    companion object {
        fun newInstance(device: Device) = MusicBgFunctionDetailFragment(device)
    }

    override fun getLayoutId(): Int = R.layout.fragment_musicbg_function_detail

    /**
     * Both lists get the same setup: a linear layout manager, a 1f divider in grey4, their
     * adapter, and a classic header on their refresh layout. context!! throws if the fragment is
     * not attached.
     */
    override fun initView() {
        // 初始化列表
        requireView().findViewById<RecyclerView>(R.id.rv_music).layoutManager =
            NewLinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_voice).layoutManager =
            NewLinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_music).addItemDecoration(
            LinearItemDecoration(context!!, 1f, ResourcesCompat.getColor(resources, R.color.grey4, null))
        )
        requireView().findViewById<RecyclerView>(R.id.rv_voice).addItemDecoration(
            LinearItemDecoration(context!!, 1f, ResourcesCompat.getColor(resources, R.color.grey4, null))
        )
        requireView().findViewById<RecyclerView>(R.id.rv_music).adapter = musicRvAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_voice).adapter = voiceRvAdapter
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_music)
            .setRefreshHeader(ClassicsHeader(context))
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_voice)
            .setRefreshHeader(ClassicsHeader(context))
    }

    override fun initData() {
        observeMusicState()
    }

    override fun bindListener() {

        // Shows the music panel and hides the voice panel only when music is not already visible.
        // Selection and isMusic are left unchanged, so switching tabs alone does not change what
        // getExecutes builds.
        requireView().findViewById<LinearLayout>(R.id.ll_music).setOnClickListener {
            if (requireView().findViewById<SmartRefreshLayout>(R.id.srl_music).visibility != View.VISIBLE) {
                requireView().findViewById<SmartRefreshLayout>(R.id.srl_music).visibility =
                    View.VISIBLE
                requireView().findViewById<SmartRefreshLayout>(R.id.srl_voice).visibility =
                    View.GONE
            }

        }

        requireView().findViewById<LinearLayout>(R.id.ll_voice).setOnClickListener {
            if (requireView().findViewById<SmartRefreshLayout>(R.id.srl_voice).visibility != View.VISIBLE) {
                requireView().findViewById<SmartRefreshLayout>(R.id.srl_voice).visibility =
                    View.VISIBLE
                requireView().findViewById<SmartRefreshLayout>(R.id.srl_music).visibility =
                    View.GONE
            }
        }

        // 监听列表点击事件
        musicRvAdapter.setOnItemClickListener { _, position ->
            isMusic = true
            // Picking in one list resets the other list to -1, so at most one list has a selection
            // and isMusic names that list.
            musicRvAdapter.selected = position
            musicRvAdapter.notifyDataSetChanged()
            voiceRvAdapter.selected = -1
            voiceRvAdapter.notifyDataSetChanged()
        }

        voiceRvAdapter.setOnItemClickListener { _, position ->
            isMusic = false
            voiceRvAdapter.selected = position
            voiceRvAdapter.notifyDataSetChanged()
            musicRvAdapter.selected = -1
            musicRvAdapter.notifyDataSetChanged()
        }

    }

    private fun observeMusicState() {
        // 订阅背景音乐状态变化，首次拿到状态时初始化数据
        safeLaunch {
            // 初始化状态
            queryMusicBgRoomNumber()
            // Local to this coroutine, so the one-time setup below runs once per observeMusicState
            // call even though the flow keeps emitting.
            var isFirst = true
            // The empty catch ends collection quietly on an error, and null states are skipped
            // without touching the labels.
            viewModel.fetchMusicBgState(device.id).catch {}.collect { state ->
                if (state != null) {
                    musicState = state
                    // 第一次拿到状态后开始初始化
                    if (isFirst) {
                        isFirst = false
                        // Both count requests receive musicState, which at this point is the first
                        // non-null state just assigned.
                        queryMusicBgMusicCount()
                        queryMusicBgVoiceCount()

                        observeMusicBgLists()
                    }
                    // Rewritten on every emission; for example, a musicCount of 12 puts (12) at
                    // the end of the music label.
                    requireView().findViewById<TextView>(R.id.tv_music_num).text =
                        "音乐列表(" + state.musicCount + ")"
                    requireView().findViewById<TextView>(R.id.tv_voice_num).text =
                        "语音列表(" + state.voiceCount + ")"
                }
            }
        }
    }

    fun observeMusicBgLists() {
        safeLaunch {
            // Each emission replaces the whole music list rather than merging into it.
            viewModel.fetchMusicBgMusics(musicState).catch {}.collect { musics ->
                musicRvAdapter.clear()
                musicRvAdapter.addAll(musics)
                musicRvAdapter.notifyDataSetChanged()
            }
        }

        safeLaunch {
            viewModel.fetchMusicBgVoices(musicState).catch {}.collect { voices ->

                for (song in voices) {
                    // Keeps the text after the first "-" and before ".txt". For example,
                    // "03-Welcome.txt" gives startIndex 3 and endIndex 10, so the result is
                    // "Welcome". With no "-", indexOf returns -1, so startIndex is 0. With no
                    // ".txt", the rest of the name is kept. The song objects are changed in place
                    // before they reach the adapter.
                    val startIndex = song.name.indexOf("-") + 1
                    val endIndex = song.name.indexOf(".txt")
                    if (endIndex > 0) {
                        song.name = song.name.substring(startIndex, endIndex)
                    } else {
                        song.name = song.name.substring(startIndex)
                    }
                }

                voiceRvAdapter.clear()
                voiceRvAdapter.addAll(voices)
                voiceRvAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * 请求房间号，初始只需请求一次
     */
    fun queryMusicBgRoomNumber() {
        // Runs in its own coroutine, so observeMusicState does not wait for the room number before
        // it starts collecting state.
        safeLaunch {
            viewModel.queryMusicBgRoomNumber(device)
        }
    }

    /**
     * 请求音乐数量
     */
    fun queryMusicBgMusicCount() {
        safeLaunch {
            viewModel.queryMusicBgMusicCount(device, musicState)
        }
    }

    /**
     * 请求语音数量
     */
    fun queryMusicBgVoiceCount() {
        safeLaunch {
            viewModel.queryMusicBgVoiceCount(device, musicState)
        }
    }


    /**
     * Runs on the IO dispatcher and returns null after a toast when no gateway is found or the
     * active list has no selection. Otherwise it fills an empty execute device with a command
     * built from the gateway and device zigbee MACs, the room number and the selected position.
     */
    override suspend fun getExecutes(): SmartExecuteDevice? {
        return withContext(Dispatchers.IO) {
            val gateway = viewModel.getGateway()
            if (gateway == null) {
                ToastUtils.showToast("找不到当前家庭下的网关信息")
                return@withContext null
            }

            // 构建子设备执行动作
            val smartExecuteDevice =
                viewModel.getEmptyExecuteDevice(device, gateway.zigbeeMac!!, 0x01)
            // 构建播放控制字符串
            if (isMusic) {
                // A negative value means nothing is picked in the list that isMusic points to.
                if (musicRvAdapter.selected < 0) {
                    ToastUtils.showToast("请选择音乐或者语音")
                    return@withContext null
                }
                // The adapter position is passed as-is as the target index in the command, so list
                // order must match the device's track order.
                val musicBackgroundCommand =
                    MusicBackgroundCommand.getInstance().getControlTargetMusicCmd(
                        gateway.zigbeeMac!!, device.zigbeeMac, musicState.roomNumber, musicRvAdapter.selected
                    )
                // The description is the play prefix followed by the selected item's displayed
                // name; for voices, that is the trimmed name.
                smartExecuteDevice.stateDes = "播放" + musicRvAdapter.getItem(musicRvAdapter.selected).name
                Log.d("getExecutes: ", musicRvAdapter.selected.toString())
                smartExecuteDevice.cmd = musicBackgroundCommand
            } else {
                if (voiceRvAdapter.selected < 0) {
                    ToastUtils.showToast("请选择音乐或者语音")
                    return@withContext null
                }
                val musicBackgroundCommand =
                    MusicBackgroundCommand.getInstance().getControlTargetVoiceCmd(
                        gateway.zigbeeMac!!, device.zigbeeMac, musicState.roomNumber, voiceRvAdapter.selected
                    )
                smartExecuteDevice.stateDes = "播放" + voiceRvAdapter.getItem(voiceRvAdapter.selected).name
                smartExecuteDevice.cmd = musicBackgroundCommand
            }

            return@withContext smartExecuteDevice
        }
    }

    override suspend fun getExecutesList(): ArrayList<SmartExecuteDevice> {
        TODO("Not yet implemented")
    }

    override fun onDestroy() {
        super.onDestroy()
        // After the fragment is destroyed, it launches the view model's fetchMusicBgDelete.
        safeLaunch {
            viewModel.fetchMusicBgDelete()
        }
    }

}
