package com.torbenix.gthome.speech

import android.app.Application
import android.view.MotionEvent
import android.view.View
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.iflytek.cloud.SpeechRecognizer
import com.torbenix.gthome.camera.CameraHost
import com.torbenix.gthome.host.Cloud
import com.torbenix.gthome.host.Screens
import com.torbenix.module_speech.R
import com.torbenix.module_speech.ui.SpeechActivity
import com.torbenix.service_device.db.DeviceDatabase
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway
import com.torbenix.service_home.db.HomeDatabase
import com.torbenix.service_home.db.entity.Room
import com.torbenix.service_scene.db.SceneDatabase
import com.torbenix.service_scene.db.entity.Scene
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Voice control: what iFlytek hears becomes text, the app matches a device, room device or scene, runs it and answers. */
@RunWith(RobolectricTestRunner::class)
class SpeechTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = Screens.reset()

    /** A signed-in home with a gateway, a lamp, a light in the living room and a scene, in the cloud and in Room. */
    private fun home(phone: String, gw: String): SpeechActivity {
        val homeId = CameraHost.signIn(phone)
        val gateway = Gateway(id = "gw$phone", name = "网关", homeId = homeId, zigbeeMac = gw, defendStatus = "00")
        fun device(id: String, name: String, roomId: String?) = Device(id = id, name = name, gatewayId = gateway.id, homeId = homeId,
            roomId = roomId, zigbeeMac = "M$id", odIndex = "0FAA", deviceType = "05", productType = "02", type = 1, switchState = "02", deviceId = id)
        val lamp = device("lamp$phone", "台灯", null)
        val light = device("light$phone", "灯", "room$phone")
        Cloud.server.table("gateways")[gateway.id] = JsonParser.parseString(Gson().toJson(gateway)).asJsonObject
        for (d in listOf(lamp, light)) Cloud.server.table("devices")[d.id] = JsonParser.parseString(Gson().toJson(d)).asJsonObject
        CameraHost.io {
            DeviceDatabase.getInstance(app).gatewayDao().insertGateway(gateway)
            DeviceDatabase.getInstance(app).deviceDao().insert(lamp, light)
            HomeDatabase.getInstance(app).roomDao().insertRooms(Room("room$phone", homeId, "客厅", "", 0L, 0L, 1))
            SceneDatabase.getInstance(app).sceneDao().insertScene(Scene(id = "scene$phone", homeId = homeId, gatewayMac = gw, name = "回家模式", code = 7))
        }
        return Robolectric.buildActivity(SpeechActivity::class.java).setup().get()
    }

    /** Holds the talk button while [words] are said, then lets go. */
    private fun say(speech: SpeechActivity, words: String?) {
        SpeechRecognizer.getRecognizer().setInput(words)
        val button = speech.findViewById<View>(R.id.iv_speech)
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
    }

    private fun state(id: String) = Cloud.server.table("devices")[id]!!.get("switchState").asString

    @Test
    fun spokenDeviceAndSceneCommandsRunAndAreAnswered() {
        val speech = home("13900000201", "GWSPEECH0201")
        say(speech, "打开台灯")
        assertTrue(Screens.await { state("lamp13900000201") == "01" })
        assertTrue(Screens.await { Screens.texts(speech).containsAll(listOf("打开台灯", "好的")) })

        say(speech, "回家模式")
        assertTrue(Screens.await {
            Cloud.server.table("deviceLogs").values.any { it["gatewayMac"]?.asString == "GWSPEECH0201" && it["content"].asString == "CONTROL SCENE_TRIGGER" }
        })
        assertTrue(Screens.await { Screens.texts(speech).count { it == "好的" } == 2 })
        Screens.show(speech)
    }

    @Test
    fun roomDeviceSilenceAndUnknownCommands() {
        val speech = home("13900000202", "GWSPEECH0202")
        Cloud.server.table("devices")["light13900000202"]!!.addProperty("switchState", "01")
        say(speech, "关闭客厅的灯")
        assertTrue(Screens.await { state("light13900000202") == "02" })
        assertTrue(Screens.await { "好的" in Screens.texts(speech) })

        say(speech, null)
        assertTrue(Screens.await { "您好像没有说话哦" in Screens.texts(speech) })
        say(speech, "打开冰箱")
        assertTrue(Screens.await { "抱歉，没有找到要控制的设备" in Screens.texts(speech) })
        assertEquals("02", state("lamp13900000202"))
    }
}
