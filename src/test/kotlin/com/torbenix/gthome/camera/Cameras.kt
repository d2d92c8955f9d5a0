package com.torbenix.gthome.camera

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.SystemClock
import android.view.*
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.torbenix.gthome.host.Cloud
import com.torbenix.gthome.host.Screens
import com.torbenix.module_ezviz.R
import com.torbenix.module_ezviz.ui.cameralist.CameraListActivity
import com.torbenix.module_user.repo.UserRepo
import com.torbenix.service_device.db.EzvizDatabase
import com.videogo.openapi.EZOpenSDK
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import pers.dpal.common.util.SPUtil

/* A signed-in user with a home in the cloud stand-in, the home's camera list, and a user's taps on camera screens. */

fun signIn(phone: String): String {
    Cloud.server
    Cloud.account(phone, "pw$phone")
    // The password "pw" + phone matches the account created just above.
    runBlocking { UserRepo.INSTANCE.login("", 2, "pw$phone", phone, "", 0) }
    val homeId = "home$phone"
    // The home id is "home" + phone, so 13600000101 gives home13600000101. The home is owned by
    // the phone.
    Cloud.server.table("homes")[homeId] = JsonObject().apply { addProperty("id", homeId); addProperty("name", "Home"); addProperty("userId", phone) }
    SPUtil.putString(SPUtil.HOME_ID, homeId)
    return homeId
}

/**
 * Each call builds a new activity. The first visit creates the child account; a later one is
 * needed to show cameras added afterwards.
 */
fun openList(homeId: String): CameraListActivity =
    Robolectric.buildActivity(CameraListActivity::class.java, Intent().putExtra("homeId", homeId)).setup().get()

/** Signs in, puts the cameras (and whether encrypted) on the home's child account and opens the list showing them. */
fun cameraList(phone: String, vararg cameras: Pair<EZOpenSDK.Device, Int>): CameraListActivity {
    val homeId = signIn(phone)
    openList(homeId)
    // The child id becomes known only with the token, and every camera below is put on that
    // account.
    assertTrue(Screens.await { SPUtil.getString("ezviz_child_token").isNotEmpty() })
    for ((device, encrypt) in cameras) {
        EZOpenSDK.getInstance().putDevice(device)
        cloudCamera(device.serial, SPUtil.getString("ezviz_child_id"), "Cam " + device.serial, encrypt)
    }
    // The list is returned only once every camera's "Cam <serial>" name is shown.
    return openList(homeId).also { l -> assertTrue(Screens.await { cameras.all { "Cam " + it.first.serial in Screens.texts(l) } }) }
}

/** Taps the list row's view [id] (the row itself when 0) and opens the screen it starts. */
fun tapRow(list: CameraListActivity, row: Int, id: Int = 0): Activity {
    // getChildAt counts laid-out children, so the row has to be on screen.
    val item = list.findViewById<RecyclerView>(R.id.rv_camera_list).getChildAt(row)
    (if (id == 0) item else item.findViewById<View>(id)).performClick()
    return Screens.next(list)
}

/** A finger tap on a row of a list whose adapter hears taps through a gesture detector. */
fun tap(rv: RecyclerView, row: Int) {
    // The idle before lets the list lay out. Both events hit the row's centre with the same
    // downTime t, and the 400 ms after lets the gesture detector deliver the tap.
    Screens.idle(100)
    val child = rv.getChildAt(row)
    val t = SystemClock.uptimeMillis()
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, action, child.left + child.width / 2f, child.top + child.height / 2f, 0))
    Screens.idle(400)
}

fun touch(v: View, action: Int) = v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1f, 1f, 0))
fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()
fun shown(a: Activity, id: Int) = a.findViewById<View>(id).isShown
fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
fun type(a: Activity, id: Int, s: String) = a.findViewById<EditText>(id).setText(s)

/** Types the verify code into the prompt shown and confirms it. */
fun enterCode(code: String) {
    val dialog = ShadowDialog.getLatestDialog() as AlertDialog
    assertTrue(dialog.isShowing)
    // This searches the dialog's view tree depth-first and takes the first EditText it finds.
    fun edit(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { edit(g.getChildAt(it)) } }
    edit(dialog.window!!.decorView)!!.setText(code)
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
}

/** Room reads off the main thread, as Room requires. */
fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

val ezDb get() = EzvizDatabase.getInstance(RuntimeEnvironment.getApplication())

/** A camera the cloud keeps on [owner]'s account, verify code ABCDEF (as device/add stores one). */
fun cloudCamera(serial: String, owner: String, name: String, encrypt: Int = 0) =
    Cloud.server.table("ezDevices").put(serial, JsonObject().apply {
        addProperty("id", serial); addProperty("owner", owner); addProperty("deviceName", name); addProperty("validateCode", "ABCDEF")
        // Every switch and the alarm sound mode start at 0.
        for (k in listOf("defence", "mobileStatus", "fulldayStatus", "alarmSoundMode")) addProperty(k, 0)
        addProperty("isEncrypt", encrypt)
    })
