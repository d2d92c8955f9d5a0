package com.torbenix.gthome.scene

import android.app.Application
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.torbenix.gthome.host.Cloud
import com.torbenix.gthome.host.MqttHost
import com.torbenix.gthome.host.Screens
import com.torbenix.gthome.ui.main.MainActivity
import com.torbenix.module_user.repo.UserRepo
import com.torbenix.service_device.db.DeviceDatabase
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import pers.dpal.common.util.SPUtil

/**
 * A logged-in user of the cloud stand-in whose home has a gateway (hardware 2111) in the cloud and in Room,
 * as the index page leaves it; each test class passes its own phone number and gateway MAC.
 */
class SceneHome(val phone: String, val gatewayMac: String) {
    /**
     * Room and SharedPreferences are created on this application, so every step below writes to
     * the app the screens later read.
     */
    val app: Application = RuntimeEnvironment.getApplication()
    val cloud = Cloud.server
    val homeId: String
    val gateway: Gateway

    init {
        MqttHost.startBroker() // before the app's MQTT client, which reads the broker's address once
        // A rerun of a failed test starts as its first run did: the account that run registered is gone.
        cloud.table("users").values.removeIf { it["account"].asString == phone }
        // The register request that follows must carry the code the cloud issued for this phone,
        // so the code is requested first and read back through cloud.smsCode.
        http("GET", "api/user/getSmsCode?phoneNumber=$phone")
        val user = http("POST", "api/user/register", "account=$phone&password=pw$phone&code=${cloud.smsCode(phone)}").getAsJsonObject("dataObject")
        // The home the cloud created for the new user at registration. first() throws if the cloud
        // made none for it.
        homeId = cloud.table("homes").values.first { it["userId"].asString == user["id"].asString }["id"].asString
        SPUtil.putString(SPUtil.HOME_ID, homeId)
        // Blocking, so the session exists before any screen is built.
        runBlocking { UserRepo.INSTANCE.login("", 2, "pw$phone", phone, "", 0) }
        // The homes in Room, as the index page's refresh leaves them (its current home starts the page's loads).
        runBlocking { com.torbenix.module_user.repo.HomeRepo.INSTANCE.fetchHomes(user["id"].asString) }
        // Set again after the refresh, so that it names this home however the refresh left it.
        SPUtil.putString(SPUtil.HOME_ID, homeId)
        // The id is derived from the MAC, e.g. "00158D0000BA1801" gives "gw-00158D0000BA1801", so
        // each test's gateway has its own row.
        gateway = Gateway(id = "gw-$gatewayMac", name = "网关", homeId = homeId, zigbeeMac = gatewayMac, defendStatus = "00",
            hardwareVersionNumber = "2111")
        // The cloud record is the Gson tree of the same entity, so the cloud and Room hold the
        // same fields.
        cloud.table("gateways")[gateway.id] = tree(gateway)
        // Room is written off the main thread; runBlocking waits so that the row exists before the
        // constructor returns.
        runBlocking(Dispatchers.IO) { DeviceDatabase.getInstance(app).gatewayDao().insertGateway(gateway) }
    }

    /** A lamp (or other device) of this home's gateway, in the cloud and in Room. */
    fun device(mac: String, name: String, deviceType: String = "01", productType: String = "01", switchState: String = "02"): Device {
        // id and deviceId are both "dev-<mac>", so a second call with the same MAC replaces the
        // first device in the cloud table.
        val d = Device(id = "dev-$mac", name = name, gatewayId = gateway.id, homeId = homeId, zigbeeMac = mac, odIndex = "0FAA",
            deviceType = deviceType, productType = productType, type = 1, switchState = switchState, deviceId = "dev-$mac")
        cloud.table("devices")[d.id] = tree(d)
        runBlocking(Dispatchers.IO) { DeviceDatabase.getInstance(app).deviceDao().insert(d) }
        return d
    }

    /** The main screen as the user opens it; the index page pulls scenes and groups from the cloud. */
    fun main(): MainActivity {
        MqttHost.bindMqttService(app)
        SPUtil.putBoolean("user_agreement", true)
        // setup() runs create, start and resume at once; the idle lets the index page's first
        // loads answer before the caller looks.
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { Screens.idle(1000) }
    }

    /** A light group (or one of [type]) of this home in the cloud, with [deviceIds] as its members. */
    fun group(id: String, name: String, vararg deviceIds: String, type: String = "light", code: String = "1") {
        cloud.table("groups")[id] = JsonObject().apply {
            addProperty("id", id); addProperty("homeId", homeId); addProperty("name", name); addProperty("type", type)
            addProperty("code", code); addProperty("createTime", 1L)
        }
        // Relation ids follow member order: "gr1801" with two devices gives "gr1801-0" and
        // "gr1801-1". A later call with fewer members overwrites the group but leaves the
        // higher-numbered relations in place.
        for ((i, d) in deviceIds.withIndex()) cloud.table("groupRelations")["$id-$i"] = JsonObject().apply {
            addProperty("id", "$id-$i"); addProperty("groupId", id); addProperty("deviceId", d); addProperty("status", "1")
            addProperty("deviceAddGroupCount", "1"); addProperty("createTime", 1L)
        }
    }

