/*
 * Feeds push messages to PushMessageReceiver the way JPush's broadcast would. Each message is an
 * intent whose EXTRA_EXTRA holds a JSON object with a type and a content. The tests then check
 * what each type did: values in SPUtil, activities started on the application's shadow, rows in
 * the local repos, and toasts. started() drains the queue of started intents, so tests call it
 * before a push to discard what login left behind.
 */
package com.torbenix.gthome.push

import android.content.Intent
import cn.jpush.android.api.JPushInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.example.jpushdemo.PushMessageReceiver
import com.google.gson.JsonObject
import com.torbenix.gthome.home.HomeHost
import com.torbenix.gthome.host.Cloud
import com.torbenix.gthome.host.Screens
import com.torbenix.gthome.ui.welcome.WelcomeActivity
import com.torbenix.module_device.ui.devicelog.DeviceLogActivity
import com.torbenix.module_user.repo.HomeRepo
import com.torbenix.module_user.ui.login.LoginActivity
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.service.DeviceService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import com.torbenix.service_device.db.DeviceDatabase
import com.torbenix.service_device.db.entity.Gateway
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pers.dpal.common.util.SPUtil

/** Push messages as JPush hands them to the app's receiver, and where each type leads. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    /**
     * Declared as a getter, so every use reads the application of the current test's sandbox.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = Screens.reset()

    /** What JPush's service does with a message: a broadcast the manifest's receiver gets. */
    private fun push(action: String, type: String, content: String = "") =
        PushMessageReceiver().onReceive(app, Intent(action).putExtra(JPushInterface.EXTRA_EXTRA,
            JsonObject().apply { addProperty("type", type); addProperty("content", content) }.toString()))

    /**
     * Custom messages arrive with the ACTION_MESSAGE_RECEIVED action, unlike opened notifications.
     */
    private fun message(type: String, content: String = "") = push(JPushInterface.ACTION_MESSAGE_RECEIVED, type, content)

    /**
     * Pulls started intents in order until the shadow returns null. This also empties the queue,
     * so a second call sees only newer starts.
     */
    private fun started(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    /**
     * Reads the first emission of the user's local-homes flow on the IO dispatcher, blocking the
     * test thread until it arrives.
     */
    private fun localHomes(user: String) = runBlocking(Dispatchers.IO) { HomeRepo.INSTANCE.fetchLocalHomes(user).first() }

    /**
     * Looks up the device service through ARouter and returns null when no local device has that
     * id.
     */
    private fun device(id: String): Device? = runBlocking(Dispatchers.IO) { ARouter.getInstance().navigation(DeviceService::class.java).fetchDevice(id) }

    @Test
    fun registrationIdIsKept() {
        PushMessageReceiver().onReceive(app, Intent(JPushInterface.ACTION_REGISTRATION_ID).putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "1a0018970a"))
        assertEquals("1a0018970a", SPUtil.getString("registrationID"))
    }

    @Test
    fun loginElsewhereClearsSessionAndOpensLogin() {
        HomeHost.login("13900000401")
        // Discards the intents that logging in started, so only the push's start is counted.
        started()
        message("010102", "账号已在其他设备登录")
        assertEquals("", SPUtil.getString("user_token"))
        assertEquals("", SPUtil.getString("user_id"))
        // single() also asserts that exactly one activity was started.
        val login = started().single()
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertTrue(login.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertEquals("账号已在其他设备登录", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun deviceAddedIsSavedAndItsAlarmOpensItsLog() {
        HomeHost.login("13900000402")
        // A device joins through the current home's gateway, which the app keeps locally.
        val homeId = HomeHost.addHome("设备之家").get("id").asString
        SPUtil.putString("home_id", homeId)
        // A device message refers to its gateway by id, so a gateway for the current home is
        // stored locally first.
        runBlocking(Dispatchers.IO) { DeviceDatabase.getInstance(app).gatewayDao().insertGateway(Gateway("gw402", "网关", homeId, "00158d00000004ff")) }
        message("030302", """{"id":"dev402","name":"门磁","gatewayId":"gw402","deviceMac":"00158d0000000402","odIndex":"0101","deviceType":"05","productType":"0501"}""")
        assertTrue(Screens.await { device("dev402") != null })
        assertEquals("门磁", device("dev402")!!.name)
        // This message carries only an id and a gatewayId, and after half a second of looper time
        // no device may exist for it.
        message("030302", """{"id":"dev402b","gatewayId":"gw402"}""")
        Screens.idle(500)
        assertNull(device("dev402b"))
        started()
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "040401", "dev402")
        var log: Intent? = null
        // Intents are drained on every poll, so the first matching one is kept in log rather than
        // being lost on the next round.
        assertTrue(Screens.await(15000) { log = log ?: started().firstOrNull { it.component?.className == DeviceLogActivity::class.java.name }; log != null })
        assertEquals("dev402", log!!.getParcelableExtra<Device>("device_log")!!.id)
    }

    @Test
    fun sharedHomeArrivesAndRemovedHomeLeaves() {
        HomeHost.login("13900000403")
        val home = HomeHost.addHome("推送之家")
        val homeId = home.get("id").asString
        // Logs in as a second user, who becomes a member of the first user's home only through the
        // server's members table.
        HomeHost.login("13900000404")
        Cloud.server.table("members")["m404"] = JsonObject().apply {
            addProperty("id", "m404"); addProperty("homeId", homeId); addProperty("userId", "13900000404")
        }
        message("050101")
        // With no content, the message must bring the shared home into this user's local homes,
        // with relation 1.
        assertTrue(Screens.await { localHomes("13900000404").any { it.id == homeId && it.appUserHomeRelation == 1 } })
        message("050102", homeId)
        assertTrue(Screens.await { localHomes("13900000404").none { it.id == homeId } })
    }

    @Test
    fun openedNotificationRoutesByTypeAndLogin() {
        HomeHost.login("13900000405")
        started()
        // An opened notification with an empty type, while logged in, must eventually start
        // WelcomeActivity. Starts are gathered across polls because each poll drains them.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "")
        val opened = ArrayList<Intent>()
        assertTrue(Screens.await(15000) { opened += started(); opened.any { it.component?.className == WelcomeActivity::class.java.name } })
        SPUtil.putString("user_token", "")
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "050101")
        // Once the token is empty, the same kind of push must start LoginActivity and nothing
        // else.
        assertEquals(listOf(LoginActivity::class.java.name), started().map { it.component!!.className })
    }
}
