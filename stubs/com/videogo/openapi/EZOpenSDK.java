// Stand-in for the camera SDK's EZOpenSDK (not served by Maven Central). There is no camera cloud
// behind it: the cloud is the set of Device entries kept here (putDevice), each with its verify
// code, online state, defence, storage cards, recordings, alarms and Wi-Fi configuration mode, and
// live frames handed to it with Device.pushFrame. Every cloud call needs the access token set
// with setAccessToken (and not expired) and throws BaseException otherwise, or when the device is
// unknown or offline. getInstance is null until initLib.
package com.videogo.openapi;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZAccessToken;
import com.videogo.openapi.bean.EZAlarmInfo;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.openapi.bean.EZProbeDeviceInfo;
import com.videogo.openapi.bean.EZProbeDeviceInfoResult;
import com.videogo.openapi.bean.EZStorageStatus;
import com.videogo.wificonfig.APWifiConfig;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EZOpenSDK {
    /** A camera as the cloud knows it. */
    public static class Device {
        public final String serial;
        /** The stream's verify code; null when the stream is not encrypted. */
        public volatile String verifyCode;
        public volatile boolean online = true;
        public volatile int defence;
        public volatile boolean supportTalk;
        public volatile int supportAP = 2;
        public volatile int supportWifi = 3;
        public volatile String defaultPicPath;
        /** True while the camera waits to be given a Wi-Fi network (smart or hotspot config). */
        public volatile boolean inWifiConfigMode;
        /** The network it was last given by Wi-Fi configuration. */
        public volatile String wifiSsid;
        public volatile int videoLevel;
        public volatile EZConstants.EZPTZCommand lastPtzCommand;
        public volatile EZConstants.EZPTZAction lastPtzAction;
        public final List<EZStorageStatus> storages = new CopyOnWriteArrayList<>();
        public final List<EZDeviceRecordFile> deviceRecords = new CopyOnWriteArrayList<>();
        public final List<EZCloudRecordFile> cloudRecords = new CopyOnWriteArrayList<>();
        public final List<EZAlarmInfo> alarms = new CopyOnWriteArrayList<>();
        final List<EZPlayer> players = new CopyOnWriteArrayList<>();
        volatile Bitmap lastFrame;

        public Device(String serial) {
            this.serial = serial;
        }

        /** A live frame from the camera: every player showing it live draws it. */
        public void pushFrame(Bitmap frame) {
            lastFrame = frame;
            for (EZPlayer player : players) {
                player.onLiveFrame(frame);
            }
        }
    }

    private static EZOpenSDK instance;
    private final Map<String, Device> devices = new ConcurrentHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * The access token; also read as a field, since Kotlin code names it both eZAccessToken (this
     * field) and ezAccessToken (getEZAccessToken).
     */
    public volatile EZAccessToken eZAccessToken;
    private volatile Thread smartConfig;

    private EZOpenSDK() {
    }

    /**
     * Empty here; the camera SDK turns its own logging on or off with it.
     */
    public static void showSDKLog(boolean show) {
    }

    /**
     * Ignored here; in the camera SDK it switches P2P streaming on or off.
     */
    public static void enableP2P(boolean enable) {
    }

    /** Sets up the SDK once per process; false when no app key is given. */
    public static synchronized boolean initLib(Application application, String appKey) {
        if (appKey == null || appKey.trim().isEmpty()) {
            return false;
        }
        if (instance == null) {
            instance = new EZOpenSDK();
        }
        return true;
    }

    public static synchronized EZOpenSDK getInstance() {
        return instance;
    }

    public void putDevice(Device device) {
        devices.put(device.serial, device);
    }

    public Device getDevice(String serial) {
        return serial == null ? null : devices.get(serial);
    }

    public void setAccessToken(String token) {
        eZAccessToken = token == null || token.isEmpty() ? null : new EZAccessToken(token);
    }

    public EZAccessToken getEZAccessToken() {
        return eZAccessToken;
    }

    boolean hasValidToken() {
        EZAccessToken token = eZAccessToken;
        return token != null && (token.getExpire() == 0 || token.getExpire() > System.currentTimeMillis());
    }

    private void checkToken() throws BaseException {
        if (!hasValidToken()) {
            throw new BaseException("no valid access token", BaseException.NO_ACCESS_TOKEN);
        }
    }

    private Device knownDevice(String serial) throws BaseException {
        checkToken();
        Device device = getDevice(serial);
        if (device == null) {
            throw new BaseException("device " + serial + " does not exist", BaseException.DEVICE_NOT_FOUND);
        }
        return device;
    }

    private Device onlineDevice(String serial) throws BaseException {
        Device device = knownDevice(serial);
        if (!device.online) {
            throw new BaseException("device " + serial + " is offline", BaseException.DEVICE_OFFLINE);
        }
        return device;
    }

    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return new EZPlayer(this, deviceSerial, cameraNo);
    }

    /**
     * Decrypts data encrypted with AES (ECB, PKCS5 padding) under the MD5 of the verify code;
     * returns null when the code does not fit the data.
     */
    public byte[] decryptData(byte[] data, String key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(digest, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Probes a serial: success for an online device; error DEVICE_OFFLINE (with probe info) for an
     * offline one; DEVICE_NOT_FOUND (no probe info) for an unknown one.
     */
    public EZProbeDeviceInfoResult probeDeviceInfo(String deviceSerial, String deviceType) {
        if (!hasValidToken()) {
            return new EZProbeDeviceInfoResult(null, new BaseException("no valid access token", BaseException.NO_ACCESS_TOKEN));
        }
        Device device = getDevice(deviceSerial);
        if (device == null) {
            return new EZProbeDeviceInfoResult(null,
                    new BaseException("device " + deviceSerial + " does not exist", BaseException.DEVICE_NOT_FOUND));
        }
        EZProbeDeviceInfo info = new EZProbeDeviceInfo(device.supportAP, device.supportWifi, device.defaultPicPath);
        return new EZProbeDeviceInfoResult(info, device.online ? null
                : new BaseException("device " + deviceSerial + " is offline", BaseException.DEVICE_OFFLINE));
    }

    public EZDeviceInfo getDeviceInfo(String deviceSerial) throws BaseException {
        Device device = knownDevice(deviceSerial);
        return new EZDeviceInfo(device.serial, device.defence);
    }

    public List<EZStorageStatus> getStorageStatus(String deviceSerial) throws BaseException {
        return new ArrayList<>(onlineDevice(deviceSerial).storages);
    }

    /** The device's alarms from beginTime to endTime, newest first, one page of them. */
    public List<EZAlarmInfo> getAlarmList(String deviceSerial, int pageIndex, int pageSize,
                                          Calendar beginTime, Calendar endTime) throws BaseException {
        Device device = knownDevice(deviceSerial);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        List<EZAlarmInfo> matching = new ArrayList<>();
        List<Long> times = new ArrayList<>();
        for (EZAlarmInfo alarm : device.alarms) {
            long time;
            try {
                time = format.parse(alarm.getAlarmStartTime()).getTime();
            } catch (ParseException | NullPointerException e) {
                continue;
            }
            if (time >= beginTime.getTimeInMillis() && time <= endTime.getTimeInMillis()) {
                int at = 0;
                while (at < times.size() && times.get(at) >= time) at++;
                times.add(at, time);
                matching.add(at, alarm);
            }
        }
        int from = Math.max(0, pageIndex) * Math.max(1, pageSize);
        if (from >= matching.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(matching.subList(from, Math.min(matching.size(), from + pageSize)));
    }

    /** Marks the alarms read or unread; false when any id is unknown. */
    public boolean setAlarmStatus(List<String> alarmIds, EZConstants.EZAlarmStatus status) throws BaseException {
        checkToken();
        int found = 0;
        for (Device device : devices.values()) {
            for (EZAlarmInfo alarm : device.alarms) {
                if (alarmIds.contains(alarm.getAlarmId())) {
                    alarm.setIsRead(status == EZConstants.EZAlarmStatus.EZAlarmStatusRead ? 1 : 0);
                    found++;
                }
            }
        }
        return found == new java.util.HashSet<>(alarmIds).size();
    }

    /** Deletes the alarms; false when any id is unknown. */
    public boolean deleteAlarm(List<String> alarmIds) throws BaseException {
        checkToken();
        int found = 0;
        for (Device device : devices.values()) {
            for (EZAlarmInfo alarm : device.alarms) {
                if (alarmIds.contains(alarm.getAlarmId())) {
                    device.alarms.remove(alarm);
                    found++;
                }
            }
        }
        return found == new java.util.HashSet<>(alarmIds).size();
    }

    /** The recordings on the device's card that overlap the time range. */
    public List<EZDeviceRecordFile> searchRecordFileFromDevice(String deviceSerial, int cameraNo,
                                                                Calendar startTime, Calendar endTime) throws BaseException {
        Device device = onlineDevice(deviceSerial);
        List<EZDeviceRecordFile> result = new ArrayList<>();
        for (EZDeviceRecordFile file : device.deviceRecords) {
            if (file.getStopTime().after(startTime) && file.getStartTime().before(endTime)) {
                result.add(file);
            }
        }
        return result;
    }

    /** The device's cloud recordings that overlap the time range. */
    public List<EZCloudRecordFile> searchRecordFileFromCloud(String deviceSerial, int cameraNo,
                                                              Calendar startTime, Calendar endTime) throws BaseException {
        Device device = knownDevice(deviceSerial);
        List<EZCloudRecordFile> result = new ArrayList<>();
        for (EZCloudRecordFile file : device.cloudRecords) {
            if (file.getStopTime().after(startTime) && file.getStartTime().before(endTime)) {
                result.add(file);
            }
        }
        return result;
    }

    /** Sends a pan/tilt command to the device; it keeps the last one. */
    public boolean controlPTZ(String deviceSerial, int cameraNo, EZConstants.EZPTZCommand command,
                              EZConstants.EZPTZAction action, int speed) throws BaseException {
        Device device = onlineDevice(deviceSerial);
        device.lastPtzCommand = command;
        device.lastPtzAction = action;
        return true;
    }

    public boolean setVideoLevel(String deviceSerial, int cameraNo, int videoLevel) throws BaseException {
        if (videoLevel < 0 || videoLevel > 2) {
            return false;
        }
        onlineDevice(deviceSerial).videoLevel = videoLevel;
        return true;
    }

    /**
     * One-key Wi-Fi configuration: a device with this serial waiting in Wi-Fi configuration mode
     * takes the network, reports DEVICE_WIFI_CONNECTED and, once on the platform,
     * DEVICE_PLATFORM_REGISTED. Without such a device nothing answers; stopConfigWiFi (or
     * EZWiFiConfigManager.stopSmartConfig) ends the attempt.
     */
    public boolean startConfigWifi(Context context, String deviceSerial, String ssid, String password,
                                   EZOpenSDKListener.EZStartConfigWifiCallback callback) {
        stopConfigWiFi();
        Thread worker = new Thread(() -> {
            long deadline = System.currentTimeMillis() + 120_000;
            while (!Thread.currentThread().isInterrupted() && System.currentTimeMillis() < deadline) {
                Device device = getDevice(deviceSerial);
                if (device != null && device.inWifiConfigMode) {
                    device.inWifiConfigMode = false;
                    device.wifiSsid = ssid;
                    device.online = true;
                    main.post(() -> {
                        callback.onStartConfigWifiCallback(deviceSerial, EZConstants.EZWifiConfigStatus.DEVICE_WIFI_CONNECTED);
                        callback.onStartConfigWifiCallback(deviceSerial, EZConstants.EZWifiConfigStatus.DEVICE_PLATFORM_REGISTED);
                    });
                    return;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "EZSmartConfig");
        smartConfig = worker;
        worker.start();
        return true;
    }

    public void stopConfigWiFi() {
        Thread worker = smartConfig;
        smartConfig = null;
        if (worker != null) {
            worker.interrupt();
        }
    }

    /**
     * Hotspot configuration: only a device in Wi-Fi configuration mode has its hotspot up
     * (otherwise OnError(ERROR_AP_NOT_FOUND)); a verify code that differs from the device's gives
     * OnError(ERROR_AP_PASSWORD); otherwise the device takes the network and onSuccess follows.
     */
    public void startAPConfigWifiWithSsid(String ssid, String password, String deviceSerial, String verifyCode,
                                          APWifiConfig.APConfigCallback callback) {
        main.post(() -> {
            Device device = getDevice(deviceSerial);
            if (ssid == null || ssid.isEmpty() || deviceSerial == null) {
                callback.OnError(APWifiConfig.ERROR_PARAMETER);
            } else if (device == null || !device.inWifiConfigMode) {
                callback.OnError(APWifiConfig.ERROR_AP_NOT_FOUND);
            } else if (device.verifyCode != null && !device.verifyCode.equals(verifyCode)) {
                callback.OnError(APWifiConfig.ERROR_AP_PASSWORD);
            } else {
                device.inWifiConfigMode = false;
                device.wifiSsid = ssid;
                device.online = true;
                callback.onSuccess();
            }
        });
    }

    /**
     * Empty here, so an already posted hotspot attempt still runs and calls back; the camera SDK
     * stops the configuration with it.
     */
    public void stopAPConfigWifiWithSsid() {
    }
}