    /** The main screen's smart tab on its scenes (0), automations (1) or groups (2) page. */
    fun smartTab(page: Int = 0): com.torbenix.module_scene.ui.smart.SmartFragment {
        val main = main()
        main.findViewById<android.view.View>(com.torbenix.gthome.R.id.ll_nav_smart).performClick()
        Screens.idle(500)
        // single() fails if the tab's fragment is missing or attached twice.
        val smart = main.supportFragmentManager.fragments.filterIsInstance<com.torbenix.module_scene.ui.smart.SmartFragment>().single()
        // Without smooth scrolling, so the page is current at once. Page 0 is already shown.
        if (page != 0) smart.requireView().findViewById<androidx.viewpager2.widget.ViewPager2>(com.torbenix.module_scene.R.id.vp2_smart).setCurrentItem(page, false)
        Screens.idle(1000)
        return smart
    }

    /**
     * Raw HTTP against the local port, outside the app's own client. getInputStream throws for an
     * error status, and a body that is not a JSON object throws in asJsonObject.
     */
    fun http(method: String, path: String, form: String? = null): JsonObject {
        val c = java.net.URL("http://127.0.0.1:${cloud.port()}/$path").openConnection() as java.net.HttpURLConnection
        c.requestMethod = method
        if (form != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            // The form is sent as given, UTF-8 and unescaped, so its values must hold no '&', '='
            // or '%'.
            c.outputStream.use { it.write(form.toByteArray()) }
        }
        return c.inputStream.use { JsonParser.parseString(it.readBytes().decodeToString()).asJsonObject }
    }

    /** The commands the cloud received, as the stand-in prints them: "<kind> gw=<mac> dev=<device> <payload>". */
    fun sent(): List<String> = (cloud.commands as List<*>).map { it.toString() }

    /** An activity opened for a result, and the way back: [back] hands its result to the opener, as the system does. */
    class Child(val parent: android.app.Activity, val intent: android.content.Intent, val activity: android.app.Activity) {
        fun back() {
            // receiveResult below does not finish the child, so a child that never finished would
            // hand over a result it has not set.
            org.junit.Assert.assertTrue("${activity.javaClass.simpleName} finished", activity.isFinishing)
            val result = org.robolectric.Shadows.shadowOf(activity)
            // Robolectric matches the result to its request through the same intent that started
            // the child.
            org.robolectric.Shadows.shadowOf(parent).receiveResult(intent, result.resultCode, result.resultIntent)
            Screens.idle(500)
        }
    }

