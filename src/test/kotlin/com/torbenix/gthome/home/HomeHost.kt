package com.torbenix.gthome.home

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.yanzhenjie.recyclerview.SwipeMenuView
import pers.dpal.common.util.IdsUtils
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.torbenix.gthome.host.Cloud
import com.torbenix.gthome.host.Screens
import com.torbenix.module_home.R
import com.torbenix.module_user.repo.HomeRepo
import com.torbenix.module_user.repo.UserRepo
import kotlinx.coroutines.runBlocking
import pers.dpal.common.util.SPUtil

/** A user of the cloud stand-in logged in through the app, with homes made through the app's repository. */
object HomeHost {
    /**
     * Cloud.server is read before anything else, so the order is always server, then account, then
     * the app's login. The password is always "pw" plus the phone, and share() in the tests builds
     * it the same way.
     */
    fun login(phone: String) {
        Cloud.server
        Cloud.account(phone, "pw$phone")
        // check() fails the test at once if the app's login answer is not a success.
        runBlocking { check(UserRepo.INSTANCE.login("", 2, "pw$phone", phone, "", 0).success) }
    }

    /** Adds a home for the logged-in user as the app does (the list is fetched again into home.db); returns its cloud record. */
    fun addHome(name: String): JsonObject {
        // user_id comes from SPUtil, so login() must have run first.
        runBlocking { check(HomeRepo.INSTANCE.addHome(SPUtil.getString("user_id"), name, "home_01").success) }
        return cloudHome(name)
    }

    /**
     * single() throws when no home or more than one home has this name, so each test needs a home
     * name not already on the server.
     */
    fun cloudHome(name: String): JsonObject = Cloud.server.table("homes").values.single { it.get("name").asString == name }

    fun cloudRooms(homeId: String) = Cloud.server.table("rooms").values.filter { it.get("homeId").asString == homeId }

    /** A tap on the row at [position], through the touch events the app's adapters listen to. */
    fun tap(rv: RecyclerView, position: Int) {
        // A row has no view holder until it is laid out, so it is scrolled to first and then
        // awaited.
        rv.scrollToPosition(position)
        Screens.await { rv.findViewHolderForAdapterPosition(position) != null }
        val v = rv.findViewHolderForAdapterPosition(position)!!.itemView
        // The row's left and top are in the RecyclerView's own coordinates, so the centre can go
        // straight into its touch events. For example, a row at top 200 with height 100 is tapped
        // at y = 250.
        val x = v.left + v.width / 2f
        val y = v.top + v.height / 2f
        val t = SystemClock.uptimeMillis()
        // DOWN and UP share the down time t, and UP comes 50 ms later, so the gesture reads as one
        // short press.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        // Gives click handlers and the work they post time to run before the caller checks
        // results.
        Screens.idle(100)
    }

    fun row(rv: RecyclerView, position: Int): View {
        rv.scrollToPosition(position)
        Screens.await { rv.findViewHolderForAdapterPosition(position) != null }
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The swipe menu's button of a row, as a finger reveals and taps it. */
    fun swipeMenuButton(rv: RecyclerView, position: Int): View {
        // Depth first: the first child of the first non-empty SwipeMenuView found is taken as the
        // button.
        fun find(v: View): View? = if (v is SwipeMenuView && v.childCount > 0) v.getChildAt(0)
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // !! fails the test if the row has no swipe menu.
        return find(row(rv, position))!!
    }

    /** The app keeps its last click time in a static; a new test is a fresh start of the app. */
    fun freshClicks() = IdsUtils::class.java.getDeclaredField("lastClickTime").run { isAccessible = true; setLong(IdsUtils, 0L) }

    /** Types [text] into the edit dialog shown under [tag] and confirms it. */
    fun confirmDialog(fm: FragmentManager, tag: String, text: String? = null) {
        // DialogFragment.show commits its transaction later, so the dialog is looked up only after
        // an idle.
        Screens.idle(200)
        // The cast fails the test if no fragment is shown under this tag.
        val dialog = fm.findFragmentByTag(tag) as DialogFragment
        val view = dialog.requireView()
        // A null text leaves the field as it is, as the delete confirmation needs.
        if (text != null) view.findViewById<EditText>(R.id.et_dialog_content).setText(text)
        view.findViewById<TextView>(R.id.tv_positive).performClick()
        Screens.idle(200)
    }
}
