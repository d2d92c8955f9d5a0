/*
 * Checks the Mine tab and the screens it leads to, plus the user module's start-up setup and its
 * UserService. The tab is hosted in a bare AppCompatActivity and each entry is clicked in turn,
 * with the started intent read through UserHost.started. The agreement and scan screens are built
 * on their own and checked through the intents they start or the URL their WebView loads. The last
 * test reaches UserService through ARouter, the same way other modules reach it, and checks the
 * current user and the SMS request against the cloud.
 */
package com.torbenix.gthome.user

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.gthome.host.Cloud
import com.torbenix.gthome.host.Screens
import com.torbenix.module_home.ui.homemanage.HomeManageActivity
import com.torbenix.module_home.ui.sharedother.SharedOtherActivity
import com.torbenix.module_user.R
import com.torbenix.module_user.ui.agreement.AgreementActivity
import com.torbenix.module_user.ui.message.messagemanage.MsgManageActivity
import com.torbenix.module_user.ui.mine.MineFragment
import com.torbenix.module_user.ui.personalsetting.PersonalSettingActivity
import com.torbenix.module_user.ui.setting.SettingActivity
import com.torbenix.module_user.ui.voicemanage.VoiceManageActivity
import com.torbenix.module_user.ui.voicemanage.coolflag.CoolFlagActivity
import com.torbenix.module_user.ui.voicemanage.dueroshotel.DuerosHotelActivity
import com.torbenix.module_user.ui.voicemanage.voicehome.VoiceHomeActivity
import com.torbenix.module_user.ui.zxing.ZxingActivity
import com.torbenix.service_user.db.entity.User
import com.torbenix.service_user.service.UserService
import com.yuyh.library.imgsel.ISNav
import com.yzq.zxinglibrary.android.CaptureActivity
import com.yzq.zxinglibrary.bean.ZxingConfig
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pers.dpal.common.base.web.WebActivity
import pers.dpal.common.net.BaseResponse

/** The Mine tab and what it leads to directly: its entries, the agreement page, the scan entry; the user module's init and service. */
@RunWith(RobolectricTestRunner::class)
class MineTest {
    @Before
    fun cloud() { Cloud.server }

    @After
    fun tearDown() = Screens.reset()

    @Test
    fun mineTabShowsAccountAndOpensEachEntry() {
        // Logs in the user whose nickname and phone the tab must show.
        UserHost.login("13700000001", "Ann")
        // The tab as MainActivity shows it, hosted alone: MainActivity would also start the shared MQTT client.
        val main = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow attaches the fragment at once, so its views exist for the lookups below.
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, MineFragment.newInstance()).commitNow()
        assertTrue(Screens.await { Screens.texts(main).containsAll(listOf("Ann", "13700000001")) })
        // Repeats until started returns null, which clears any intents the tab started while
        // loading, so each check below sees only its own click.
        while (UserHost.started(main) != null) Unit
        // Each pair is a row id and the screen its click must start.
        val entries = listOf(R.id.rl_set to SettingActivity::class.java, R.id.rl_message_record to MsgManageActivity::class.java,
            R.id.rl_voice_device to VoiceManageActivity::class.java, R.id.rl_agreement to AgreementActivity::class.java,
            R.id.rl_zz_manage to ZxingActivity::class.java, R.id.rl_home_manage to HomeManageActivity::class.java,
            R.id.rl_xcx to SharedOtherActivity::class.java, R.id.rl_help_doc to WebActivity::class.java)
        // Each click is checked right after it is made, so a row opening the wrong screen fails at
        // that row.
        for ((id, screen) in entries) {
            main.findViewById<View>(id).performClick()
            assertEquals(screen.name, UserHost.started(main)!!.component!!.className)
        }
        main.findViewById<View>(R.id.rl_user_info).performClick()
        val profile = UserHost.started(main)!!
        assertEquals(PersonalSettingActivity::class.java.name, profile.component!!.className)
        // The profile screen receives the whole User as a parcelable "user" extra.
        assertEquals("Ann", profile.getParcelableExtra<User>("user")!!.nickName)
        // The voice assistant row: Xiaodu, KuQi, Shengbike, Tmall Genie, Xiaodu hotel.
        val voices = main.findViewById<RecyclerView>(R.id.rv_voice_device)
        // An expected -1 means the intent carries no assistant_type, since -1 is the default
        // passed to getIntExtra.
        val expected = listOf(VoiceHomeActivity::class.java to 2, CoolFlagActivity::class.java to -1,
            VoiceHomeActivity::class.java to 1, VoiceHomeActivity::class.java to 3, DuerosHotelActivity::class.java to -1)
        for ((i, pair) in expected.withIndex()) {
            // Scrolls first so row i is laid out before it is tapped.
            voices.scrollToPosition(i)
            UserHost.tapRow(voices, i)
            val intent = UserHost.started(main)!!
            assertEquals(pair.first.name, intent.component!!.className)
            assertEquals(pair.second, intent.getIntExtra("assistant_type", -1))
        }
    }

    @Test
    fun agreementPageOpensBundledUserAgreementAndPrivacyPolicy() {
        val agreement = Robolectric.buildActivity(AgreementActivity::class.java).setup().get()
        agreement.findViewById<View>(R.id.item_user_agreement).performClick()
        val web = Screens.next(agreement)
        // The user agreement is loaded from the app's assets.
        assertEquals("file:///android_asset/useragreement.html", shadowOf(web.findViewById<android.webkit.WebView>(R.id.wv)).lastLoadedUrl)
        // Opens the same asset file to check it contains the agreement title.
        assertTrue(web.assets.open("useragreement.html").reader().readText().contains("用户协议"))
        agreement.findViewById<View>(R.id.item_privacy_agreement).performClick()
        // The privacy policy is passed as a web URL and not as an asset.
        assertTrue(UserHost.started(agreement)!!.getStringExtra(WebActivity.WEB_URL)!!.startsWith("http"))
    }

    @Test
    fun scanEntryOpensQrScannerWithoutBarcodes() {
        val zxing = Robolectric.buildActivity(ZxingActivity::class.java).setup().get()
        zxing.findViewById<View>(R.id.item_method_scan).performClick()
        val scan = UserHost.started(zxing)!!
        assertEquals(CaptureActivity::class.java.name, scan.component!!.className)
        // Barcode decoding is turned off, so only QR codes are read.
        assertFalse((scan.getSerializableExtra("zxingConfig") as ZxingConfig).isDecodeBarCode)
    }

    @Test
    fun userModuleInitAndUserServiceAsOtherModulesCallIt() {
        // UserApplication.init (run by the app's start) gave the image picker its loader.
        assertNotNull(ISNav.getInstance().imageLoader)
        UserHost.login("13700000002", "Bob")
        // Looks up the implementation by its interface, as other modules do.
        val service = ARouter.getInstance().navigation(UserService::class.java)
        assertEquals("Bob", runBlocking { service.getCurrentUser() }!!.nickName)
        // Cast to BaseResponse<*> so its success flag can be read.
        val sent = runBlocking { service.getVerificationCode("13700000003") } as BaseResponse<*>
        assertTrue(sent.success)
        // A successful request leaves an SMS code stored for that phone.
        assertNotNull(Cloud.server.smsCode("13700000003"))
    }
}