    companion object {
        /** Creates and shows the activity that [parent] (or a fragment of it) started last for a result. */
        fun child(parent: android.app.Activity): Child {
            // This consumes the record, so a second call finds the next start or none. The latest
            // toast is in the message, as it usually tells why nothing started.
            val intent = org.robolectric.Shadows.shadowOf(parent).nextStartedActivityForResult?.intent ?: error("${parent.javaClass.simpleName} started nothing; toast: ${org.robolectric.shadows.ShadowToast.getTextOfLatestToast()}")
            // The intent must name its class; an implicit intent fails here on the null component.
            val cls = Class.forName(intent.component!!.className).asSubclass(android.app.Activity::class.java)
            return Child(parent, intent, Robolectric.buildActivity(cls, intent).setup().get().also { Screens.idle(500) })
        }

        /**
         * Waits until the index page under [smart] has loaded its home's rooms, scenes, groups and devices: its group
         * sync rewrites the stored groups and presets from its answer, so one still on its way would undo a change
         * that a test makes meanwhile.
         */
        fun awaitIndexSync(smart: com.torbenix.module_scene.ui.smart.SmartFragment) {
            val index = smart.requireActivity().supportFragmentManager.fragments.filterIsInstance<com.torbenix.gthome.ui.index.IndexFragment>().single()
            org.junit.Assert.assertTrue("index page loaded", Screens.await { index.home != null && Cloud.quiet(300) })
        }

        /** The page of the group shown as [name] on the smart tab's group list, opened by a tap on its row. */
        fun groupPage(smart: com.torbenix.module_scene.ui.smart.SmartFragment, name: String): com.torbenix.module_scene.ui.group.grouplights.GroupdetailsActivity {
            val cls = com.torbenix.module_scene.ui.group.grouplights.GroupdetailsActivity::class.java
            // The list re-binds on each Room update of the groups (several loads write them); a tap that lands while
            // it does has no row position and is dropped, so it is made again, as a person taps again.
            for (attempt in 1..3) {
                tapRow(smart.requireView().findViewById(com.torbenix.module_scene.R.id.gr_scene), name)
                // Drains the started activities until the group page turns up; any others started
                // meanwhile are discarded.
                val intent = generateSequence { org.robolectric.Shadows.shadowOf(smart.requireActivity()).nextStartedActivity }
                    .firstOrNull { it.component?.className == cls.name }
                if (intent != null) return Robolectric.buildActivity(cls, intent).setup().get()
            }
            error("${cls.simpleName} not started")
        }

        /** A new scene or automation from the tab's "+" and the [type] row, named [name] through its [nameItem] row. */
        fun newEditor(smart: com.torbenix.module_scene.ui.smart.SmartFragment, type: String, nameItem: Int, name: String): com.torbenix.module_scene.ui.scene.SceneActivity {
            org.junit.Assert.assertTrue(Screens.await { smart.gateway != null }) // the tab loads the home's gateway before "+" may add
            tap(smart.requireView().findViewById(com.torbenix.module_scene.R.id.iv_smart_add))
            val types = child(smart.requireActivity())
            tapRow(types.activity.findViewById(com.torbenix.module_scene.R.id.rv_select_function), type)
            val edit = Robolectric.buildActivity(com.torbenix.module_scene.ui.scene.SceneActivity::class.java,
                org.robolectric.Shadows.shadowOf(types.activity).nextStartedActivity).setup().get()
            Screens.idle(500)
            edit.findViewById<android.view.View>(nameItem).performClick()
            Screens.idle(300)
            // The name dialog is shown by a fragment of the editor, not by the activity, so it is
            // searched among the child fragments. single() fails on zero or several.
            val dialog = edit.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<androidx.fragment.app.DialogFragment>().single()
            dialog.requireView().findViewById<android.widget.EditText>(com.torbenix.module_scene.R.id.et_dialog_content).setText(name)
            dialog.requireView().findViewById<android.view.View>(com.torbenix.module_scene.R.id.tv_positive).performClick()
            return edit
        }

        /** Taps the row of [rv] that shows [text]. */
        fun tapRow(rv: androidx.recyclerview.widget.RecyclerView, text: String) {
            org.junit.Assert.assertTrue("row $text", Screens.await { rowOf(rv, text) != null })
            settle(rv)
            // The row is looked up again after settle(), since a re-bind may have replaced the
            // view found while waiting.
            touch(rv, rowOf(rv, text)!!)
        }

        /**
         * Runs what the main thread has queued and lays the list out again if its items changed: until then their
         * positions are unknown and a tap on a row is dropped (a person taps a list that has been drawn).
         */
        private fun settle(rv: androidx.recyclerview.widget.RecyclerView) {
            val looper = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper())
            // At most 100 rounds of 20 ms, i.e. about 2 s of looper time, before the tap goes
            // ahead anyway.
            for (i in 0 until 100) {
                looper.idle()
                if (!rv.hasPendingAdapterUpdates() && !rv.isLayoutRequested) return
                looper.idleFor(java.time.Duration.ofMillis(20))
            }
        }

        /** A finger's tap on [row] of [rv] (BaseRVAdapter hears item taps through the list's touch listener). */
        fun touch(rv: androidx.recyclerview.widget.RecyclerView, row: android.view.View) {
            settle(rv)
            // The debounce is cleared for the same reason as in tap().
            pers.dpal.common.util.IdsUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.set(null, 0L)
            // Row bounds are relative to the list, which is what the list's dispatchTouchEvent
            // expects. A row at left 0, width 1080, top 200, height 120 is hit at (540, 260).
            val x = row.left + row.width / 2f
            val y = row.top + row.height / 2f
            val t = android.os.SystemClock.uptimeMillis()
            rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
            // UP comes at the same point 50 ms after DOWN, well inside the long-press timeout, so
            // it is read as a tap, not a press or a swipe.
            rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0))
            Screens.idle(300)
        }

        /**
         * Only rows laid out now are searched; one scrolled out of view is not found. The text
         * must equal a TextView's whole text.
         */
        private fun rowOf(rv: androidx.recyclerview.widget.RecyclerView, text: String): android.view.View? =
            (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { row -> texts(row).contains(text) }

        /**
         * Depth-first in child order. An EditText is a TextView, so its contents count too.
         */
        fun texts(v: android.view.View): List<String> = when (v) {
            is android.widget.TextView -> listOf(v.text.toString())
            is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else -> emptyList()
        }

        /**
         * A tap after the debounce window: IdsUtils keeps its last click time across tests, while Robolectric's
         * clock starts again with each test.
         */
        fun tap(v: android.view.View) {
            pers.dpal.common.util.IdsUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.set(null, 0L)
            v.performClick()
        }

        /**
         * Gson omits null fields by default, so a null entity field is absent from the tree rather
         * than JSON null.
         */
        fun tree(o: Any): JsonObject = JsonParser.parseString(Gson().toJson(o)).asJsonObject
    }
}
