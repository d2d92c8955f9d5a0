/*
 * Signs a user in, gives the cloud a once-type password record for a lock, and opens the temporary
 * share screen for that lock, which shows the decrypted password and the user's phone. Sharing
 * through the WeChat sheet is then tried three times. With no address in the home's local row it
 * is refused. With no WeChat package the sheet closes with a toast. With a package signed by
 * WECHAT_CERT, the share request is started in that package and decoded from its extras.
 */
package com.torbenix.gthome.gaps

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.torbenix.gthome.camera.io
import com.torbenix.gthome.camera.signIn
import com.torbenix.gthome.control2.Stage
import com.torbenix.gthome.host.Cloud
import com.torbenix.gthome.host.Screens
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.devicedetail.zigbee.dsmclock.temporary.share.TemporaryShareActivity
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_home.db.HomeDatabase
import com.torbenix.service_home.db.entity.Home
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.torbenix.module_user.repo.UserRepo
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pers.dpal.common.util.AESUtils

/** The DSM lock's one-time password share: the share sheet sends the link to WeChat once the home has an address. */
@RunWith(RobolectricTestRunner::class)
class LockShareTest {
    @After
    fun tearDown() = Screens.reset()

    @Test
    fun oneTimePasswordIsSharedToWechat() {
        val homeId = signIn("13300000003")
        // a user with an avatar (the share screen shows the user's avatar, name and phone)
        Cloud.server.table("users")["13300000003"]!!.addProperty("imgUrl", "http://127.0.0.1:1/avatar.png")
        // Logs in again after the cloud user record gained imgUrl, so this login reads the record
        // with the avatar.
        runBlocking { UserRepo.INSTANCE.login("", 2, "pw13300000003", "13300000003", "", 0) }
        val app = Stage.app
        // The home row starts with no location or address, which the first share screen reports.
        val home = Home(homeId, "Home", null, null, null, 0L, 0L, 0, "13300000003", 0, 0, "", "")
        io { HomeDatabase.getInstance(app).homeDao().insertHomes(home) }
        // The lock is only passed in the intent; it is never written to the local database.
        val lock = Device(id = "gp-dsm", name = "智能锁", homeId = homeId, zigbeeMac = "00158D00AA330011", odIndex = "0FBF", deviceType = "02", productType = "02", type = 1)
        // The password is stored encrypted with AESUtils, and the screen must show it decrypted as
        // 135790.
        Cloud.server.table("lockPasswords")["gp-pwd"] = Stage.json(mapOf("id" to "gp-pwd", "deviceMac" to lock.zigbeeMac, "type" to "once", "lockPassword" to AESUtils.encrypt("135790"), "state" to "0"))

        // Each call builds a new screen and waits until the password and phone are shown.
        fun open() = Robolectric.buildActivity(TemporaryShareActivity::class.java, Intent(app, TemporaryShareActivity::class.java).putExtra("device", lock)).setup().get()
            .also { a -> assertTrue(Screens.await { Stage.text(a, R.id.tv_pwd) == "135790" && Stage.text(a, R.id.tv_phone) == "13300000003" }) }
        fun share(a: TemporaryShareActivity): DialogFragment {
            // Toasts are cleared first, so a later toast check sees only what this share produced.
            ShadowToast.reset()
            a.findViewById<View>(R.id.tv_share).performClick()
            // The sheet is found by its tag weixin. After the WeChat row is clicked, 500 ms are
            // idled for the response.
            return (Stage.dialog(a, "weixin") as DialogFragment).also { it.requireView().findViewById<View>(R.id.ll_weixin).performClick(); Screens.idle(500) }
        }
        // No address for the home yet: the share is refused.
        val first = open()
        assertEquals("请先点击填写地址!", Stage.text(first, R.id.tv_address))
        share(first)
        assertEquals("请选择地址！", ShadowToast.getTextOfLatestToast())

        // The same home id is inserted again with a location and address. The next screen shows
        // them, so this row takes the first one's place.
        io { HomeDatabase.getInstance(app).homeDao().insertHomes(home.copy(location = "广东省-深圳市", address = "南山路1号")) }
        val a = open()
        // The location 广东省-深圳市 loses its hyphen and is followed by the address, giving 广东省深圳市 plus
        // 南山路1号.
        assertTrue(Screens.await { Stage.text(a, R.id.tv_address) == "广东省深圳市南山路1号" })
        // WeChat missing: the sheet closes and says so.
        val sheet = share(a)
        assertTrue(Screens.await { ShadowToast.getTextOfLatestToast() == "您还没有安装微信" })
        // isAdded being false means the sheet has been dismissed.
        assertFalse(sheet.isAdded)
        // WeChat installed: it is handed the link to the password's share page.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm"; signatures = arrayOf(Signature(WECHAT_CERT)) })
        share(a)
        // The share is expected as an activity started from the application into the WeChat
        // package.
        val sent = shadowOf(app).nextStartedActivity
        assertNotNull(sent)
        assertEquals("com.tencent.mm", sent.component!!.packageName)
        // The request is rebuilt from the started intent's extras with the SDK's own fromBundle.
        val req = SendMessageToWX.Req().apply { fromBundle(sent.extras!!) }
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene)
        assertEquals("示例家居", req.message.title)
        assertEquals("13300000003分享给你开门密码，不要告诉其他人哟。", req.message.description)
        val url = (req.message.mediaObject as WXWebpageObject).webpageUrl
        // The %2B in the id parameter is turned back into + before decrypting, and the result must
        // be the password record's id, gp-pwd.
        assertEquals("gp-pwd", AESUtils.decrypt(url.substringAfter("id=").replace("%2B", "+")))
    }

    /** The certificate WeChat's app is signed with (public; its SDK accepts only this signer). */
    private val WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499"
}
