package com.torbenix.gthome.host

import cloud.CloudServer
import com.google.gson.JsonObject

/**
 * The cloud stand-in of this sandbox, started on first use and pointed to by gthome.cloud.host, with the broker
 * (gthome.mqtt.host/port); touch [server] before the app creates its Retrofit clients and MqttManager (they read
 * the properties once).
 */
object Cloud {
    private val started = lazy {
        MqttHost.startBroker()
        CloudServer.start(0).also { System.setProperty("gthome.cloud.host", "http://127.0.0.1:${it.port()}/") }
    }
    val server: CloudServer by started

    /** True when the stand-in (if this sandbox started it) answers nothing now and has answered nothing for [millis]. */
    fun quiet(millis: Long) = !started.isInitialized() ||
        server.busy.get() == 0 && System.nanoTime() - server.lastServed >= millis * 1_000_000

    /** An account kept by the stand-in, as if registered before. */
    fun account(phone: String, password: String) = server.table("users").put(phone, JsonObject().apply {
        addProperty("id", phone); addProperty("account", phone); addProperty("nickName", phone); addProperty("password", password)
    })
}
