/*
 * Shows a camera's live stream in a small overlay window while running as a foreground service.
 * onStartCommand puts the service in the foreground, then showWindow creates the player and a
 * SurfaceView and adds the view to the window manager. Playback starts only once the surface
 * exists. Tapping the view calls stopSelf, which leads to onDestroy; that method stops and
 * releases the player and removes the view.
 */
package com.torbenix.module_ezviz.ui.floating

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.os.IBinder
import android.text.TextUtils
import android.view.Gravity
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.WindowManager
import androidx.core.app.NotificationCompat
import com.torbenix.module_ezviz.db.entity.EzvizCamera
import com.videogo.openapi.EZOpenSDK
import com.videogo.openapi.EZPlayer
import pers.dpal.common.util.AESUtils
import pers.dpal.common.util.DensityUtil

/**
 * Keeps playing the live video of the camera in the "camera" extra in a small window over other
 * apps (needs the overlay permission). Tapping the window stops the service.
 */
class FloatingService : Service() {

    private var windowManager: WindowManager? = null
    private var surfaceView: SurfaceView? = null
    private var player: EZPlayer? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Runs before the early returns, so every start, even one without a camera, puts the
        // service in the foreground.
        startAsForeground()
        val camera = intent?.getParcelableExtra<EzvizCamera>("camera")
        // A window that is already showing keeps its camera, so a later start with another camera
        // is ignored. START_NOT_STICKY means the system does not restart the service after killing
        // it.
        if (camera == null || surfaceView != null) return START_NOT_STICKY
        showWindow(camera)
        return START_NOT_STICKY
    }

    private fun startAsForeground() {
        // Started with startForegroundService on O and later, which requires startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "floating video", NotificationManager.IMPORTANCE_LOW)
            )
        }
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_media_play)
            .setContentTitle("视频小窗播放中")
            .build()
        startForeground(NOTIFICATION_ID, notification)
    }

    private fun showWindow(camera: EzvizCamera) {
        val ezPlayer = EZOpenSDK.getInstance().createPlayer(camera.deviceSerial, camera.channelNo)
        // The stored code goes through AESUtils.decrypt before it is set, and an empty code sets
        // none.
        if (!TextUtils.isEmpty(camera.code)) {
            ezPlayer.setPlayVerifyCode(AESUtils.decrypt(camera.code))
        }
        player = ezPlayer
        val view = SurfaceView(this)
        view.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                // The player needs a surface to draw on, so playback waits for this callback
                // instead of starting in showWindow.
                ezPlayer.setSurfaceHold(holder)
                ezPlayer.startRealPlay()
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                // Detaches the player from a surface that is going away; playback itself is only
                // stopped in onDestroy.
                ezPlayer.setSurfaceHold(null)
            }
        })
        view.setOnClickListener { stopSelf() }
        // The window is 192 by 108 dp, a 16:9 frame, placed in the bottom end corner.
        val params = WindowManager.LayoutParams(
            DensityUtil.dp2px(192f),
            DensityUtil.dp2px(108f),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                @Suppress("DEPRECATION")
                WindowManager.LayoutParams.TYPE_PHONE
            },
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        )
        params.gravity = Gravity.END or Gravity.BOTTOM
        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.addView(view, params)
        windowManager = wm
        surfaceView = view
    }

    override fun onDestroy() {
        // The player is stopped before it is released, and the view is removed from the window
        // manager before the service ends.
        player?.stopRealPlay()
        player?.release()
        player = null
        surfaceView?.let { windowManager?.removeView(it) }
        surfaceView = null
        super.onDestroy()
    }

    companion object {
        private const val CHANNEL_ID = "floating_video"
        private const val NOTIFICATION_ID = 1001
    }
}
