// Stand-in for EasyLink (not served by Maven Central). startEasyLink broadcasts the SSID and
// password over UDP to port 7003 ("EZLK", then length-prefixed SSID and password) every sleeptime
// ms for runSecond ms and listens on UDP port 7004 for a device's answer. A device answering ends
// the run with onSuccess(CODE_DEVICE_ANSWERED, its address); the time running out ends it with
// onFailure(CODE_TIMEOUT), stopEasyLink with onFailure(CODE_STOPPED), and a socket that cannot be
// opened with onFailure(CODE_NETWORK).
package io.fogcloud.sdk.easylink.api;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

import io.fogcloud.sdk.easylink.helper.EasyLinkCallBack;
import io.fogcloud.sdk.easylink.helper.EasyLinkParams;

public class EasyLink {
    public static final int CODE_DEVICE_ANSWERED = 0;
    public static final int CODE_TIMEOUT = 1;
    public static final int CODE_STOPPED = 2;
    public static final int CODE_NETWORK = 3;
    static final int DEVICE_PORT = 7003;
    static final int LISTEN_PORT = 7004;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Thread worker;

    public EasyLink(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The SSID of the Wi-Fi network the phone is on, or "" when it is on none. */
    public String getSsid() {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || ssid.equals(WifiManager.UNKNOWN_SSID)) {
            return "";
        }
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    public synchronized void startEasyLink(EasyLinkParams params, EasyLinkCallBack callBack) {
        stopWorker();
        final byte[] payload = payload(params);
        final long runMs = Math.max(0, params.runSecond);
        final long pauseMs = Math.max(1, params.sleeptime);
        worker = new Thread(() -> run(payload, runMs, pauseMs, callBack), "EasyLink");
        worker.start();
    }

    public synchronized void stopEasyLink(EasyLinkCallBack callBack) {
        stopWorker();
    }

    private void stopWorker() {
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
    }

    /**
     * This packet layout is this stub's own. The EasyLink SDK encodes the SSID and password
     * differently, so a real device will not pick them up from it.
     */
    private static byte[] payload(EasyLinkParams params) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] magic = "EZLK".getBytes(StandardCharsets.US_ASCII);
        out.write(magic, 0, magic.length);
        for (String part : new String[]{params.ssid, params.password}) {
            byte[] bytes = (part == null ? "" : part).getBytes(StandardCharsets.UTF_8);
            out.write(bytes.length);
            out.write(bytes, 0, bytes.length);
        }
        return out.toByteArray();
    }

    private void run(byte[] payload, long runMs, long pauseMs, EasyLinkCallBack callBack) {
        long deadline = System.currentTimeMillis() + runMs;
        try (DatagramSocket sender = new DatagramSocket(); DatagramSocket receiver = new DatagramSocket(null)) {
            receiver.setReuseAddress(true);
            receiver.bind(new InetSocketAddress(LISTEN_PORT));
            sender.setBroadcast(true);
            receiver.setSoTimeout((int) pauseMs);
            InetAddress broadcast = InetAddress.getByName("255.255.255.255");
            byte[] buffer = new byte[64];
            while (!Thread.currentThread().isInterrupted() && System.currentTimeMillis() < deadline) {
                try {
                    sender.send(new DatagramPacket(payload, payload.length, broadcast, DEVICE_PORT));
                } catch (IOException ignored) {
                    // No route for the broadcast right now: try again next round.
                }
                try {
                    DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
                    receiver.receive(answer);
                    String from = answer.getAddress().getHostAddress();
                    report(callBack, true, CODE_DEVICE_ANSWERED, "device answered from " + from);
                    return;
                } catch (SocketTimeoutException ignored) {
                    // Nothing this round.
                }
            }
            boolean stopped = Thread.currentThread().isInterrupted();
            report(callBack, false, stopped ? CODE_STOPPED : CODE_TIMEOUT,
                    stopped ? "stopped before any device answered" : "no device answered");
        } catch (IOException e) {
            boolean stopped = Thread.currentThread().isInterrupted();
            report(callBack, false, stopped ? CODE_STOPPED : CODE_NETWORK,
                    stopped ? "stopped before any device answered" : "network unavailable: " + e.getMessage());
        }
    }

    private void report(EasyLinkCallBack callBack, boolean success, int code, String message) {
        if (callBack == null) {
            return;
        }
        main.post(() -> {
            if (success) {
                callBack.onSuccess(code, message);
            } else {
                callBack.onFailure(code, message);
            }
        });
    }
}
