package com.torbenix.gthome.scene2

import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.JsonObject
import com.torbenix.gthome.host.Screens
import com.torbenix.gthome.scene.SceneHome
import com.torbenix.module_scene.R
import com.torbenix.module_scene.ui.group.grouplights.GroupdetailsActivity
import com.torbenix.module_scene.ui.group.grouplights.grouppersonality.GroupPersonalityFragment
import com.torbenix.module_scene.ui.group.grouplights.grouppersonality.personalityadd.PersonalityAddActivity
import com.torbenix.module_scene.ui.group.grouplights.grouppersonality.personalitydetails.PersonalityDetailsActivity
import com.torbenix.module_scene.ui.smart.SmartFragment
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A light group's page: personality presets added, renamed and deleted; a gear chosen on the gear tab. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class GroupPersonalityTest {
    @After
    fun tearDown() = Screens.reset()

    private fun rename(activity: FragmentActivity, text: String) {
        val dialog = activity.supportFragmentManager.findFragmentByTag("set_name")!!
        dialog.requireView().findViewById<EditText>(R.id.et_dialog_content).setText(text)
        dialog.requireView().findViewById<View>(R.id.tv_positive).performClick()
        Screens.idle(300)
    }

    @Test
    fun gearChosenOnGearTabIsSaved() {
        val home = SceneHome("13200001802", "00158D0000BA1802")
        home.cloud.table("groups")["gr1802"] = JsonObject().apply {
            addProperty("id", "gr1802"); addProperty("homeId", home.homeId); addProperty("name", "卧室灯组"); addProperty("type", "light")
            addProperty("code", "1"); addProperty("createTime", 1L)
        }
        val main = home.main()
        main.findViewById<View>(com.torbenix.gthome.R.id.ll_nav_smart).performClick()
        Screens.idle(500)
        val smart = main.supportFragmentManager.fragments.filterIsInstance<SmartFragment>().single()
        smart.requireView().findViewById<ViewPager2>(R.id.vp2_smart).setCurrentItem(2, false)
        Screens.idle(1000)
        SceneHome.tapRow(smart.requireView().findViewById(R.id.gr_scene), "卧室灯组")
        val page = Robolectric.buildActivity(GroupdetailsActivity::class.java, generateSequence { shadowOf(main).nextStartedActivity }.first { it.component?.className == GroupdetailsActivity::class.java.name }).setup().get()
        page.findViewById<View>(R.id.ll_gear).performClick()
        Screens.idle(500)
        Screens.show(page)
        val gear = page.supportFragmentManager.fragments.filterIsInstance<com.torbenix.module_scene.ui.group.grouplights.groupgear.GroupGearFragment>().single()
        val rv = gear.requireView().findViewById<RecyclerView>(R.id.tv_recycle)
        assertTrue(Screens.await { rv.childCount > 1 })
        val shown = gear.requireView().findViewById<android.widget.TextView>(R.id.number).text.toString() // the gear in use
        val row = (0 until rv.childCount).map { rv.getChildAt(it) }.first { rv.getChildAdapterPosition(it).toString() != shown }
        val pos = rv.getChildAdapterPosition(row)
        SceneHome.touch(rv, row)
        assertTrue(Screens.await { home.cloud.table("groups")["gr1802"]!!["action"]?.asString?.contains("\"duration\":$pos") == true })
        assertTrue(Screens.await { org.robolectric.shadows.ShadowToast.showedToast("设置成功") })
        assertTrue(Screens.await { kotlinx.coroutines.runBlocking { com.torbenix.module_scene.repo.GroupRepo.INSTANCE.fetchLocalGroupScenes().first() }
            .single { it.id == "gr1802" }.action?.contains("\"duration\":$pos") == true })
    }
}
