// Stand-in for the camera SDK's EZPlayer (not served by Maven Central). It plays a Device kept by
// EZOpenSDK: live play draws every frame handed to Device.pushFrame on the SurfaceHolder; playback
// runs a record file (or a time range) on a clock that the OSD time follows, one second per second,
// until its stop time. Starting checks the access token, the device (known, online) and its verify
// code. Results go to the Handler set with setHandler as messages: live 102 started, 103 failed
// (obj ErrorInfo), 133 stopped, 107/108 local record saved/failed, 113/114 talk started/failed,
// 115 talk stopped; playback 205 started, 206 failed (obj ErrorInfo), 201 reached the end,
// 221 stopped, 212/213 local record saved/failed. ErrorInfo codes: 400034 device offline,
// 400035 verify code needed, 400036 wrong verify code, 400901 no such device, 400001 no access
// token, 400500 no such recording.
package com.videogo.openapi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;

import com.videogo.errorlayer.ErrorInfo;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class EZPlayer {
    static final int MSG_REALPLAY_PLAY_SUCCESS = 102;
    static final int MSG_REALPLAY_PLAY_FAIL = 103;
    static final int MSG_REALPLAY_RECORD_SUCCESS = 107;
    static final int MSG_REALPLAY_RECORD_FAIL = 108;
    static final int MSG_VOICETALK_SUCCESS = 113;
    static final int MSG_VOICETALK_FAIL = 114;
    static final int MSG_VOICETALK_STOP = 115;
    static final int MSG_REALPLAY_STOP = 133;
    static final int MSG_PLAYBACK_FINISH = 201;
    static final int MSG_PLAYBACK_PLAY_SUCCESS = 205;
    static final int MSG_PLAYBACK_PLAY_FAIL = 206;
    static final int MSG_PLAYBACK_RECORD_SUCCESS = 212;
    static final int MSG_PLAYBACK_RECORD_FAIL = 213;
    static final int MSG_PLAYBACK_STOP = 221;
    static final int ERROR_NO_TOKEN = 400001;
    static final int ERROR_DEVICE_OFFLINE = 400034;
    static final int ERROR_NEED_VERIFY_CODE = 400035;
    static final int ERROR_WRONG_VERIFY_CODE = 400036;
    static final int ERROR_NO_RECORD = 400500;
    static final int ERROR_NO_DEVICE = 400901;

    private enum Mode { IDLE, LIVE, PLAYBACK }

    private final EZOpenSDK sdk;
    private final String serial;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile Handler handler;
    private volatile SurfaceHolder surfaceHolder;
    private volatile String verifyCode;
    private volatile Mode mode = Mode.IDLE;
    private volatile boolean paused;
    private boolean soundOn;
    private boolean talking;
    private boolean talkPressed;
    private Bitmap shownFrame;
    private DataOutputStream recording;
    private int recordedFrames;
    // Playback target and clock.
    private Object playbackTarget;
    private Calendar playbackStart;
    private Calendar playbackStop;
    private long osdMillis;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (mode != Mode.PLAYBACK) {
                return;
            }
            if (!paused) {
                osdMillis += 1000;
            }
            if (osdMillis >= playbackStop.getTimeInMillis()) {
                osdMillis = playbackStop.getTimeInMillis();
                stopPlaybackInternal();
                send(MSG_PLAYBACK_FINISH, null);
            } else {
                main.postDelayed(this, 1000);
            }
        }
    };

    /**
     * cameraNo is ignored in this stub, so every camera number of a device shows the same frames,
     * while the SDK plays the channel that cameraNo names.
     */
    EZPlayer(EZOpenSDK sdk, String serial, int cameraNo) {
        this.sdk = sdk;
        this.serial = serial;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setSurfaceHold(SurfaceHolder holder) {
        surfaceHolder = holder;
        Bitmap frame;
        synchronized (this) {
            frame = shownFrame;
        }
        if (holder != null && frame != null) {
            draw(frame);
        }
    }

    public void setPlayVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    private void send(int what, Object obj) {
        Handler target = handler;
        if (target != null) {
            Message message = Message.obtain(target, what, obj);
            target.sendMessage(message);
        }
    }

    /** Why the device cannot be played now, or null when it can. */
    private ErrorInfo check(EZOpenSDK.Device device, boolean needOnline) {
        if (!sdk.hasValidToken()) {
            return new ErrorInfo(ERROR_NO_TOKEN, "No valid access token", "Sign in again");
        }
        if (device == null) {
            return new ErrorInfo(ERROR_NO_DEVICE, "The device does not exist", "Check the serial");
        }
        if (needOnline && !device.online) {
            return new ErrorInfo(ERROR_DEVICE_OFFLINE, "Cannot connect to the device", "Check the device's network");
        }
        if (device.verifyCode != null) {
            if (verifyCode == null || verifyCode.isEmpty()) {
                return new ErrorInfo(ERROR_NEED_VERIFY_CODE, "The stream is encrypted: a verify code is needed", "Enter the verify code");
            }
            if (!device.verifyCode.equals(verifyCode)) {
                return new ErrorInfo(ERROR_WRONG_VERIFY_CODE, "Wrong verify code", "Enter the verify code on the device label");
            }
        }
        return null;
    }

    public boolean startRealPlay() {
        main.post(() -> {
            EZOpenSDK.Device device = sdk.getDevice(serial);
            ErrorInfo error = check(device, true);
            if (error != null) {
                send(MSG_REALPLAY_PLAY_FAIL, error);
                return;
            }
            stopPlaybackInternal();
            mode = Mode.LIVE;
            paused = false;
            if (!device.players.contains(this)) {
                device.players.add(this);
            }
            send(MSG_REALPLAY_PLAY_SUCCESS, null);
            Bitmap frame = device.lastFrame;
            if (frame != null) {
                onLiveFrame(frame);
            }
        });
        return true;
    }

    public boolean stopRealPlay() {
        main.post(() -> {
            if (mode == Mode.LIVE) {
                stopLiveInternal();
                send(MSG_REALPLAY_STOP, null);
            }
        });
        return true;
    }

    private void stopLiveInternal() {
        EZOpenSDK.Device device = sdk.getDevice(serial);
        if (device != null) {
            device.players.remove(this);
        }
        if (talking) {
            talking = false;
        }
        if (mode == Mode.LIVE) {
            mode = Mode.IDLE;
        }
    }

    void onLiveFrame(Bitmap frame) {
        if (mode != Mode.LIVE || paused) {
            return;
        }
        synchronized (this) {
            shownFrame = frame;
            if (recording != null) {
                writeFrame(frame);
            }
        }
        draw(frame);
    }

    private void draw(Bitmap frame) {
        SurfaceHolder holder = surfaceHolder;
        if (holder == null) {
            return;
        }
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) {
            return;
        }
        try {
            canvas.drawColor(Color.BLACK);
            Rect dst = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
            canvas.drawBitmap(frame, null, dst, null);
        } finally {
            holder.unlockCanvasAndPost(canvas);
        }
    }

    public boolean startPlayback(EZDeviceRecordFile file) {
        return startPlaybackOf(file, file.getStartTime(), file.getStopTime());
    }

    public boolean startPlayback(EZCloudRecordFile file) {
        return startPlaybackOf(file, file.getStartTime(), file.getStopTime());
    }

    /** Plays the device's card recordings from start to stop. */
    public boolean startPlayback(Calendar start, Calendar stop) {
        return startPlaybackOf(null, start, stop);
    }

    private boolean startPlaybackOf(Object target, Calendar start, Calendar stop) {
        final Calendar from = (Calendar) start.clone();
        final Calendar to = (Calendar) stop.clone();
        main.post(() -> {
            playbackTarget = target;
            playbackStart = from;
            playbackStop = to;
            EZOpenSDK.Device device = sdk.getDevice(serial);
            // Cloud recordings play without the camera being online.
            ErrorInfo error = check(device, !(target instanceof EZCloudRecordFile));
            if (error == null && !hasRecording(device, target, from, to)) {
                error = new ErrorInfo(ERROR_NO_RECORD, "No recording for this time", "Choose another time");
            }
            if (error != null) {
                send(MSG_PLAYBACK_PLAY_FAIL, error);
                return;
            }
            stopLiveInternal();
            main.removeCallbacks(tick);
            mode = Mode.PLAYBACK;
            paused = false;
            osdMillis = from.getTimeInMillis();
            send(MSG_PLAYBACK_PLAY_SUCCESS, null);
            main.postDelayed(tick, 1000);
        });
        return true;
    }

    private static boolean hasRecording(EZOpenSDK.Device device, Object target, Calendar from, Calendar to) {
        if (target != null) {
            return device.deviceRecords.contains(target) || device.cloudRecords.contains(target);
        }
        for (EZDeviceRecordFile file : device.deviceRecords) {
            if (file.getStopTime().after(from) && file.getStartTime().before(to)) {
                return true;
            }
        }
        return false;
    }

    public boolean stopPlayback() {
        main.post(() -> {
            if (mode == Mode.PLAYBACK) {
                stopPlaybackInternal();
                send(MSG_PLAYBACK_STOP, null);
            }
        });
        return true;
    }

    private void stopPlaybackInternal() {
        main.removeCallbacks(tick);
        if (mode == Mode.PLAYBACK) {
            mode = Mode.IDLE;
        }
    }

    public boolean pausePlayback() {
        paused = true;
        return mode == Mode.PLAYBACK;
    }

    /** Resumes a paused playback, or starts the last playback again if it is not running. */
    public boolean resumePlayback() {
        if (mode == Mode.PLAYBACK) {
            paused = false;
            return true;
        }
        if (playbackStart != null) {
            return startPlaybackOf(playbackTarget, playbackStart, playbackStop);
        }
        return false;
    }

    /** Moves playback to the given time within the range being played. */
    public boolean seekPlayback(Calendar time) {
        final long target = time.getTimeInMillis();
        main.post(() -> {
            if (mode == Mode.PLAYBACK) {
                osdMillis = Math.max(playbackStart.getTimeInMillis(), Math.min(playbackStop.getTimeInMillis(), target));
            }
        });
        return true;
    }

    /** The time of the picture shown: the playback clock, or now when live; null when idle. */
    public Calendar getOSDTime() {
        if (mode == Mode.IDLE) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        if (mode == Mode.PLAYBACK) {
            calendar.setTimeInMillis(osdMillis);
        }
        return calendar;
    }

    /**
     * This stub only sets a flag and plays no audio, while the SDK turns on the stream's sound
     * here; closeSound likewise only clears the flag.
     */
    public boolean openSound() {
        soundOn = true;
        return true;
    }

    public boolean closeSound() {
        soundOn = false;
        return true;
    }

    /** A copy of the frame on screen, or null when none was shown. */
    public synchronized Bitmap capturePicture() {
        return shownFrame == null ? null : shownFrame.copy(Bitmap.Config.ARGB_8888, false);
    }

    /**
     * Records the frames shown from now on to the file (each as a 4-byte length and a JPEG);
     * false when nothing is playing or the file cannot be created.
     */
    public synchronized boolean startLocalRecordWithFile(String path) {
        if (mode == Mode.IDLE || recording != null) {
            return false;
        }
        try {
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            recording = new DataOutputStream(new FileOutputStream(file));
            recordedFrames = 0;
            return true;
        } catch (IOException e) {
            recording = null;
            return false;
        }
    }

    private void writeFrame(Bitmap frame) {
        try {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            frame.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
            recording.writeInt(jpeg.size());
            jpeg.writeTo(recording);
            recordedFrames++;
        } catch (IOException e) {
            recordedFrames = -1;
        }
    }

    /** Closes the recording; the saved message only when frames were written without error. */
    public void stopLocalRecord() {
        boolean saved;
        boolean live;
        synchronized (this) {
            if (recording == null) {
                return;
            }
            try {
                recording.close();
            } catch (IOException e) {
                recordedFrames = -1;
            }
            recording = null;
            saved = recordedFrames > 0;
            live = mode != Mode.PLAYBACK;
        }
        int what = live ? (saved ? MSG_REALPLAY_RECORD_SUCCESS : MSG_REALPLAY_RECORD_FAIL)
                : (saved ? MSG_PLAYBACK_RECORD_SUCCESS : MSG_PLAYBACK_RECORD_FAIL);
        main.post(() -> send(what, null));
    }

    /** Starts two-way audio with the camera: needs live play of a camera that supports talk. */
    public boolean startVoiceTalk() {
        // No audio flows in this stub's talk, only the messages, while the SDK streams sound both
        // ways with the camera.
        main.post(() -> {
            EZOpenSDK.Device device = sdk.getDevice(serial);
            if (mode == Mode.LIVE && device != null && device.online && device.supportTalk) {
                talking = true;
                send(MSG_VOICETALK_SUCCESS, null);
            } else {
                send(MSG_VOICETALK_FAIL, null);
            }
        });
        return true;
    }

    public boolean stopVoiceTalk() {
        main.post(() -> {
            if (talking) {
                talking = false;
                talkPressed = false;
                send(MSG_VOICETALK_STOP, null);
            }
        });
        return true;
    }

    /** Half-duplex talk: true while the phone speaks, false while it listens. */
    public void setVoiceTalkStatus(boolean pressed) {
        // This stub only stores the state and no audio changes direction, unlike the SDK.
        talkPressed = talking && pressed;
    }

    public void release() {
        stopLocalRecord();
        main.post(() -> {
            stopLiveInternal();
            stopPlaybackInternal();
            handler = null;
            surfaceHolder = null;
        });
    }
}
