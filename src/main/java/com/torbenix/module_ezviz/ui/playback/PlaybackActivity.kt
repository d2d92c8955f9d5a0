/*
 * Plays back one day of a camera's recordings, taken either from the device's own storage or from
 * the cloud, on a SurfaceView through an EZOpenSDK EZPlayer. The camera and the source type come
 * from the intent in preInitView, and initView then builds the player, binds the surface, supplies
 * any verify code and builds the date picker. initData, the day arrows and the picker each call a
 * fetch function that collects a record list from the view model, draws its spans on the time
 * ruler and starts one file. Player messages arrive in mHandler, which chains to the next file,
 * starts the once-a-second ruler sync and handles verify-code errors. position, the two file
 * lists, recordInfos and currentCalendar are shared state, read and written by the listeners, the
 * fetches and the handlers.
 */
package com.torbenix.module_ezviz.ui.playback

import android.graphics.Color
import android.media.MediaScannerConnection
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.SurfaceHolder
import android.view.View
import android.widget.LinearLayout

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.torbenix.module_ezviz.R
import com.torbenix.module_ezviz.db.entity.EzvizCamera
import com.torbenix.module_ezviz.dialog.VerifyCodeInput
import com.torbenix.module_ezviz.util.BitmapUtil
import com.torbenix.module_ezviz.widget.timeruler.RecordInfo
import com.torbenix.module_ezviz.widget.timeruler.TimeRulerView
import com.orhanobut.logger.Logger
import com.videogo.errorlayer.ErrorInfo
import com.videogo.openapi.EZOpenSDK
import com.videogo.openapi.EZPlayer
import com.videogo.openapi.bean.EZCloudRecordFile
import com.videogo.openapi.bean.EZDeviceRecordFile
import com.videogo.util.SDCardUtil

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.activity_playback.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.AESUtils
import pers.dpal.common.util.ToastUtils

class PlaybackActivity : BaseViewModelActivity<PlaybackViewModel>() {

    // 0:本地录像视频 1:云录像
    var type: Int = 0
    /**
     * True only between a successful startLocalRecordWithFile and stopRealPlayRecord;
     * onRecordBtnClick uses it to choose between starting and stopping.
     */
    private var isRecording: Boolean = false
    /**
     * Full path of the mp4 being recorded, built from the current millis; stopRealPlayRecord reads
     * it to hand the file to the media scanner.
     */
    private var path: String? = null
    /**
     * Index of the playing file in whichever list matches type; the 201 branch of mHandler
     * increments it to move to the next file.
     */
    var position: Int = 0
    /**
     * Start and stop times in epoch millis of the spans drawn on the ruler; moveFinish tests a
     * dragged time against them.
     */
    var recordInfos: ArrayList<RecordInfo> = ArrayList()

    /**
     * Set from the intent in preInitView, so it must exist before initView runs; its code field
     * holds the AES-encrypted verify code.
     */
    lateinit var camera: EzvizCamera

