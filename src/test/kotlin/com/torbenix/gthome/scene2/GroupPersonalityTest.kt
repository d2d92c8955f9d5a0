/*
 * Drives a light group's detail page from the smart tab in Robolectric. The first test adds a
 * personality preset through PersonalityAddActivity, then renames it and deletes it in
 * PersonalityDetailsActivity. After each step it checks the cloud's groupQuick rows for gr1801 and
 * the tile texts in the list. The second test taps a gear row other than the one shown, then
 * checks the group's action in the cloud, the toast and the GroupRepo copy. Robolectric records
 * started activities without launching them, so each one is built from the intent taken off the
 * page's shadow.
 */
package com.torbenix.gthome.scene2

import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.torbenix.gthome.host.Screens
import com.torbenix.gthome.scene.SceneHome
import com.torbenix.module_scene.R
import com.torbenix.module_scene.ui.group.grouplights.grouppersonality.GroupPersonalityFragment
import com.torbenix.module_scene.ui.group.grouplights.grouppersonality.personalityadd.PersonalityAddActivity
import com.torbenix.module_scene.ui.group.grouplights.grouppersonality.personalitydetails.PersonalityDetailsActivity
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

    /**
     * Fills and confirms the name dialog tagged set_name that a preceding click opened. The lookup
     * throws if the dialog is not attached yet, so callers idle 300 ms after the click.
     */
    private fun rename(activity: FragmentActivity, text: String) {
        val dialog = activity.supportFragmentManager.findFragmentByTag("set_name")!!
        dialog.requireView().findViewById<EditText>(R.id.et_dialog_content).setText(text)
        dialog.requireView().findViewById<View>(R.id.tv_positive).performClick()
        Screens.idle(300)
    }

    @Test
    fun presetAddedRenamedAndDeleted() {
        val home = SceneHome("13200001801", "00158D0000BA1801")
        home.group("gr1801", "客厅灯组")
        val smart = home.smartTab(2)
        val page = SceneHome.groupPage(smart, "客厅灯组")
        page.findViewById<View>(R.id.ll_personalize).performClick()
        Screens.idle(500)
        assertEquals(2, page.findViewById<ViewPager>(R.id.vp2_smart).currentItem)
        val rv = page.supportFragmentManager.fragments.filterIsInstance<GroupPersonalityFragment>().single().requireView().findViewById<RecyclerView>(R.id.tv_recycle)
        // A new group has no presets, so its only item is the add tile.
        assertTrue("tiles: ${rv.adapter!!.itemCount}", Screens.await { rv.adapter!!.itemCount == 1 })
        Screens.show(page)
        // Reads the groupQuick table afresh on each call and keeps this group's rows, so every
        // later assertion sees the state after the latest save.
        val quick = { home.cloud.table("groupQuick").values.filter { it["groupId"].asString == "gr1801" } }

        // add: the last tile
        assertTrue(Screens.await { rv.childCount == 1 })
        SceneHome.awaitIndexSync(smart)
        SceneHome.touch(rv, rv.getChildAt(0))
        // The touch only records the intent on the page's shadow. Building the activity from that
        // intent passes its extras, and nextStartedActivity consumes the intent.
        val add = Robolectric.buildActivity(PersonalityAddActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        add.findViewById<View>(R.id.item_group_name).performClick()
        Screens.idle(300)
        rename(add, "看书")
        val bar = add.findViewById<SeekBar>(R.id.bv_brightness)
        // Setting progress in code does not end a drag, so onStopTrackingTouch is called directly
        // to deliver the value 60 to the app's listener.
        bar.progress = 60
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
        SceneHome.tap(add.findViewById<View>(R.id.tb_person_title).findViewById(R.id.tv_right))
        assertTrue(Screens.await { add.isFinishing })
        // Exactly one row named 看书 must exist, or single() on the next line fails.
        assertEquals(listOf("看书"), quick().map { it["name"].asString })
        assertEquals(60, quick().single()["brightness"].asInt)
        assertTrue(Screens.await { SceneHome.texts(rv).contains("看书") })

        // modify: a tile's first tap selects it, the next opens it
        fun open(): PersonalityDetailsActivity {
            assertTrue(Screens.await { SceneHome.texts(rv).contains("看书") || SceneHome.texts(rv).contains("阅读") })
            SceneHome.touch(rv, rv.getChildAt(0))
            // If no activity was started, the first touch only selected the tile, so a second
            // touch opens it. A tile that was already selected opens on one touch.
            if (shadowOf(page).peekNextStartedActivity() == null) SceneHome.touch(rv, rv.getChildAt(0))
            return Robolectric.buildActivity(PersonalityDetailsActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        }
        val details = open()
        details.findViewById<View>(R.id.tv_name).performClick()
        Screens.idle(300)
        rename(details, "阅读")
        SceneHome.tap(details.findViewById(R.id.tv_save))
        assertTrue(Screens.await { details.isFinishing })
        assertEquals(listOf("阅读"), quick().map { it["name"].asString })
        assertTrue(Screens.await { SceneHome.texts(rv).contains("阅读") })

        // delete, after confirming
        val again = open()
        SceneHome.tap(again.findViewById(R.id.tv_delete))
        Screens.idle(300)
        // Only the positive button of the dialog tagged delete removes the preset. The lookup
        // throws if the dialog is not up after the 300 ms idle.
        again.supportFragmentManager.findFragmentByTag("delete")!!.requireView().findViewById<View>(R.id.tv_positive).performClick()
        assertTrue(Screens.await { again.isFinishing })
        assertTrue(quick().isEmpty())
        assertTrue(Screens.await { !SceneHome.texts(rv).contains("阅读") })
    }

    @Test
    fun gearChosenOnGearTabIsSaved() {
        val home = SceneHome("13200001802", "009EABCAAF69CCB6")
        home.group("gr1802", "卧室灯组")
        val page = SceneHome.groupPage(home.smartTab(2), "卧室灯组")
        page.findViewById<View>(R.id.ll_gear).performClick()
        Screens.idle(500)
        Screens.show(page)
        val gear = page.supportFragmentManager.fragments.filterIsInstance<com.torbenix.module_scene.ui.group.grouplights.groupgear.GroupGearFragment>().single()
        val rv = gear.requireView().findViewById<RecyclerView>(R.id.tv_recycle)
        assertTrue(Screens.await { rv.childCount > 1 })
        val shown = gear.requireView().findViewById<android.widget.TextView>(R.id.number).text.toString() // the gear in use
        // Picks the first laid-out row whose adapter position, as text, differs from the shown
        // number, so the tap is a change. With 0 shown, position 1 is chosen.
        val row = (0 until rv.childCount).map { rv.getChildAt(it) }.first { rv.getChildAdapterPosition(it).toString() != shown }
        val pos = rv.getChildAdapterPosition(row)
        SceneHome.touch(rv, row)
        // The chosen position must appear as the duration inside the group's action JSON string;
        // for example, position 1 gives "duration":1.
        assertTrue(Screens.await { home.cloud.table("groups")["gr1802"]!!["action"]?.asString?.contains("\"duration\":$pos") == true })
        assertTrue(Screens.await { org.robolectric.shadows.ShadowToast.showedToast("设置成功") })
        // Reads the first emission of GroupRepo's local flow in runBlocking and requires the same
        // duration in the stored gr1802 row.
        assertTrue(Screens.await { kotlinx.coroutines.runBlocking { com.torbenix.module_scene.repo.GroupRepo.INSTANCE.fetchLocalGroupScenes().first() }
            .single { it.id == "gr1802" }.action?.contains("\"duration\":$pos") == true })
    }
}
