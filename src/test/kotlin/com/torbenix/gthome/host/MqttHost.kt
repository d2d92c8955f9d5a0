package com.torbenix.gthome.host

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.provider.Settings
import org.eclipse.paho.android.service.MqttService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket
import java.net.Socket

/**
 * The host's side of MQTT under Robolectric: a Debian mosquitto broker on a free loopback port (the app reads
 * it through gthome.mqtt.host/port), Paho's MqttService bound as a device would bind it, and waiting with the
 * main looper running, where Paho's callbacks arrive.
 */
object MqttHost {
    private var broker: Process? = null

    /** Starts mosquitto once per JVM on a free loopback port and points the app at it; returns tcp://host:port. */
    fun startBroker(): String {
        if (broker == null) {
            // A free port is found by binding port 0 and closing the socket again.
            val port = ServerSocket(0).use { it.localPort }
            broker = ProcessBuilder("mosquitto", "-p", port.toString()).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
            // Stops mosquitto when the JVM exits, since the broker outlives every single test.
            Runtime.getRuntime().addShutdownHook(Thread { stopBroker() })
            val until = System.currentTimeMillis() + 5000
            // Polls a connection every 50 ms for up to 5 s. The check fails the run if mosquitto
            // never listens.
            while (runCatching { Socket("127.0.0.1", port).close() }.isFailure) {
                check(System.currentTimeMillis() < until) { "mosquitto did not start on $port" }
                Thread.sleep(50)
            }
            // The properties are set only once the broker accepts connections.
            System.setProperty("gthome.mqtt.host", "127.0.0.1")
            System.setProperty("gthome.mqtt.port", port.toString())
        }
        // Later calls return the port that the first call stored.
        return "tcp://127.0.0.1:" + System.getProperty("gthome.mqtt.port")
    }

    fun stopBroker() {
        broker?.destroy()
        // Waits until the process is gone before forgetting it.
        broker?.waitFor()
        broker = null
    }

    /**
     * Binds Paho's MqttService for the app: Robolectric hands bindService no binder of its own. Also gives the
     * device its ANDROID_ID (the MQTT client id), which a phone has and Robolectric leaves unset.
     */
    fun bindMqttService(app: Application) {
        // A fixed id, so the MQTT client id is the same on every run.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        val service = Robolectric.setupService(MqttService::class.java)
        // From now on, bindService to MqttService returns this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MqttService::class.java), service.onBind(Intent(app, MqttService::class.java)))
    }
}
