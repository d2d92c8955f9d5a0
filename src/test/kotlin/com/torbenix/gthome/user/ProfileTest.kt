/*
 * Tests personal settings: renaming, avatar upload, saving to the cloud and the local user store,
 * empty-name refusal and the password row. profile() logs in, reads the stored user from UserRepo
 * and opens the settings screen with it as the "user" extra. rename() goes through the nickname
 * dialog, and the avatar path returns a fake picker result with a file in the cache directory. The
 * upload finishes when the view model's user gets an imgUrl, and only then does tv_save send both
 * fields.
 */
package com.torbenix.gthome.user

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.torbenix.gthome.host.Cloud
import com.torbenix.gthome.host.Screens
import com.torbenix.module_user.R
import com.torbenix.module_user.repo.UserRepo
import com.torbenix.module_user.ui.forgetpsd.ForgetPsdActivity
import com.torbenix.module_user.ui.personalsetting.PersonalSettingActivity
import com.yuyh.library.imgsel.ui.ISListActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Personal settings: nickname and avatar (uploaded through the OSS SDK to the stand-in), saved to the cloud and user.db. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    /**
     * The property is set once before any test in the class, so the upload endpoint points at the
     * local server's port.
     */
    companion object {
        /** The OSS upload goes to the stand-in by host name (the SDK wants a separate Host header for an IP), set before the app starts. */
        @BeforeClass @JvmStatic
        fun ossEndpoint() { System.setProperty("gthome.oss.endpoint", "http://localhost:${Cloud.server.port()}") }
    }

    @Before
    fun cloud() { Cloud.server }

    @After
    fun tearDown() = Screens.reset()

    /** The profile screen as the Mine tab opens it: with the stored user as its "user" extra. */
    private fun profile(phone: String, nickName: String): PersonalSettingActivity {
        UserHost.login(phone, nickName)
        // Takes the first value the flow emits, the user that UserHost.login just stored.
        val user = runBlocking { UserRepo.INSTANCE.fetchUser(phone).first() }
        val intent = Intent(RuntimeEnvironment.getApplication(), PersonalSettingActivity::class.java).putExtra("user", user)
        return Robolectric.buildActivity(PersonalSettingActivity::class.java, intent).setup().get()
    }

    /**
     * Each idle gives the dialog time to appear and then to close.
     */
    private fun rename(profile: PersonalSettingActivity, name: String) {
        profile.findViewById<View>(R.id.rl_nickname).performClick()
        Screens.idle(100)
        val dialog = UserHost.dialog(profile)
        dialog.findViewById<EditText>(R.id.et_dialog_content).setText(name)
        dialog.findViewById<View>(R.id.tv_positive).performClick()
        Screens.idle(100)
    }

    @Test
    fun nicknameAndUploadedAvatarAreSavedToCloudAndDatabase() {
        val profile = profile("13700000011", "Cat")
        assertEquals("Cat", profile.findViewById<TextView>(R.id.tv_nickname).text.toString())
        rename(profile, "Cathy")
        assertEquals("Cathy", profile.findViewById<TextView>(R.id.tv_nickname).text.toString())

        profile.findViewById<View>(R.id.rl_avatar).performClick()
        // The avatar row starts the image picker for a result.
        val pick = shadowOf(profile).nextStartedActivityForResult
        assertEquals(ISListActivity::class.java.name, pick.intent.component!!.className)
        // 2048 bytes counting 0, 1, 2 … and wrapping through toByte, so the file is not empty.
        val photo = File(profile.cacheDir, "face.jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        // The picker result carries the chosen file paths under "result".
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putStringArrayListExtra("result", arrayListOf(photo.path)))
        // Up to 15000 ms, because the upload runs over HTTP to the local server.
        assertTrue(Screens.await(15000) { profile.viewModel.user!!.imgUrl != null })
        val key = profile.viewModel.user!!.imgUrl!!.substringAfter("https://img-bucket.example/")
        // The object key begins with UserHeadImg/, then the phone, then an underscore.
        assertTrue(key.startsWith("UserHeadImg/13700000011_"))
        // The uploaded bytes are stored under that same key.
        assertTrue(Cloud.server.table("ossObjects").containsKey(key))

        profile.findViewById<View>(R.id.tv_save).performClick()
        assertTrue(Screens.await { ShadowToast.getTextOfLatestToast() == "修改用户信息成功" })
        // Users in the cloud table are keyed by phone.
        val saved = Cloud.server.table("users")["13700000011"]!!
        assertEquals("Cathy", saved.get("nickName").asString)
        assertEquals("https://img-bucket.example/$key", saved.get("imgUrl").asString)
        // The saved nickname must also reach the local database.
        val stored = runBlocking { UserRepo.INSTANCE.fetchUser("13700000011").first() }
        assertEquals("Cathy", stored.nickName)
    }

    @Test
    fun emptyNicknameIsRefusedAndPasswordRowOpensModifyMode() {
        val profile = profile("13700000012", "Dan")
        rename(profile, "")
        // An empty name is refused with a toast and the label keeps the old name.
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast())
        assertEquals("Dan", profile.findViewById<TextView>(R.id.tv_nickname).text.toString())
        profile.findViewById<View>(R.id.rl_modify_psw).performClick()
        val modify = shadowOf(profile).nextStartedActivity
        assertEquals(ForgetPsdActivity::class.java.name, modify.component!!.className)
        // The password row reuses the forgot-password screen, with type 1 selecting its modify
        // mode.
        assertEquals(1, modify.getIntExtra("type", 0))
    }
}
