package com.torbenix.gthome.host

import cloud.CloudServer
import com.google.gson.JsonObject

/**
 * The cloud stand-in of this sandbox, started on first use and pointed to by gthome.cloud.host; touch
 * [server] before the app creates its Retrofit clients (they read the property once).
 */
object Cloud {
    val server: CloudServer by lazy {
        MqttHost.startBroker() // before anything creates MqttManager, which reads the broker's address once
        CloudServer.start(0).also { System.setProperty("gthome.cloud.host", "http://127.0.0.1:${it.port()}/") }
    }

    /** An account kept by the stand-in, as if registered before. */
    fun account(phone: String, password: String) = server.table("users").put(phone, JsonObject().apply {
        addProperty("id", phone); addProperty("account", phone); addProperty("nickName", phone); addProperty("password", password)
    })
}
