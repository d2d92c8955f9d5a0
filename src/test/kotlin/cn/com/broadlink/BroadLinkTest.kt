/*
 * Robolectric tests that drive BLAccount, BLFamily, BLIRCode, BLLet.Controller and
 * NativeControlFunction against a local CloudServer. Each setUp starts a fresh server, points
 * BLApiUrls.HOST_PROPERTY at its port and seeds one account there. It then initialises each module
 * and registers the family, IR-code and controller login listeners with BLAccount. tearDown stops
 * the server and resets Screens. Most tests log in first through login(), which fails the test at
 * once if the login status is not 0.
 */
package cn.com.broadlink

import cloud.BroadLink
import cloud.CloudServer
import cn.com.broadlink.account.BLAccount
import cn.com.broadlink.base.BLApiUrls
import cn.com.broadlink.family.BLFamily
import cn.com.broadlink.family.params.BLFamilyInfo
import cn.com.broadlink.ircode.BLIRCode
import cn.com.broadlink.jsbridge.NativeControlFunction
import cn.com.broadlink.networkapi.NetworkAPI
import cn.com.broadlink.sdk.BLLet
import cn.com.broadlink.sdk.data.controller.BLDNADevice
import com.torbenix.gthome.host.Screens
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.liquidplayer.webkit.javascriptcore.JSContext
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.file.Files
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** BroadLink's SDK jobs against the cloud stand-in. One class: BLAccountEncryptAPI's JNI library loads once per class loader. */
@RunWith(RobolectricTestRunner::class)
class BroadLinkTest {
    private lateinit var cloud: CloudServer

    @Before
    fun setUp() {
        // Port 0 is passed and the real port is read back through cloud.port() on the next line.
        cloud = CloudServer.start(0)
        // Set anew in every test, before any init call, because each test's server has its own
        // port.
        System.setProperty(BLApiUrls.HOST_PROPERTY, "http://127.0.0.1:${cloud.port()}/broadlink")
        BroadLink.addAccount(cloud, "ann@example.com", "secret")
        BLAccount.init("app-id", "src-pwd")
        BLFamily.init("app-id", "app-key")
        BLIRCode.init("license-id", null)
        BLLet.Controller.init("license-id", "license")
        listOf(BLFamily.getLoginListener(), BLIRCode.getLoginListener(), BLLet.Controller.getLoginListener())
            .forEach(BLAccount::addLoginListener)
    }

    @After
    fun tearDown() {
        cloud.stop()
        Screens.reset()
    }

    /**
     * Asserting here makes a failed login fail the test at this step, not at a later call.
     */
    private fun login() = assertEquals(0, BLAccount.login("ann@example.com", "secret").status)

    @Test
    fun logInAndRefreshToken() {
        val wrong = BLAccount.login("ann@example.com", "guess")
        assertEquals(BroadLink.WRONG_PASSWORD, wrong.status)
        // A wrong password is expected to give a status that isLoginExpired also accepts.
        assertTrue(BLAccount.isLoginExpired(wrong.status))
        val login = BLAccount.login("ann@example.com", "secret")
        // isLoginSuccess must hand back the session of the login just made.
        assertEquals(login.loginsession, BLAccount.isLoginSuccess().loginsession)
        val token = BLAccount.queryIhcAccessToken("cloud", login.loginsession, login.userid, "app")
        val refreshed = BLAccount.refreshAccessToken(token.refreshToken, "app-id", "ihc")
        assertEquals(0, refreshed.status)
        // A refresh must issue a different access token.
        assertNotEquals(token.accessToken, refreshed.accessToken)
        val spent = BLAccount.refreshAccessToken(token.refreshToken, "app-id", "ihc")
        // Reusing the same refresh token must fail with an expired-type status, so each refresh
        // token works once.
        assertTrue(BLAccount.isLoginExpired(spent.status))
    }

    @Test
    fun createQueryAndModifyFamily() {
        login()
        val home = BLFamily.createNewFamily(BLFamilyInfo().apply { name = "Home" }, null).familyInfo
        assertTrue(BLFamily.queryLoginUserFamilyIdList().familyIds.contains(home.familyId))
        home.name = "Flat"
        assertEquals(0, BLFamily.modifyFamilyInfo(home).status)
        assertEquals("Flat", BLFamily.queryAllFamilyInfos(arrayOf(home.familyId)).familyInfos.single().name)
        // An unknown family id gives FAMILY_UNKNOWN both on query and on modify.
        assertEquals(BroadLink.FAMILY_UNKNOWN, BLFamily.queryAllFamilyInfos(arrayOf("no-such-family")).status)
        assertEquals(BroadLink.FAMILY_UNKNOWN, BLFamily.modifyFamilyInfo(BLFamilyInfo().apply { familyId = "no-such-family" }).status)
    }

