package com.torbenix.gthome.camera

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.torbenix.gthome.host.Screens
import com.torbenix.module_ezviz.R
import com.torbenix.module_ezviz.ui.cameralist.CameraListActivity
import com.videogo.openapi.EZOpenSDK
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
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

    /**
     * Signs in, puts the cameras on the home's child account (and in the camera SDK's cloud) and opens
     * the home's camera list showing them.
     */
    fun list(phone: String, vararg cameras: Pair<EZOpenSDK.Device, Int>): CameraListActivity {
        val homeId = signIn(phone)
        fun open() = Robolectric.buildActivity(CameraListActivity::class.java, Intent().putExtra("homeId", homeId)).setup().get()
        open()
        assertTrue(Screens.await { SPUtil.getString("ezviz_child_token").isNotEmpty() })
        for ((device, encrypt) in cameras) {
            EZOpenSDK.getInstance().putDevice(device)
            cloudCamera(device.serial, SPUtil.getString("ezviz_child_id"), "Cam " + device.serial, "ABCDEF", encrypt)
        }
        return open().also { l -> assertTrue(Screens.await { cameras.all { "Cam " + it.first.serial in Screens.texts(l) } }) }
    }

    /** Taps the list row's view [id] (the row itself when 0) and opens the screen it starts. */
    fun tapRow(list: CameraListActivity, row: Int, id: Int = 0): Activity {
        val item = list.findViewById<RecyclerView>(R.id.rv_camera_list).getChildAt(row)
        (if (id == 0) item else item.findViewById<View>(id)).performClick()
        return Screens.next(list)
    }

    /** Room reads off the main thread, as Room requires. */
    fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    val db get() = EzvizDatabase.getInstance(RuntimeEnvironment.getApplication())

    /** A camera the cloud keeps on [owner]'s account (the way device/add stores one). */
    fun cloudCamera(serial: String, owner: String, name: String, code: String, encrypt: Int = 0) =
        Cloud.server.table("ezDevices").put(serial, JsonObject().apply {
            addProperty("id", serial); addProperty("owner", owner); addProperty("deviceName", name)
            addProperty("validateCode", code); addProperty("isEncrypt", encrypt); addProperty("defence", 0)
            addProperty("mobileStatus", 0); addProperty("fulldayStatus", 0); addProperty("alarmSoundMode", 0)
        })
}
