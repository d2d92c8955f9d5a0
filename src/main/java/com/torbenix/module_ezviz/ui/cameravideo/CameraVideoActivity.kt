/*
 * Shows a live view from one Ezviz camera on a SurfaceView and drives its controls: sound,
 * quality, full screen, two-way talk, pan/tilt, snapshots, local recording, playback and a
 * floating window. The camera arrives as a parcelable extra in preInitView. initView then creates
 * the EZPlayer, starts it through playVideo (asking for a verify code or decrypting a stored one
 * when the camera is encrypted) and gives it the surface once that surface exists. Player events
 * reach mHandler on the main thread. onResume and onPause start and stop the stream, and onDestroy
 * ends any recording before releasing the player.
 */
package com.torbenix.module_ezviz.ui.cameravideo

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.app.hubert.guide.model.HighlightOptions
import com.torbenix.module_ezviz.R
import com.torbenix.module_ezviz.db.entity.EzvizCamera
import com.torbenix.module_ezviz.dialog.VerifyCodeInput
import com.torbenix.module_ezviz.popup.selectvideolevel.SelectVideoLevelWindow
import com.torbenix.module_ezviz.ui.cameralist.CameraListActivity
import com.torbenix.module_ezviz.ui.floating.FloatingService
import com.torbenix.module_ezviz.ui.playback.PlaybackActivity
import com.torbenix.module_ezviz.util.BitmapUtil
import com.torbenix.module_ezviz.util.ServiceUtil
import com.orhanobut.logger.Logger
import com.videogo.openapi.EZConstants
import com.videogo.openapi.EZOpenSDK
import com.videogo.openapi.EZPlayer
import com.videogo.util.SDCardUtil
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Date
import kotlinx.android.synthetic.main.activity_camera_video.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.AESUtils
import pers.dpal.common.util.DensityUtil
import pers.dpal.common.util.ToastUtils

/**
 * Intent extra key with the same text as the "camera" literal used below when reading and
 * forwarding the camera.
 */
const val CAMERA = "camera"

// 播放并通过surfaceview控件预览
@RuntimePermissions
class CameraVideoActivity : BaseViewModelActivity<CameraVideoViewModel>() {

    lateinit var token: String
    lateinit var camera: EzvizCamera
    /**
     * Created in initView from the camera's serial and channel; because it is lateinit, reading it
     * before then throws.
     */
    internal lateinit var player: EZPlayer
    private var isRecording = false
    private lateinit var selectVideoLevelWindow: SelectVideoLevelWindow
    /**
     * Seconds shown while recording; recordingHandler displays the value and then increments it,
     * and both starting and stopping a recording reset it to 0.
     */
    private var recordingTime = 0
    private lateinit var highlightOptions:HighlightOptions
    /**
     * Full path of the file being recorded, kept so stopRealPlayRecord can hand that same file to
     * BitmapUtil.saveVideo.
     */
    private var path:String ?= null
    /**
     * Counts how often playVideo has opened the verify-code dialog; once it reaches 4, a toast is
     * shown instead of the dialog.
     */
    var playCount = 0
    var verifyCodeInputDialog:AlertDialog ?= null
    /**
     * Set once the user enters a code in the dialog; the code stored on camera is then the freshly
     * encrypted input.
     */
    var updateCode = false
    override fun getLayoutId() = R.layout.activity_camera_video

    override fun initData() {

    }

    override fun preInitView() {
        // The cast throws if the "camera" extra is missing, so every caller must put an
        // EzvizCamera under that key.
        camera = intent.getParcelableExtra("camera") as EzvizCamera
        Log.d("preInitView: ", camera.toString())
        highlightOptions = HighlightOptions.Builder()
            .setOnHighlightDrewListener(CameraVideoHighlightListener)
            .build()
        selectVideoLevelWindow = SelectVideoLevelWindow(this)
    }