    /**
     * Seconds shown while recording; reset to 0 each time recording starts or stops.
     */
    private var recordingTime: Int = 0
    lateinit var mPlayer: EZPlayer
    /**
     * The day being browsed; the picker and the day arrows change it, and the fetch functions and
     * timeHandler read it.
     */
    lateinit var currentCalendar: Calendar
    /**
     * Built at the end of initView and shown when the date label is tapped.
     */
    private var timePickerView: TimePickerView? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_playback
    }

    override fun preInitView() {
        // The !! throws if the "camera" extra is missing, so the caller must always supply it.
        camera = intent.getParcelableExtra("camera")!!
        type = intent.getIntExtra("type", 0)
    }

    override fun initView() {
        currentCalendar = Calendar.getInstance()
        trv.setCurrentDay(currentCalendar)
        // A non-zero "start" extra moves the browsed day to the day of that timestamp, so the
        // label and the first fetch use that day.
        val start = intent.getLongExtra("start", 0)
        if (start != 0L) {
            currentCalendar.timeInMillis = start
        }
        val sdf = SimpleDateFormat("yyyy年MM月dd日")
        val date: String = sdf.format(currentCalendar.time)
        tv_data.text = date
        // Next is re-enabled by the previous arrow, or by the picker when the chosen day isn't
        // today.
        iv_next.isEnabled = false
        mPlayer = EZOpenSDK.getInstance()
            .createPlayer(camera.deviceSerial, camera.channelNo)
        // Player status and error messages are delivered to mHandler, which drives the playlist
        // and the UI state.
        mPlayer.setHandler(mHandler)
        // 加载视频图像
        val videoHolder = sv.holder
        // The player can only render while it holds a live holder, so the holder is attached on
        // creation and set to null on destruction.
        videoHolder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(p0: SurfaceHolder) {
                mPlayer.setSurfaceHold(p0)
            }

            override fun surfaceChanged(
                p0: SurfaceHolder,
                p1: Int,
                p2: Int,
                p3: Int
            ) {

            }

            override fun surfaceDestroyed(p0: SurfaceHolder) {
                mPlayer.setSurfaceHold(null)
            }

        })

        // For an encrypted camera, a stored code is decrypted locally; with no stored code it is
        // fetched through the view model and decrypted, and a failed fetch is swallowed, leaving
        // no code set.
        if (camera.isEncrypt == 1) {
            if (TextUtils.isEmpty(camera.code)) {
                safeLaunch {
                    viewModel.fetchVideoCode(camera)
                        .catch {

                        }
                        .collect {
                            if (!TextUtils.isEmpty(it.dataObject)) {
                                val code = AESUtils.decrypt(it.dataObject)
                                mPlayer.setPlayVerifyCode(code)
                            }
                        }
                }
            } else {
                val code = AESUtils.decrypt(camera.code)
                mPlayer.setPlayVerifyCode(code)
            }
        } else {
            mPlayer.startRealPlay()
        }

        // The picker range runs from three years before now up to now, so no future day can be
        // chosen.
        val startCalendar: Calendar = Calendar.getInstance()
        startCalendar.add(Calendar.YEAR, -3)
        // Only the year, month and day wheels are shown (the first three flags of setType). On
        // confirm it stops playback, shows the loader, moves currentCalendar to the chosen date,
        // refetches for the current type and enables next unless the day is today.
        timePickerView = TimePickerBuilder(
            this
        ) { date, _ ->
            mPlayer.stopPlayback()
            tv_finish.visibility = View.GONE
            tv_no_record.visibility = View.GONE
            ll_loading.visibility = View.VISIBLE
            currentCalendar.time = date
            val format: String = SimpleDateFormat("yyyy年MM月dd日").format(date)
            tv_data.text = format
            when (type) {
                0 -> {
                    fetchLocalVideoRecord()
                }

                1 -> {
                    fetchCloudVideoRecord()
                }

                else -> {

                }
            }
            val now = Calendar.getInstance()
            // Year, month and day of year must all match for the day to count as today; only then
            // is next disabled.
            if (now[Calendar.YEAR] == currentCalendar[Calendar.YEAR]
                && now[Calendar.MONTH] == currentCalendar[Calendar.MONTH]
                && now[Calendar.DAY_OF_YEAR] == currentCalendar[Calendar.DAY_OF_YEAR]) {
                iv_next.isEnabled = false
            } else {
                iv_next.isEnabled = true
            }
        }
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setCancelText(getString(R.string.common_cancel))
            .setSubmitText("确定")
            .setContentTextSize(24)
            .setTitleSize(20)
            .setOutSideCancelable(false)
            .isCyclic(true)
            .setSubmitColor(-0x69b903)
            .setCancelColor(Color.BLACK)
            .setTitleBgColor(Color.WHITE)
            .setBgColor(Color.WHITE)
            .setDate(currentCalendar)
            .setRangDate(startCalendar, Calendar.getInstance())
            .setLabel("年", "月", "日", "时", "分", "秒")
            .isCenterLabel(false)
            .isDialog(true)
            .build()
    }

    /**
     * First fetch for the day set up in initView; any type other than 0 or 1 loads nothing.
     */
    override fun initData() {
        when (type) {
            0 -> {
                fetchLocalVideoRecord()
            }

            1 -> {
                fetchCloudVideoRecord()
            }

            else -> {

            }
        }
    }

    override fun bindListener() {
        iv_play_stop.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // isSelected mirrors the playing state set by setPlayStatus, so a tap while
                // playing pauses and a tap while paused resumes.
                if (iv_play_stop.isSelected) {
                    setPlayStatus(false)
                    mPlayer.pausePlayback()
                } else {
                    setPlayStatus(true)
                    mPlayer.resumePlayback()
                }
            }

        })

        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        iv_sound.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The selected state from setVoiceStatus decides whether this tap closes or opens
                // sound.
                if (iv_sound.isSelected) {
                    mPlayer.closeSound()
                    setVoiceStatus(false)
                    ToastUtils.showToast(R.string.video_sound_close)
                } else {
                    mPlayer.openSound()
                    setVoiceStatus(true)
                    ToastUtils.showToast(R.string.video_sound_open)
                }
            }

        })

        // Called when the user stops dragging the ruler, with the time under the cursor in millis;
        // it checks in turn for spans, for a loaded file list and for a span that covers the time,
        // and shows a toast and hides the loader if any check fails.
        trv.setListener(object : TimeRulerView.OnMoveListener {
            override fun moveFinish(date: Long) {
                if (recordInfos.isEmpty()) {
                    ll_loading.visibility = View.GONE
                    ToastUtils.showToast("该日没有录像，请选择其他日期")
                    return
                }
                // The list checked and played depends on type: 1 uses the cloud files, anything
                // else the device files.
                val recordFiles = if (type == 1) ezCloudRecordFiles else ezDeviceRecordFiles
                if (recordFiles.isNullOrEmpty()) {
                    ll_loading.visibility = View.GONE
                    ToastUtils.showToast("该日没有录像，请选择其他日期")
                    return
                }
                // Both bounds are inclusive, so a drag landing exactly on a span's start or stop
                // time still counts as covered.
                if (recordInfos.none { date >= it.startTime && date <= it.endTime }) {
                    ll_loading.visibility = View.GONE
                    ToastUtils.showToast("该时间没有录像，请选择其他时间")
                    return
                }
                mPlayer.stopPlayback()
                ll_loading.visibility = View.VISIBLE
                tv_finish.visibility = View.GONE
                tv_no_record.visibility = View.GONE
                // Only the first span covering the time is used; its index in recordInfos picks
                // the file from the current type's list.
                val calendar = Calendar.getInstance()
                for (info in recordInfos) {
                    if (date < info.startTime || date > info.endTime) {
                        continue
                    }
                    position = recordInfos.indexOf(info)
                    if (position >= recordInfos.size) {
                        return
                    }
                    tv_finish.visibility = View.GONE
                    if (type == 0) {
                        mPlayer.startPlayback(ezDeviceRecordFiles!![position])
                    } else if (type == 1) {
                        mPlayer.startPlayback(ezCloudRecordFiles!![position])
                    }
                    // After the file starts, playback seeks to the dragged time instead of playing
                    // from the file's beginning.
                    calendar.timeInMillis = date
                    mPlayer.seekPlayback(calendar)
                    break
                }
            }
        })

        // Steps one day back and refetches; any earlier day is before today, so next is always
        // enabled here.
        iv_previous.setOnClickListener {
            mPlayer.stopPlayback()
            tv_finish.visibility = View.GONE
            tv_no_record.visibility = View.GONE
            ll_loading.visibility = View.VISIBLE
            currentCalendar.add(Calendar.DAY_OF_YEAR, -1)
            val format: String = SimpleDateFormat("yyyy年MM月dd日").format(currentCalendar.time)
            tv_data.text = format
            when (type) {
                0 -> {
                    fetchLocalVideoRecord()
                }

                1 -> {
                    fetchCloudVideoRecord()
                }

                else -> {

                }
            }
            iv_next.isEnabled = true
        }

        // Steps one day forward and refetches; reaching today disables next, so the user can't
        // step past today.
        iv_next.setOnClickListener {
            mPlayer.stopPlayback()
            tv_finish.visibility = View.GONE
            tv_no_record.visibility = View.GONE
            ll_loading.visibility = View.VISIBLE
            currentCalendar.add(Calendar.DAY_OF_YEAR, 1)
            val format: String = SimpleDateFormat("yyyy年MM月dd日").format(currentCalendar.time)
            tv_data.text = format
            when (type) {
                0 -> {
                    fetchLocalVideoRecord()
                }

                1 -> {
                    fetchCloudVideoRecord()
                }

                else -> {

                }
            }
            val now = Calendar.getInstance()
            if (now[Calendar.YEAR] == currentCalendar[Calendar.YEAR]
                && now[Calendar.MONTH] == currentCalendar[Calendar.MONTH]
                && now[Calendar.DAY_OF_YEAR] == currentCalendar[Calendar.DAY_OF_YEAR]) {
                iv_next.isEnabled = false
            }
        }

        tv_data.setOnClickListener {
            // The !! relies on initView having built the picker before listeners can fire.
            timePickerView!!.show()
        }

        iv_screenshot.setOnClickListener {
            onCapturePicBtnClick()
        }

        iv_video_recording.setOnClickListener {
            onRecordBtnClick()
        }
    }

    /**
     * The last lists fetched for each source; moveFinish and the 201 branch of mHandler index into
     * them with position, and they stay null until a fetch emits.
     */
    var ezDeviceRecordFiles: List<EZDeviceRecordFile>? = null
    var ezCloudRecordFiles: List<EZCloudRecordFile>? = null

    /**
     * Clears the spans before launching, so the ruler is empty while loading, then keeps only
     * files that overlap the day from 00:00:01 to 23:59:59. For example, a file running from 23:30
     * the previous day to 00:20 is kept, because it stops after 00:00:01 and starts before
     * 23:59:59. When it is the first file on a past day, it begins before 00:00:01, so playback
     * seeks to 00:00:01.
     */
    private fun fetchLocalVideoRecord() {
        recordInfos.clear()
        trv.clearVideoInfos()
        safeLaunch {
            viewModel.fetchLocalVideoRecord(camera, currentCalendar)
                .collect {
                    // Cleared again inside collect so that a second emission replaces the spans
                    // instead of adding to them.
                    recordInfos.clear()
                    trv.clearVideoInfos()
                    ezDeviceRecordFiles = it
                    val now = Calendar.getInstance()
                    tv_finish.visibility = View.GONE
                    if (it.isEmpty()) {
                        ll_loading.visibility = View.GONE
                        tv_no_record.visibility = View.VISIBLE
                    } else {
                        // Both bounds are copies of currentCalendar with only the time of day
                        // changed, so they stay on the browsed day.
                        val startCalendar: Calendar = Calendar.getInstance()
                        startCalendar.timeInMillis = currentCalendar.timeInMillis
                        startCalendar.set(Calendar.HOUR_OF_DAY, 0)
                        startCalendar.set(Calendar.MINUTE, 0)
                        startCalendar.set(Calendar.SECOND, 1)
                        val endCalender: Calendar = Calendar.getInstance()
                        endCalender.timeInMillis = currentCalendar.timeInMillis
                        endCalender.set(Calendar.HOUR_OF_DAY, 23)
                        endCalender.set(Calendar.MINUTE, 59)
                        endCalender.set(Calendar.SECOND, 59)
                        var flag = false
                        // When both extras are non-zero, the exact range they give is played
                        // instead of a file chosen from the list.
                        val start = intent.getLongExtra("start", 0)
                        val end = intent.getLongExtra("end", 0)
                        // On today, a file that contains the current time is played and the ruler
                        // is moved to its start.
                        if (now[Calendar.YEAR] == currentCalendar[Calendar.YEAR]
                            && now[Calendar.DAY_OF_YEAR] == currentCalendar[Calendar.DAY_OF_YEAR]
                        ) {
                            for (file in it) {
                                if (file.stopTime.timeInMillis > startCalendar.timeInMillis
                                    && file.startTime.timeInMillis < endCalender.timeInMillis
                                ) {
                                    recordInfos.add(RecordInfo(file.startTime.timeInMillis, file.stopTime.timeInMillis))
                                    if (start != 0L && end != 0L) {
                                        val playStart: Calendar = Calendar.getInstance()
                                        playStart.timeInMillis = start
                                        val playEnd: Calendar = Calendar.getInstance()
                                        playEnd.timeInMillis = end
                                        mPlayer.startPlayback(playStart, playEnd)
                                        trv.moveTodate(start)
                                        flag = true
                                    } else {
                                        if (System.currentTimeMillis() > file.startTime.timeInMillis
                                            && System.currentTimeMillis() < file.stopTime.timeInMillis) {
                                            position = it.indexOf(file)
                                            mPlayer.startPlayback(file)
                                            trv.moveTodate(file.startTime.timeInMillis)
                                            flag = true
                                        }
                                    }
                                }
                            }
                            // If no file was started in the loop, the last file in the list is
                            // played.
                            if (!flag) {
                                position = it.size - 1
                                // A last file that began before the day is sought forward to the
                                // day's start, so the playback time matches the ruler.
                                if (it[it.size - 1].startTime.timeInMillis < startCalendar.timeInMillis) {
                                    mPlayer.startPlayback(it[it.size - 1])
                                    mPlayer.seekPlayback(startCalendar)
                                    trv.moveTodate(startCalendar.timeInMillis)
                                } else {
                                    mPlayer.startPlayback(it[it.size - 1])
                                    trv.moveTodate(it[it.size - 1].startTime.timeInMillis)
                                }
                            }
                        } else {
                            for (file in it) {
                                if (file.stopTime.timeInMillis > startCalendar.timeInMillis
                                    && file.startTime.timeInMillis < endCalender.timeInMillis) {
                                    recordInfos.add(RecordInfo(file.startTime.timeInMillis, file.stopTime.timeInMillis))
                                }
                            }
                            if (start != 0L && end != 0L) {
                                val playStart: Calendar = Calendar.getInstance()
                                playStart.timeInMillis = start
                                val playEnd: Calendar = Calendar.getInstance()
                                playEnd.timeInMillis = end
                                mPlayer.startPlayback(playStart, playEnd)
                                trv.moveTodate(start)
                            } else {
                                // On a past day with no range from the extras, playback starts
                                // from the first file, seeking to the day's start if that file
                                // began on the previous day.
                                position = 0
                                if (it[0].startTime.timeInMillis > startCalendar.timeInMillis) {
                                    mPlayer.startPlayback(it[0])
                                    trv.moveTodate(it[0].startTime.timeInMillis)
                                } else {
                                    mPlayer.startPlayback(it[0])
                                    mPlayer.seekPlayback(startCalendar)
                                    trv.moveTodate(startCalendar.timeInMillis)
                                }
                            }
                        }
                        // Hands the collected spans to the ruler once the list has been walked.
                        trv.setCalstuff(recordInfos)
                    }
                }
        }
    }

    /**
     * Cloud version: every file returned becomes a span, with no day-bounds filter and no
     * start/end extras. On today it plays a file that contains the current time, or else the last
     * file; on a past day it plays the first file.
     */
    private fun fetchCloudVideoRecord() {
        recordInfos.clear()
        trv.clearVideoInfos()
        safeLaunch {
            viewModel.fetchCloudVideoRecord(camera, currentCalendar)
                .collect {
                    ezCloudRecordFiles = it
                    tv_finish.visibility = View.GONE
                    if (it.isEmpty()) {
                        ll_loading.visibility = View.GONE
                        tv_no_record.visibility = View.VISIBLE
                        // An empty list leaves recordInfos empty, so a later ruler drag stops at
                        // the first check in moveFinish.
                        return@collect
                    }
                    var flag = false
                    val now = Calendar.getInstance()
                    if (now[Calendar.YEAR] == currentCalendar[Calendar.YEAR]
                        && now[Calendar.DAY_OF_YEAR] == currentCalendar[Calendar.DAY_OF_YEAR]
                    ) {
                        for (file in it) {
                            recordInfos.add(RecordInfo(file.startTime.timeInMillis, file.stopTime.timeInMillis))
                            if (System.currentTimeMillis() > file.startTime.timeInMillis
                                && System.currentTimeMillis() < file.stopTime.timeInMillis) {
                                position = it.indexOf(file)
                                mPlayer.startPlayback(file)
                                flag = true
                            }
                        }
                        if (!flag) {
                            position = it.size - 1
                            mPlayer.startPlayback(it[it.size - 1])
                            trv.moveTodate(it[it.size - 1].startTime.timeInMillis)
                        }
                    } else {
                        for (file in it) {
                            recordInfos.add(RecordInfo(file.startTime.timeInMillis, file.stopTime.timeInMillis))
                        }
                        position = 0
                        mPlayer.startPlayback(it[0])
                        trv.moveTodate(it[0].startTime.timeInMillis)
                    }
                    trv.setCalstuff(recordInfos)
                }
        }
    }

    /**
     * Moves the ruler to the player's on-screen time once a second; the 205 branch of mHandler
     * starts it.
     */
    val timeHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                // osdTime can be null, and the ruler is moved only when it isn't.
                val osd = mPlayer.osdTime
                val startCalendar = Calendar.getInstance()
                startCalendar.timeInMillis = currentCalendar.timeInMillis
                startCalendar.set(Calendar.HOUR_OF_DAY, 0)
                startCalendar.set(Calendar.MINUTE, 1)
                startCalendar.set(Calendar.SECOND, 20)
                val endCalendar = Calendar.getInstance()
                endCalendar.timeInMillis = currentCalendar.timeInMillis
                endCalendar.set(Calendar.HOUR_OF_DAY, 23)
                endCalendar.set(Calendar.MINUTE, 59)
                endCalendar.set(Calendar.SECOND, 59)
                if (osd != null) {
                    trv.moveTodate(osd.timeInMillis)
                }
            }
            // Every message reschedules only while the play button is selected, so pausing ends
            // the loop and the next 205 message starts it again.
            if (iv_play_stop.isSelected) {
                sendEmptyMessageDelayed(1, 1000)
            }
        }
    }

    /**
     * Any message whose obj is an ErrorInfo with a description is toasted first, then the what
     * code picks the UI reaction.
     */
    private val mHandler: Handler = Handler { msg ->
        Log.d("---VIDEO----", msg.toString())
        var info: ErrorInfo? = null
        (msg.obj as? ErrorInfo)?.let {
            info = it
            if (info?.description != null) {
                ToastUtils.showToast(info?.description)
            }
        }
        when (msg.what) {
            206 -> {
                setPlayStatus(false)
                // The !! expects every 206 message to carry an ErrorInfo in obj.
                val errorCode = info!!.errorCode
                Log.d(
                    "EZ",
                    "Code:" + info!!.moduleCode + " description:" + info!!.description + " sulution:" + info!!.sulution
                )
                when (errorCode) {
                    // These two codes stop playback and ask the user for a code; the entered code
                    // is stored AES-encrypted on the camera and saved through the view model,
                    // while the player gets it in plain form before playback resumes.
                    400035, 400036 -> {
                        mPlayer.stopPlayback()
                        VerifyCodeInput.VerifyCodeInputDialog(this, object : VerifyCodeInput.VerifyCodeInputListener {
                            override fun onInputVerifyCode(verifyCode: String) {
                                val code = AESUtils.encrypt(verifyCode)
                                camera.code = code
                                safeLaunch { viewModel.updateVideoCode(camera).collect {} }
                                mPlayer.setPlayVerifyCode(verifyCode)
                                mPlayer.resumePlayback()
                            }

                        }).show()
                    }

                    400901 -> {
                        ToastUtils.showToast(R.string.video_fail_device_not_exist)
                        mPlayer.stopPlayback()
                    }
                    400034 -> {
                        ToastUtils.showToast(R.string.video_fail_connect_device)
                        mPlayer.stopPlayback()
                    }
                    else -> {}
                }
            }
            // Advances to the next file of the current type's list. For example, with 3 files and
            // index 2 playing, position becomes 3, which is not below 3, so the finished label is
            // shown instead of starting a file.
            201 -> {
                setPlayStatus(false);
                position++
                tv_finish.visibility = View.GONE
                when (type) {
                    0 -> {
                        if (position >= ezDeviceRecordFiles!!.size) {
                            tv_finish.visibility = View.VISIBLE
                        } else {
                            mPlayer.startPlayback(ezDeviceRecordFiles!![position])
                        }
                    }

                    1 -> {
                        if (position >= ezCloudRecordFiles!!.size) {
                            tv_finish.visibility = View.VISIBLE
                        } else {
                            mPlayer.startPlayback(ezCloudRecordFiles!![position])
                        }
                    }

                    else -> {

                    }
                }
            }
            // Marks the state as playing, starts the ruler sync, turns sound on and hides the
            // loader.
            205 -> {
                setPlayStatus(true)
                timeHandler.sendEmptyMessageDelayed(1, 1000)
                mPlayer.openSound()
                setVoiceStatus(true)
                findViewById<LinearLayout>(R.id.ll_loading).visibility = View.GONE
            }
            221 -> {
                setPlayStatus(false)
            }
            212 -> Log.d("EZ", "录像成功")
            213 -> Log.d("EZ", "录像失败")
            else -> {

            }
        }
        // Returning false leaves the message unconsumed by the callback, so the Handler's own
        // handleMessage still runs, which does nothing here.
        false
    }

    /**
     * The selected flag set here is the play state that the play button listener and timeHandler
     * read.
     */
    fun setPlayStatus(isPlay: Boolean) {
        iv_play_stop.isSelected = isPlay
        if (isPlay) {
            iv_play_stop.setImageResource(R.drawable.icon_stop)
        } else {
            iv_play_stop.setImageResource(R.drawable.icon_camera_play)
        }
    }

    /**
     * The selected flag is the sound state that the sound button listener reads.
     */
    fun setVoiceStatus(sound: Boolean) {
        iv_sound.isSelected = sound
        if (sound) {
            iv_sound.setImageResource(R.drawable.icon_volumn)
        } else {
            iv_sound.setImageResource(R.drawable.icon_video_mute)
        }
    }

    /**
     * Needs a usable SD card with at least 10 * 1024 * 1024 = 10,485,760 bytes free. Capture and
     * saving run on the IO dispatcher, the toast is posted back to the UI thread, and the bitmap
     * is recycled in finally even if saving throws.
     */
    private fun onCapturePicBtnClick() {
        if (!SDCardUtil.isSDCardUseable()) {
            ToastUtils.showToast(R.string.video_SDCard_disable_use)
            return
        }
        if (SDCardUtil.getSDCardRemainSize() < 10 * 1024 * 1024) {
            ToastUtils.showToast(R.string.video_record_fail_for_memory)
            return
        }
        CoroutineScope(Dispatchers.IO).safeLaunch {
            mPlayer.capturePicture().also {
                if (it != null) {
                    try {
                        // The picture goes into the app's own external files directory, under
                        // EZOpenSDK/CapturePicture/.
                        val rootDirPath = getExternalFilesDir(null)!!.absolutePath + "/EZOpenSDK/CapturePicture/"
                        BitmapUtil.saveCapturePictrue(this@PlaybackActivity, rootDirPath, it)
                        runOnUiThread {
                            ToastUtils.showToast(R.string.video_already_saved)
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    } finally {
                        it.recycle()
                    }
                }
            }
        }
    }

    /**
     * Toggles local recording, with recordingTime reset on both paths. Starting needs the same
     * card and 10 MiB free-space checks as a screenshot and creates the Records folder if it is
     * missing.
     */
    private fun onRecordBtnClick() {
        recordingTime = 0
        if (isRecording) {
            stopRealPlayRecord()
        } else {
            if (!SDCardUtil.isSDCardUseable()) {
                ToastUtils.showToast(R.string.video_SDCard_disable_use)
                return
            }
            if (SDCardUtil.getSDCardRemainSize() < 10 * 1024 * 1024) {
                ToastUtils.showToast(R.string.video_record_fail_for_memory)
                return
            }

            if (mPlayer != null) {
                Date()
                //录像内容保存到手机本地普通文件夹
                val sdcardPath = Environment.getExternalStorageDirectory()
                val recordRootPath = sdcardPath.path + "/EZOpenSDK/Records/"
                val file = File(recordRootPath)

                if (!file.exists()) {
                    file.mkdirs()
                }
                // Naming the file by the current millis gives each recording its own file, such as
                // Records/<millis>.mp4.
                path = "$recordRootPath${System.currentTimeMillis()}.mp4"
                if (mPlayer.startLocalRecordWithFile(path)) {
                    isRecording = true

                    ll_recording.visibility = View.VISIBLE
                    // Starts the once-a-second counter, which stopRealPlayRecord cancels.
                    recordingHandler.sendEmptyMessage(1)
                } else {
                    ToastUtils.showToast(R.string.video_record_fail)
                }
            }
        }
    }

    /**
     * Shows the count before incrementing it, so the label reads 0, 1, 2 and so on in seconds
     * until its messages are removed.
     */
    private val recordingHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                tv_recording_time.text = recordingTime.toString()
                recordingTime++
                sendEmptyMessageDelayed(1, 1000)
            }
        }
    }

    private fun stopRealPlayRecord() {
        // Does nothing unless a recording is running, so onDestroy can call it unconditionally.
        if (mPlayer != null && isRecording) {
            ToastUtils.showToast(R.string.video_already_saved)
            mPlayer.stopLocalRecord()
            recordingTime = 0
            isRecording = false
            ll_recording.visibility = View.GONE
            recordingHandler.removeMessages(1)

            val file = File(path)
            // Scanning the finished file makes it visible to media apps through the media store.
            MediaScannerConnection.scanFile(
                this, arrayOf(
                    file.toString()
                ), arrayOf(file.name), null
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Playback follows the activity's visibility: it resumes here and pauses in onStop.
        mPlayer.resumePlayback()
    }

    override fun onStop() {
        super.onStop()
        mPlayer.pausePlayback()
    }

    override fun onDestroy() {
        // Recording is stopped first so the file is finished and scanned; pending handler messages
        // are then removed so none touch views after destroy, and the player is released last.
        stopRealPlayRecord()
        timeHandler.removeCallbacksAndMessages(null)
        recordingHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
        mPlayer.release()
    }

}
