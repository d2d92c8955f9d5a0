package com.torbenix.gthome.camera

import com.google.gson.JsonObject
import com.torbenix.gthome.host.Cloud
import com.torbenix.module_user.repo.UserRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import com.torbenix.service_device.db.EzvizDatabase
import pers.dpal.common.util.SPUtil

/** A signed-in user with a home in the cloud stand-in, as the camera screens expect. */
object CameraHost {
    fun signIn(phone: String): String {
        Cloud.server
        Cloud.account(phone, "pw$phone")
        runBlocking { UserRepo.INSTANCE.login("", 2, "pw$phone", phone, "", 0) }
        val homeId = "home$phone"
        Cloud.server.table("homes").put(homeId, JsonObject().apply {
            addProperty("id", homeId); addProperty("name", "Home"); addProperty("userId", phone)
        })
        SPUtil.putString(SPUtil.HOME_ID, homeId)
        return homeId
    }

    /** Room reads off the main thread, as Room requires. */
    fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    val db get() = EzvizDatabase.getInstance(RuntimeEnvironment.getApplication())

    /** A camera the cloud keeps on [owner]'s account (the way device/add stores one). */
    fun cloudCamera(serial: String, owner: String, name: String, code: String) =
        Cloud.server.table("ezDevices").put(serial, JsonObject().apply {
            addProperty("id", serial); addProperty("owner", owner); addProperty("deviceName", name)
            addProperty("validateCode", code); addProperty("isEncrypt", 0); addProperty("defence", 0)
            addProperty("mobileStatus", 0); addProperty("fulldayStatus", 0); addProperty("alarmSoundMode", 0)
        })
}