    @Test
    fun queryIrLibraryAndDownloadCodeSet() {
        // Registered before login. Device type 1 and brand 7 are the values queried below, and the
        // bytes are what the downloaded file must hold.
        BroadLink.addIRCode(cloud, 1, "TV", 7, "Acme", "tv-acme-1", byteArrayOf(0x26, 0, 0x1a))
        BroadLink.addIRCode(cloud, 3, "AC", 9, "Polar", "ac-polar-1", byteArrayOf(1))
        login()
        assertTrue(BLIRCode.requestIRCodeDeviceTypes().responseBody.contains("\"name\":\"TV\""))
        assertEquals("Acme", JSONObject(BLIRCode.requestIRCodeDeviceBrands(1).responseBody).getJSONArray("brands").getJSONObject(0).getString("name"))
        assertTrue(BLIRCode.requestIRCodeScriptDownloadUrl(1, 7).responseBody.contains("tv-acme-1"))
        val dir = Files.createTempDirectory("ir").toString()
        val saved = BLIRCode.downloadIRCodeScript("tv-acme-1", "tv", dir)
        // The saved file must match the registered bytes exactly.
        assertArrayEquals(byteArrayOf(0x26, 0, 0x1a), File(saved.savePath).readBytes())
        // A script id that was never registered gives NOT_FOUND.
        assertEquals(BroadLink.NOT_FOUND, BLIRCode.downloadIRCodeScript("tv-none", "tv", dir).status)
    }

    @Test
    fun probeDeviceStatusAndRelayRemoteControl() {
        login()
        val lan = BLLet.Controller.networkAPI()
        lan.putDevice(JSONObject("""{"did":"rm-lan","mac":"aa:01","pid":"p1","name":"RM mini","id":1,"key":"k1"}"""))
        lan.putDevice(JSONObject("""{"did":"rm-away","mac":"aa:02","pid":"p1","name":"RM pro","id":2,"key":"k2","online":false}"""))
        BLLet.Controller.addDevice(BLDNADevice().apply { did = "rm-away" })
        // Only rm-away was added directly, yet the probe must return both devices; sorting removes
        // any dependence on order.
        assertEquals(listOf("rm-away", "rm-lan"), BLLet.Controller.probe(3000).map { it.did }.sorted())
        assertEquals(1, BLLet.Controller.getDeviceState("rm-lan"))
        val changes = LinkedBlockingQueue<String>()
        // The queue lets the test wait, up to 10 seconds, for the first state change reported by
        // the listener.
        BLLet.Controller.setStateListener { did, state -> changes.add("$did=$state") }
        BLLet.Controller.checkDeviceState()
        // The first change reported must be for rm-away, the device put as offline.
        assertEquals("rm-away=3", changes.poll(10, TimeUnit.SECONDS))
        BLLet.Controller.dnaControl("rm-away", null, "dev_ctrl", """{"pwr":1}""")
        // rm-away is offline on the LAN, yet a write of pwr 1 followed by a get must read back 1.
        val read = JSONObject(BLLet.Controller.dnaControl("rm-away", null, "dev_ctrl", """{"act":"get"}"""))
        assertEquals(1, read.getJSONObject("data").getInt("pwr"))
        // An unknown device id comes back as a JSON status, not as an exception.
        assertEquals(NetworkAPI.ERR_DEVICE_UNKNOWN, JSONObject(BLLet.Controller.dnaControl("rm-none", null, "dev_ctrl", "{}")).getInt("status"))
    }

    @Test
    fun answerH5PanelBridgeCall() {
        BLLet.Controller.networkAPI().putDevice(JSONObject("""{"did":"rm-lan","mac":"aa:01","pid":"p1","name":"RM mini"}"""))
        val bridge = NativeControlFunction(JSContext(), "nativeControl")
        // The parameters go in as an Array<Byte>, and the reply must carry the pwr value that was
        // sent.
        val answer = bridge.handleRequest("""{"did":"rm-lan","command":"dev_ctrl"}""", """{"pwr":0}""".toByteArray().toTypedArray())
        assertEquals(0, JSONObject(answer).getJSONObject("data").getInt("pwr"))
        // Null parameters give ERR_PARAM.
        assertEquals(NetworkAPI.ERR_PARAM, JSONObject(bridge.handleRequest("""{"did":"rm-lan","command":"dev_ctrl"}""", null)).getInt("status"))
    }
}