    override fun initView() {
        // The listener stores the entered code AES-encrypted on the camera but passes the plain
        // text to the player. It then starts playback and attaches mHandler, the same steps
        // playVideo takes with a stored code.
        verifyCodeInputDialog = VerifyCodeInput.VerifyCodeInputDialog(this,object:VerifyCodeInput.VerifyCodeInputListener{
            override fun onInputVerifyCode(text: String) {
                val cjtPwd=AESUtils.encrypt(text)
                Logger.d(cjtPwd)
                camera.code = cjtPwd
                updateCode = true
                player.setPlayVerifyCode(text)
                player.startRealPlay()
                player.setHandler(mHandler)
            }
        })
        // Stops any running FloatingService before this screen creates its own player for the
        // camera.
        stopService(Intent(this, FloatingService::class.java))
        player = EZOpenSDK.getInstance().createPlayer(camera.deviceSerial,camera.channelNo)
        playVideo()
        val surfaceView: SurfaceView = findViewById(R.id.sv)
        val hold: SurfaceHolder = surfaceView.holder
        hold.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceChanged(
                holder: SurfaceHolder,
                format: Int,
                width: Int,
                height: Int
            ) {
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                // Detaches the player from a surface that is going away; surfaceCreated attaches
                // the new holder when the surface comes back.
                player.setSurfaceHold(null)
            }

            override fun surfaceCreated(holder: SurfaceHolder) {
                player.setSurfaceHold(holder) //添加监听其holder,图像才能显示
            }

        })

        Log.d("--VIDEO1--","cameracode"+camera.code.toString())
    }

    /**
     * Handles three cases. An encrypted camera with no stored code prompts through the dialog. An
     * encrypted camera with a stored code decrypts it and starts. An unencrypted camera starts
     * directly. In both starting paths the verify code is set before startRealPlay, and mHandler
     * is attached after it.
     */
    fun playVideo(){
        if(camera.isEncrypt == 1){
            if (TextUtils.isEmpty(camera.code)){
                safeLaunch {
                    VerifyCodeInput.showTitle = false
                    // playCount runs 0 to 3 here, so the dialog can open four times; the fifth
                    // call only shows the limit toast.
                    if (playCount<4){
                        playCount++
                        verifyCodeInputDialog?.show()
                        if (verifyCodeInputDialog?.window != null) {
                            val layoutParams: ViewGroup.LayoutParams  = verifyCodeInputDialog?.window!!.attributes
                            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                            verifyCodeInputDialog?.window!!.attributes = layoutParams as WindowManager.LayoutParams //这里可以设置dialog宽度
                        }
                    }else{
                        ToastUtils.showToast("验证码超过限制次数")
                    }
                }
            }else{
                Logger.d(camera.code)
                val pwd = AESUtils.decrypt(camera.code)
                player.setPlayVerifyCode(pwd)
                player.startRealPlay()
                player.setHandler(mHandler)
            }
        }else{
            player.startRealPlay()
            player.setHandler(mHandler)
        }
    }

    override fun bindListener() {
        iv_play_stop.setOnClickListener {
            // Every control guarded this way is blocked while the floating service is running.
            if (ServiceUtil.isServiceRunning(this, "com.torbenix.module_ezviz.ui.floating.FloatingService")) {
                ToastUtils.showToast(R.string.video_floating_permission_close_first)
                return@setOnClickListener
            }
            // isSelected mirrors what setPlayStatus last set, so a selected button means the
            // stream is playing and a click stops it.
            if (iv_play_stop.isSelected) {
                player.stopRealPlay()
            } else {
                ll_loading.visibility = View.VISIBLE
                player.startRealPlay()
            }
        }
        iv_sound.setOnClickListener {
            if (ServiceUtil.isServiceRunning(this, "com.torbenix.module_ezviz.ui.floating.FloatingService")) {
                ToastUtils.showToast(R.string.video_floating_permission_close_first)
                return@setOnClickListener
            }
            // Same rule as play/stop: setVoiceStatus keeps iv_sound.isSelected equal to whether
            // sound is on.
            if (iv_sound.isSelected) {
                player.closeSound()
                setVoiceStatus(false)
                ToastUtils.showToast(R.string.video_sound_close)
            } else {
                player.openSound()
                setVoiceStatus(true)
                ToastUtils.showToast(R.string.video_sound_open)
            }
        }
        tv_quality.setOnClickListener {
            if (ServiceUtil.isServiceRunning(this, "com.torbenix.module_ezviz.ui.floating.FloatingService")) {
                ToastUtils.showToast(R.string.video_floating_permission_close_first)
                return@setOnClickListener
            }
            selectVideoLevelWindow.show(it)
        }
        selectVideoLevelWindow.setListener(CameraVideoLevelListener(this))
        iv_full_screen.setOnClickListener {
            if (ServiceUtil.isServiceRunning(this, "com.torbenix.module_ezviz.ui.floating.FloatingService")) {
                ToastUtils.showToast(R.string.video_floating_permission_close_first)
                return@setOnClickListener
            }
            // The back button stays visible in full screen. Its handler uses the landscape request
            // made below to choose between leaving full screen and finishing.
            iv_back.visibility = View.VISIBLE
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            val sv = findViewById<SurfaceView>(R.id.sv)
            val params = sv.layoutParams
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            params.width = ViewGroup.LayoutParams.MATCH_PARENT

            findViewById<SurfaceView>(R.id.sv).layoutParams = params
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        iv_back.setOnClickListener {
            // Landscape is requested only by the full-screen button, which is how full screen is
            // told apart from the normal portrait layout.
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                quitFullScreen()
            } else {
                finish()
            }
        }
        iv_talk.setOnClickListener {
            openTalkWithPermissionCheck()
        }

        ll_cancel_talk.setOnClickListener {
            player.stopVoiceTalk()
            rl_talk.visibility = View.GONE
        }
        // Push to talk. While the finger is down, the local sound is closed and the talk status is
        // true; lifting the finger or moving outside restores both. Returning true on ACTION_DOWN
        // keeps the rest of the gesture coming to this listener.
        iv_voice.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    player.closeSound()
                    player.setVoiceTalkStatus(true)
                    iv_volume.visibility = View.VISIBLE
                    return@setOnTouchListener true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_OUTSIDE -> {
                    player.openSound()
                    player.setVoiceTalkStatus(false)
                    iv_volume.visibility = View.INVISIBLE
                    return@setOnTouchListener true
                }
            }
            // Other actions, such as ACTION_MOVE, are not consumed.
            false
        }
        iv_screenshot.setOnClickListener {
            onCapturePicBtnClick()
        }
        iv_video_recording.setOnClickListener {
            onRecordBtnClick()
        }
        iv_overturn.setOnClickListener(CameraVideoFlipListener(this))
        iv_floating.setOnClickListener {
            // From Android M, the overlay permission must be granted in system settings. The
            // answer returns through onActivityResult under REQUEST_FLOAT_PERMISSION, which opens
            // the floating video if the permission was granted. Below M, the floating video opens
            // at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    ToastUtils.showToast(R.string.video_no_floating_permission)
                    val intent = Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:$packageName")
                    )
                    startActivityForResult(intent, REQUEST_FLOAT_PERMISSION)
                } else {
                    // Finishes the camera list screen through the static reference
                    // CameraListActivity keeps, before handing over to the floating window.
                    if (CameraListActivity.activityClass.cameraListActivity != null) {
                        CameraListActivity.activityClass.cameraListActivity?.finish()
                    }
                    openFloatingVideo()
                }
            } else {
                if (CameraListActivity.activityClass.cameraListActivity != null) {
                    CameraListActivity.activityClass.cameraListActivity?.finish()
                }
                openFloatingVideo()
            }
        }
        iv_playback.setOnClickListener {
            val intent = Intent(this, PlaybackActivity::class.java)
            intent.putExtra("type",0)
            intent.putExtra("camera",camera)
            startActivity(intent)
        }
        iv_question.setOnClickListener {
            // Shows the guide on every click (alwaysShow is true). It highlights the tool buttons
            // and the four direction buttons with circles that CameraVideoHighlightListener
            // decorates. Tapping elsewhere is disabled, so the guide closes only through tv_ok in
            // the custom layout.
            NewbieGuide.with(this)//传入activity
                .setLabel("1")
                .alwaysShow(true)//總是顯示，調試時可以打開
                .addGuidePage(//添加引导页
                    GuidePage.newInstance()
                        .setEverywhereCancelable(false)
                        .addHighLightWithOptions(iv_talk, HighLight.Shape.CIRCLE,highlightOptions)  //添加需要高亮的view
                        .addHighLightWithOptions(iv_screenshot, HighLight.Shape.CIRCLE,highlightOptions)
                        .addHighLightWithOptions(iv_video_recording, HighLight.Shape.CIRCLE,highlightOptions)
                        .addHighLightWithOptions(iv_overturn, HighLight.Shape.CIRCLE,highlightOptions)
                        .addHighLightWithOptions(iv_floating, HighLight.Shape.CIRCLE,highlightOptions)
                        .addHighLightWithOptions(cv_camera_top, HighLight.Shape.CIRCLE,highlightOptions)
                        .addHighLightWithOptions(cv_camera_bottom, HighLight.Shape.CIRCLE,highlightOptions)
                        .addHighLightWithOptions(cv_camera_left, HighLight.Shape.CIRCLE,highlightOptions)
                        .addHighLightWithOptions(cv_camera_right, HighLight.Shape.CIRCLE,highlightOptions)
                        .setLayoutRes(R.layout.layout_video_guide,R.id.tv_ok)//自定义布局
                )
                .build()

                .show()
        }

        // All four direction buttons share one listener, which picks the PTZ command from the
        // touched view's id.
        cv_camera_top.setOnTouchListener(ptzTouchListener)
        cv_camera_bottom.setOnTouchListener(ptzTouchListener)
        cv_camera_left.setOnTouchListener(ptzTouchListener)
        cv_camera_right.setOnTouchListener(ptzTouchListener)
    }

    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    fun openTalk() {
        player.startVoiceTalk()
        player.setVoiceTalkStatus(false)
        rl_talk.visibility = View.VISIBLE
    }

    @OnPermissionDenied(Manifest.permission.RECORD_AUDIO)
    fun deniedTalkPermission() {
        ToastUtils.showToast("摄像头对话功能需要手机录音权限")
    }


    /**
     * Reverses the full-screen button: clears the full-screen flags, restores the surface to full
     * width and 200 dp height, and goes back to portrait.
     */
    private fun quitFullScreen() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        val sv = findViewById<SurfaceView>(R.id.sv)
        val params = sv.layoutParams
        params.height = DensityUtil.dp2px(200f)
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        findViewById<SurfaceView>(R.id.sv).layoutParams = params
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * Keeps the button's selected state and its icon in step; the play/stop click handler relies
     * on that state.
     */
    internal fun setPlayStatus(isPlay: Boolean) {
        iv_play_stop.isSelected = isPlay
        if (isPlay) {
            iv_play_stop.setImageResource(R.drawable.icon_stop)
        } else {
            iv_play_stop.setImageResource(R.drawable.icon_camera_play)
        }
    }

    internal fun setVoiceStatus(sound: Boolean) {
        iv_sound.isSelected = sound
        if (sound) {
            iv_sound.setImageResource(R.drawable.icon_volumn)
        } else {
            iv_sound.setImageResource(R.drawable.icon_video_mute)
        }
    }

    /**
     * Sends a START for the given direction. The last controlPTZ argument is 1, the same value
     * ptzOptionStop sends.
     */
    private fun ptzOptionStart(command: EZConstants.EZPTZCommand) {
        val action = EZConstants.EZPTZAction.EZPTZActionSTART
        // PTZ calls go over the network, so they run off the main thread. Each press sends a START
        // and the matching release sends a STOP for the same direction. Both go through one
        // thread, so a STOP is always sent after its START.
        CoroutineScope(ptzDispatcher).safeLaunch {
            EZOpenSDK.getInstance().controlPTZ(
                camera.deviceSerial,
                camera.channelNo,
                command,
                action,
                1
            )
        }
    }

    /**
     * Counterpart of ptzOptionStart: it sends STOP for the same command through the same
     * dispatcher.
     */
    private fun ptzOptionStop(command: EZConstants.EZPTZCommand) {
        val action = EZConstants.EZPTZAction.EZPTZActionSTOP
        CoroutineScope(ptzDispatcher).safeLaunch {
            EZOpenSDK.getInstance().controlPTZ(
                camera.deviceSerial,
                camera.channelNo,
                command,
                action,
                1
            )
        }
    }

    /**
     * A click toggles recording. A running recording is stopped and saved. Otherwise, after the
     * storage checks, a new mp4 is started and the counter begins.
     */
    private fun onRecordBtnClick() {
        recordingTime = 0
        if (isRecording) {
            stopRealPlayRecord()
            return
        }
        if (!SDCardUtil.isSDCardUseable()) {
            ToastUtils.showToast(R.string.video_SDCard_disable_use)
            return
        }
        // Refuses to start when SDCardUtil reports less than 10485760 remaining; the screenshot
        // path uses the same limit.
        if (SDCardUtil.getSDCardRemainSize() < 10485760L) {
            ToastUtils.showToast(R.string.video_record_fail_for_memory)
            return
        }
        player?.let {
            val currentTime = Date()
            val dir = getExternalFilesDir(null)
            // Files go under the app's external files dir in EZOpenSDK/Records/, named by the
            // current millisecond, as in .../EZOpenSDK/Records/<millis>.mp4. The directory and its
            // parents are created if missing.
            var recordPath = "${dir!!.absolutePath}${"/EZOpenSDK/Records/"}"
            val file = File(recordPath)
            if (!file.exists()) {
                file.mkdirs()
            }
            recordPath += "${System.currentTimeMillis()}.mp4"
            path = recordPath
            // Only a true result marks the recording as running, shows the recording bar and
            // starts the counter. A false result shows a failure toast and leaves all state
            // unchanged.
            if (player.startLocalRecordWithFile(path)) {
                isRecording = true
                ll_recording.visibility = View.VISIBLE
                recordingHandler.sendEmptyMessage(1)
            } else {
                ToastUtils.showToast(R.string.video_record_fail)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private val recordingHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                tv_recording_time.text = recordingTime++.toString()
                sendEmptyMessageDelayed(1, 1000)
            }
        }
    }

    /**
     * Does nothing unless a recording is running, which lets onDestroy call it unconditionally.
     * Otherwise it stops the local record, resets the counter and the bar, stops the ticks and
     * hands the file at path to BitmapUtil.saveVideo.
     */
    private fun stopRealPlayRecord() {
        if (player != null && isRecording) {
            ToastUtils.showToast(R.string.video_already_saved)
            player.stopLocalRecord()
            recordingTime = 0
            isRecording = false
            ll_recording.visibility = View.GONE
            recordingHandler.removeMessages(1)
            var file = File(
                path
            )
            BitmapUtil.saveVideo(this, file)
        }
    }

    /**
     * Runs the same storage checks as recording, then captures on the IO dispatcher so the capture
     * and the file write stay off the main thread.
     */
    private fun onCapturePicBtnClick() {
        if (!SDCardUtil.isSDCardUseable()) {
            ToastUtils.showToast(R.string.video_SDCard_disable_use)
            return
        }
        if (SDCardUtil.getSDCardRemainSize() < 10485760L) {
            ToastUtils.showToast(R.string.video_record_fail_for_memory)
            return
        }
        player?.let {
            CoroutineScope(Dispatchers.IO).safeLaunch {
                var bitmap = player.capturePicture()
                if (bitmap != null) {
                    try {
                        val dir = getExternalFilesDir(null)
                        val path = "${dir!!.absolutePath}${"/EZOpenSDK/CapturePicture/"}"
                        BitmapUtil.saveCapturePictrue(this@CameraVideoActivity, path, bitmap)
                        // The toast must run on the UI thread, so it goes through runOnUiThread
                        // from this IO coroutine.
                        runOnUiThread(CameraVideoPicSavedToast)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        // The bitmap is recycled whether or not saving succeeded, so nothing may
                        // use it after this point.
                        bitmap.recycle()
                    }
                }
            }
        }
    }

    /**
     * 保存Bitmap到相册
     * @param context 上下文对象
     * @param bmp 图片
     * @param storePath 路径
     * @return 是否保存成功
     */
    fun saveImageToGallery(context: Context, bmp: Bitmap, storePath: String): Boolean {
        // mkdir creates only the last directory level, so the parent of storePath must already
        // exist.
        val appDir = File(storePath)
        if (!appDir.exists()) {
            appDir.mkdir()
        }
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        val file = File(appDir, fileName)
        try {
            val fos = FileOutputStream(file)
            // Writes a JPEG at quality 60 and returns the result of compress; an IOException skips
            // to the catch, which leads to false.
            val isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos)
            fos.flush()
            fos.close()
            val uri = Uri.fromFile(file)
            // Asks the media scanner to index the new file so it shows up in the gallery.
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
            return isSuccess
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Returns early if the floating service is already running. Otherwise it stops this player's
     * playback, starts FloatingService with the camera (as a foreground service from Android O),
     * reports RESULT_OK and finishes.
     */
    private fun openFloatingVideo() {
        if (ServiceUtil.isServiceRunning(this, "com.torbenix.module_ezviz.ui.floating.FloatingService")) {
            return
        }
        player.stopPlayback()
        val intent = Intent(this@CameraVideoActivity, FloatingService::class.java)
        intent.putExtra("camera",camera)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent)
        } else {
            startService(intent)
        }
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_FLOAT_PERMISSION) {
            // canDrawOverlays exists only from Android M, so older versions return here.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
            // The outcome is read from canDrawOverlays, not from resultCode.
            if (!Settings.canDrawOverlays(this)) {
                ToastUtils.showToast(R.string.video_floating_permission_error)
            } else {
                ToastUtils.showToast(R.string.video_floating_permission_success)
                openFloatingVideo()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The two-argument call resolves to the extension in
        // CameraVideoActivityPermissionsDispatcher, not to this override, so it starts talk or
        // shows the denial toast.
        this.onRequestPermissionsResult(
            requestCode,
            grantResults
        )
    }


    override fun onResume() {
        super.onResume()
        // Restarts the stream each time the screen returns to the foreground; onPause stops it.
        player.startRealPlay()
    }

    override fun onPause() {
        super.onPause()
        player.stopRealPlay()
    }

    override fun onDestroy() {
        // Ends and saves any recording first, while the player still exists; the player is stopped
        // and released last.
        stopRealPlayRecord()
        super.onDestroy()
        player.stopRealPlay()
        player.release()
    }
    /**
     * Request code for the overlay-permission settings screen, matched in onActivityResult.
     */
    val REQUEST_FLOAT_PERMISSION = 1000

    companion object {
        // One pan/tilt thread for every video screen, never closed: a STOP sent while the screen
        // is taken down still follows its START.
        private val ptzDispatcher = Executors.newSingleThreadExecutor { r -> Thread(r, "ezviz-ptz").apply { isDaemon = true } }.asCoroutineDispatcher()
    }

    /**
     * Consumes every event by returning true, so ACTION_UP or ACTION_CANCEL reaches the same
     * button and stops the movement that ACTION_DOWN began. Views with other ids are ignored.
     */
    private val ptzTouchListener = View.OnTouchListener { v, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN ->
                when(v?.id){
                    R.id.cv_camera_top->ptzOptionStart(EZConstants.EZPTZCommand.EZPTZCommandUp)
                    R.id.cv_camera_bottom->ptzOptionStart(EZConstants.EZPTZCommand.EZPTZCommandDown)
                    R.id.cv_camera_left->ptzOptionStart(EZConstants.EZPTZCommand.EZPTZCommandLeft)
                    R.id.cv_camera_right->ptzOptionStart(EZConstants.EZPTZCommand.EZPTZCommandRight)
                }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                when(v?.id){
                    R.id.cv_camera_top->ptzOptionStop(EZConstants.EZPTZCommand.EZPTZCommandUp)
                    R.id.cv_camera_bottom->ptzOptionStop(EZConstants.EZPTZCommand.EZPTZCommandDown)
                    R.id.cv_camera_left->ptzOptionStop(EZConstants.EZPTZCommand.EZPTZCommandLeft)
                    R.id.cv_camera_right->ptzOptionStop(EZConstants.EZPTZCommand.EZPTZCommandRight)
                }
        }
        true
    }

    /**
     * Built while the activity is constructed, so it binds to the main thread's looper;
     * CameraVideoPlayerCallback receives player events and plays them back on that thread.
     */
    internal val mHandler =
        Handler(Looper.myLooper()!!, CameraVideoPlayerCallback(this))
}
