package com.torbenix.gthome.user

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.gthome.host.Cloud
import com.torbenix.gthome.host.Screens
import com.torbenix.module_user.repo.HomeRepo
import com.torbenix.module_user.repo.UserRepo
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import pers.dpal.common.util.SPUtil

/** Steps the user-module tests share: a logged-in account, a home, the next started screen, a tap on a list row. */
object UserHost {
    /** An account on the cloud stand-in (id = phone, password pw<phone>; kept if there), logged in through the app's own repository. */
    fun login(phone: String, nickName: String = phone) {
        // Initialises the Cloud object before the table is read.
        Cloud.server
        // An existing account is kept as it is, yet login below always sends "pw<phone>", so a
        // caller that creates the account first must give it that password.
        if (!Cloud.server.table("users").containsKey(phone)) Cloud.account(phone, "pw$phone")
        Cloud.server.table("users")[phone]!!.addProperty("nickName", nickName)
        // Login goes through UserRepo, so the app stores its own session values.
        runBlocking { UserRepo.INSTANCE.login("", 2, "pw$phone", phone, "", 0) }
    }

    /** Adds a home for the logged-in user through the app's repository, which also stores the homes locally. */
    fun addHome(name: String): String = runBlocking {
        HomeRepo.INSTANCE.addHome(SPUtil.getString("user_id"), name, "")
        // last picks the newest home with this name, so duplicate names give the latest one; it
        // throws if no home has the name.
        Cloud.server.table("homes").values.last { it.get("name").asString == name }.get("id").asString
    }

    /** The intent the screen started last (activity or, through ARouter, the application). */
    fun started(a: Activity): Intent? = shadowOf(a).nextStartedActivity ?: shadowOf(a.application).nextStartedActivity

    /** The view of the dialog fragment shown last. */
    fun dialog(a: FragmentActivity): View = a.supportFragmentManager.fragments.last { it is DialogFragment }.requireView()

    /** Clicks the clickable view that holds the text [text] under [root]. */
    fun clickText(root: View, text: String) {
        // Depth-first search in child order: the first matching TextView wins.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var v = find(root)!!
        // Climbs to the nearest ancestor with a click listener. If none has one, the climb reaches
        // a parent that is not a View and the cast throws.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
    }

    /** Taps list row [position] as a finger would (the app's adapters read taps through a gesture detector). */
    fun tapRow(rv: RecyclerView, position: Int) {
        // The result of await is not checked; the !! below fails if the row never appeared.
        Screens.await { rv.findViewHolderForAdapterPosition(position) != null }
        val row = rv.findViewHolderForAdapterPosition(position)!!.itemView
        // Centre of the row's visible part, clipped to the list. For example, a row from top -40
        // to bottom 60 in a list 500 high gives y = (0 + 60) / 2 = 30.
        val x = (maxOf(row.left, 0) + minOf(row.right, rv.width)) / 2f
        val y = (maxOf(row.top, 0) + minOf(row.bottom, rv.height)) / 2f
        val t = SystemClock.uptimeMillis()
        // Down and up at the same point 50 ms apart, which the gesture detector reads as a tap,
        // not a long press.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        Screens.idle(400) // past the double-tap window, so the next tap is a tap of its own
    }
}
