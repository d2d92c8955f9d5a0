/*
 * Drives the speech screen end to end and checks both the device state kept by the cloud and the
 * text the screen shows. home() seeds one user's gateway, devices, room and scene into the cloud
 * tables and the local Room databases, then builds the speech activity. say() loads the recognizer
 * with the words and presses and releases the talk button. Results are polled with Screens.await,
 * either on a device's switchState, on deviceLogs entries or on how many times an answer text
 * appears.
 */
package com.torbenix.gthome.speech

import android.view.MotionEvent
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.iflytek.cloud.SpeechRecognizer
import com.torbenix.gthome.camera.io
import com.torbenix.gthome.camera.signIn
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
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Voice control: iFlytek turns what it hears into text, the app matches a device, room device or scene, runs it and answers. */
@RunWith(RobolectricTestRunner::class)
class SpeechTest {
    @After
    fun tearDown() = Screens.reset()

    /** A home with gateway [gw], a lamp, a light in the living room and a scene, in the cloud and in Room; the speech screen. */
    private fun home(phone: String, gw: String): SpeechActivity {
        val app = RuntimeEnvironment.getApplication()
        val homeId = signIn(phone)
        val gateway = Gateway(id = "gw$phone", name = "网关", homeId = homeId, zigbeeMac = gw, defendStatus = "00")
        // Each id gets the phone appended, so the two tests' homes never share keys; both gateway
        // devices start with switchState "02".
        fun device(id: String, name: String, roomId: String?) = Device(id = id + phone, name = name, gatewayId = gateway.id, homeId = homeId,
            roomId = roomId, zigbeeMac = "M$id", odIndex = "0FAA", deviceType = "05", productType = "02", type = 1, switchState = "02", deviceId = id)
        // The lamp has no room and the light belongs to room$phone; the curtain has a wifiMac and
        // no gatewayId, so it is reached without the gateway.
        val devices = arrayOf(device("lamp", "台灯", null), device("light", "灯", "room$phone"),
            Device(id = "curtain$phone", name = "纱帘", homeId = homeId, wifiMac = "W$phone", deviceType = "WifiCurtain", type = 2, switchState = "02"))
        // Each entity is turned into a JsonObject through Gson and stored under its own id, the
        // same key state() reads back.
        Cloud.server.table("gateways")[gateway.id] = JsonParser.parseString(Gson().toJson(gateway)).asJsonObject
        for (d in devices) Cloud.server.table("devices")[d.id] = JsonParser.parseString(Gson().toJson(d)).asJsonObject
        io {
            DeviceDatabase.getInstance(app).gatewayDao().insertGateway(gateway)
            DeviceDatabase.getInstance(app).deviceDao().insert(*devices)
            HomeDatabase.getInstance(app).roomDao().insertRooms(Room("room$phone", homeId, "客厅", "", 0L, 0L, 1))
            SceneDatabase.getInstance(app).sceneDao().insertScene(Scene(id = "scene$phone", homeId = homeId, gatewayMac = gw, name = "回家模式", code = 7))
        }
        // Built after the seeding above; setup() takes the activity through create, start and
        // resume.
        return Robolectric.buildActivity(SpeechActivity::class.java).setup().get()
    }

    /** Holds the talk button while [words] are said, then lets go. */
    private fun say(speech: SpeechActivity, words: String?) {
        // Input is set before the press; a null input is how the second test models silence.
        SpeechRecognizer.getRecognizer().setInput(words)
        // ACTION_DOWN then ACTION_UP at (1, 1), so the button sees a full press and release.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            speech.findViewById<android.view.View>(R.id.iv_speech).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1f, 1f, 0))
    }

    /**
     * Throws if the device id was never seeded, because of the !!.
     */
    private fun state(id: String) = Cloud.server.table("devices")[id]!!.get("switchState").asString
    /**
     * Counts exact matches only, so times = 2 asks for a second copy of an answer already shown
     * once.
     */
    private fun answered(speech: SpeechActivity, text: String, times: Int = 1) = Screens.await { Screens.texts(speech).count { it == text } == times }

    @Test
    fun spokenDeviceAndSceneCommandsRunAndAreAnswered() {
        val speech = home("13600000201", "GWSPEECH0201")
        say(speech, "打开台灯")
        // "01" after an open command, "02" after a close.
        assertTrue(Screens.await { state("lamp13600000201") == "01" })
        assertTrue(answered(speech, "打开台灯") && answered(speech, "好的"))

        say(speech, "回家模式")
        // A scene run changes no device row, so it is checked through the log;
        // JsonElement.toString keeps the JSON quotes, hence the escaped quotes.
        assertTrue(Screens.await {
            Cloud.server.table("deviceLogs").values.any { it["gatewayMac"]?.toString() == "\"GWSPEECH0201\"" && it["content"]?.toString() == "\"CONTROL SCENE_TRIGGER\"" }
        })
        // Two, because the first command already put one copy of this answer on screen.
        assertTrue(answered(speech, "好的", 2))

        // A Wi-Fi curtain motor is driven on its Wi-Fi path: open, close, stop.
        say(speech, "打开纱帘")
        assertTrue(Screens.await { state("curtain13600000201") == "01" })
        say(speech, "关闭纱帘")
        assertTrue(Screens.await { state("curtain13600000201") == "02" })
        say(speech, "停止纱帘")
        // Stop leaves switchState alone, so the Wi-Fi path is checked by a deviceLogs entry with
        // the curtain's wifiMac.
        assertTrue(Screens.await { Cloud.server.table("deviceLogs").values.any { it["deviceMac"]?.toString() == "\"W13600000201\"" && it["content"]?.toString() == "\"CONTROL PauseRequest\"" } })
        Screens.show(speech)
    }

    @Test
    fun roomDeviceSilenceAndUnknownCommands() {
        val speech = home("13600000202", "GWSPEECH0202")
        // The light is first set to "01" in the cloud, so closing it gives a visible change to
        // "02".
        Cloud.server.table("devices")["light13600000202"]!!.addProperty("switchState", "01")
        // The room name and the device name in one phrase pick out the light that sits in that
        // room.
        say(speech, "关闭客厅的灯")
        assertTrue(Screens.await { state("light13600000202") == "02" })
        assertTrue(answered(speech, "好的"))

        say(speech, null)
        assertTrue(answered(speech, "您好像没有说话哦"))
        say(speech, "打开冰箱")
        assertTrue(answered(speech, "抱歉，没有找到要控制的设备"))
        // The lamp is still "02", so the unmatched command controlled nothing.
        assertEquals("02", state("lamp13600000202"))
    }
}
