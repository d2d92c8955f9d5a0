/*
 * Drives a new scene editor (scene_type 0) through three save attempts and checks that each is
 * refused, reading each refusal from the latest toast. The first attempt has no name. The second
 * comes after a blank name and then a real name are entered in the name dialog. The third sets the
 * shared-home flag. tearDown sets that flag back to false before Screens.reset.
 */
package com.torbenix.gthome.scene

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.torbenix.gthome.host.Screens
import com.torbenix.module_scene.R
import com.torbenix.module_scene.ui.scene.SceneActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import pers.dpal.common.util.SPUtil

/** What a new scene must have before it is saved: a name (never blank), an action, and a home of one's own. */
@RunWith(RobolectricTestRunner::class)
class SceneRulesTest {
    @After
    fun tearDown() { SPUtil.putBoolean("id_shared_home", false); Screens.reset() }

    @Test
    fun saveRefusedWithoutNameOrActionOrInSharedHome() {
        // Only the home's login, home id and cloud tables are used; the last assertion reads its
        // scenes table.
        val home = SceneHome("13400001901", "00158D0000CD1901")
        val intent = Intent(RuntimeEnvironment.getApplication(), SceneActivity::class.java).putExtra("scene_type", 0)
        val edit = Robolectric.buildActivity(SceneActivity::class.java, intent).setup().get()
        Screens.idle(500)
        // Goes through SceneHome.tap, which clears the click debounce so back-to-back saves are
        // not swallowed; returns whatever toast showed last, or null if none did.
        fun save(): String? { SceneHome.tap(edit.findViewById(R.id.tv_right)); Screens.idle(300); return ShadowToast.getTextOfLatestToast() }
        assertEquals(edit.getString(R.string.scene_need_name), save())

        edit.findViewById<View>(R.id.item_scene_name).performClick()
        Screens.idle(300)
        // The name dialog is a child fragment of one of the editor's fragments, so each fragment's
        // child manager is searched; single() fails unless exactly one dialog is open.
        val dialog = edit.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<DialogFragment>().single()
        // Confirming with the field still empty must be refused; the same dialog then takes the
        // real name.
        dialog.requireView().findViewById<View>(R.id.tv_positive).performClick()
        assertEquals(edit.getString(R.string.scene_head_name_cant_empty), ShadowToast.getTextOfLatestToast())
        dialog.requireView().findViewById<EditText>(R.id.et_dialog_content).setText("午休")
        dialog.requireView().findViewById<View>(R.id.tv_positive).performClick()
        assertEquals(edit.getString(R.string.scene_need_execute), save())

        // With a name but no action the refusal was about the action; with the flag set the
        // shared-home refusal wins, so that check comes before the action check.
        SPUtil.putBoolean("id_shared_home", true)
        assertEquals("分享家庭没有该权限", save())
        // No refused save may have written a scene to the cloud.
        assertFalse(home.cloud.table("scenes").values.any { it["name"]?.asString == "午休" })
    }
}
