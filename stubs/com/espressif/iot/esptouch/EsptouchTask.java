// Stand-in for ESPTouch's EsptouchTask (not served by Maven Central). It broadcasts the Wi-Fi
// credentials over UDP every 100 ms to port 7001 as "ESPT", then length-prefixed SSID, password
// (AES-encrypted when an EspAES is given) and BSSID, and listens on UDP port 7002 for devices that
// answer with their 6-byte BSSID and 4-byte IPv4 address. It blocks until the expected number of
// devices answered (all within the time limit when the count is 0 or less) or 60 s passed, and
// returns the answers, or one failed result when no device answered.
package com.espressif.iot.esptouch;

import android.content.Context;

import com.espressif.iot.esptouch.util.EspAES;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class EsptouchTask implements IEsptouchTask {
    static final int DEVICE_PORT = 7001;
    static final int LISTEN_PORT = 7002;
    static final long TIMEOUT_MS = 60_000;
    private final byte[] ssid;
    private final byte[] bssid;
    private final byte[] password;
    private final EspAES aes;
    private IEsptouchListener listener;

    public EsptouchTask(byte[] apSsid, byte[] apBssid, byte[] apPassword, EspAES espAES, Context context) {
        this.ssid = apSsid;
        this.bssid = apBssid;
        this.password = apPassword;
        this.aes = espAES;
    }

    @Override
    public void setEsptouchListener(IEsptouchListener listener) {
        this.listener = listener;
    }

    private byte[] payload() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('E');
        out.write('S');
        out.write('P');
        out.write('T');
        byte[] pwd = aes != null ? aes.encrypt(password) : password;
        for (byte[] part : new byte[][]{ssid, pwd, bssid}) {
            out.write(part.length);
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    @Override
    public List<IEsptouchResult> executeForResults(int expectTaskResultCount) {
        List<IEsptouchResult> results = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        // Here the credentials travel as the bytes of one packet. ESPTouch encodes them in the
        // lengths of a stream of broadcast packets.
        byte[] data = payload();
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        try (DatagramSocket sender = new DatagramSocket(); DatagramSocket receiver = new DatagramSocket(null)) {
            receiver.setReuseAddress(true);
            receiver.bind(new InetSocketAddress(LISTEN_PORT));
            sender.setBroadcast(true);
            receiver.setSoTimeout(100);
            InetAddress broadcast = InetAddress.getByName("255.255.255.255");
            byte[] buffer = new byte[64];
            while (System.currentTimeMillis() < deadline && !Thread.currentThread().isInterrupted()) {
                try {
                    sender.send(new DatagramPacket(data, data.length, broadcast, DEVICE_PORT));
                } catch (IOException ignored) {
                    // No route for the broadcast right now: keep listening and try again.
                }
                try {
                    DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
                    receiver.receive(answer);
                    if (answer.getLength() >= 10) {
                        StringBuilder hex = new StringBuilder();
                        for (int i = 0; i < 6; i++) {
                            hex.append(String.format("%02x", buffer[i] & 0xFF));
                        }
                        byte[] ip = {buffer[6], buffer[7], buffer[8], buffer[9]};
                        if (seen.add(hex.toString())) {
                            Result result = new Result(true, hex.toString(), InetAddress.getByAddress(ip));
                            results.add(result);
                            if (listener != null) {
                                listener.onEsptouchResultAdded(result);
                            }
                            if (expectTaskResultCount > 0 && results.size() >= expectTaskResultCount) {
                                break;
                            }
                        }
                    }
                } catch (SocketTimeoutException ignored) {
                    // Nothing this round.
                }
            }
        } catch (IOException e) {
            // The sockets could not be opened: no device can answer.
        }
        if (results.isEmpty()) {
            results.add(new Result(false, null, null));
        }
        return results;
    }

    private static class Result implements IEsptouchResult {
        private final boolean suc;
        private final String bssid;
        private final InetAddress address;

        Result(boolean suc, String bssid, InetAddress address) {
            this.suc = suc;
            this.bssid = bssid;
            this.address = address;
        }

        @Override
        public boolean isSuc() {
            return suc;
        }

        @Override
        public String getBssid() {
            return bssid;
        }

        @Override
        public InetAddress getInetAddress() {
            return address;
        }
    }
}
