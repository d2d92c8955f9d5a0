package com.torbenix.gthome.host

import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.contrarywind.view.WheelView
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import pers.dpal.common.util.IdsUtils

/**
 * The host's side of a run under Robolectric: what a person would see of a screen (its visible texts and
 * widgets, and a PNG where native graphics draw), and the step from one started activity to the next.
 */
object Screens {
    /**
     * Relative to the working directory of the test run.
     */
    private val dir = File("target/screens").apply { mkdirs() }

    /** The visible view tree as lines: widget class, id name and text. */
    fun describe(activity: Activity): List<String> {
        val lines = ArrayList<String>()
        walk(activity.window.decorView, 0, lines)
        return lines
    }

    /** Prints what the screen shows and saves it as target/screens/<name>.png. */
    fun show(activity: Activity): List<String> {
        val lines = describe(activity)
        println("== ${activity.javaClass.name}")
        lines.forEach { println(it) }
        val root = activity.window.decorView
        // A view that was never laid out has zero size, and Bitmap.createBitmap rejects zero width
        // or height.
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // Named by class only, so showing the same activity twice overwrites its PNG.
            File(dir, activity.javaClass.simpleName + ".png").outputStream().use {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
            }
        }
        return lines
    }

    /** All visible texts of the screen. */
    fun texts(activity: Activity): List<String> {
        val out = ArrayList<String>()
        fun collect(v: View) {
            // A hidden view hides its whole subtree.
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotEmpty()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(activity.window.decorView)
        return out
    }

    private fun walk(v: View, depth: Int, out: MutableList<String>) {
        if (v.visibility != View.VISIBLE) return
        // An id without an entry name is shown blank instead of failing the walk.
        val id = if (v.id != View.NO_ID) try { v.resources.getResourceEntryName(v.id) } catch (e: Exception) { "" } else ""
        // EditText and CompoundButton are both TextViews, so they must be matched before the
        // TextView branch.
        val text = when (v) {
            is EditText -> " [" + v.text + "|" + (v.hint ?: "") + "]"
            is CompoundButton -> " \"" + v.text + "\" checked=" + v.isChecked
            is TextView -> if (v.text.isNotEmpty()) " \"" + v.text + "\"" else ""
            else -> ""
        }
        // A view with neither id nor text is left out, but its children are still walked one level
        // deeper.
        if (id.isNotEmpty() || text.isNotEmpty()) out.add("  ".repeat(depth) + v.javaClass.simpleName + (if (id.isNotEmpty()) " #$id" else "") + text)
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i), depth + 1, out)
    }

    /** Runs the main looper for the given time, as the app's delays and posts need. */
    fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Idles the main looper while the app's IO work runs, until [done] holds or [millis] pass; returns [done]. */
    fun await(millis: Long = 5000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        // Each round moves the looper 50 ms and sleeps 20 ms of real time for IO threads. So the
        // looper's clock can run well ahead of the wall clock: over about 250 rounds in 5 s, up to
        // roughly 12.5 s.
        while (!done() && System.currentTimeMillis() < end) { idle(50); Thread.sleep(20) }
        // Checks once more, so a condition that holds right at the deadline still counts.
        return done()
    }

    /** Creates, starts and resumes the activity that [from] started last. */
    fun next(from: Activity): Activity {
        // Starts made from the activity come first, then those made through the application
        // context.
        val intent = shadowOf(from).nextStartedActivity ?: shadowOf(from.application).nextStartedActivity
            ?: error("${from.javaClass.simpleName} started nothing")
        // Requires an explicit component in the started intent.
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * Answers the activity's last permission request as a person tapping "allow" (or "deny") would: the
     * system's prompt is the request intent it started, and its answer comes back to onRequestPermissionsResult.
     */
    fun answerPermissions(activity: Activity, allow: Boolean) {
        val request = shadowOf(activity).lastRequestedPermission ?: error("no permission was requested")
        // Drops the prompt's intent, so later checks of started activities don't see it.
        shadowOf(activity).nextStartedActivity
        val permissions = request.requestedPermissions
        // Only "allow" grants. "Deny" leaves the grants as they were.
        if (allow) shadowOf(activity.application).grantPermissions(*permissions)
        val results = IntArray(permissions.size) { if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        activity.onRequestPermissionsResult(request.requestCode, permissions, results)
    }

    /**
     * ARouter and EventBus keep their state in statics across tests of one sandbox: reset after each, as a new
     * process would start them (screens left from a test no longer hear the next test's events).
     */
    fun reset() {
        // What the test set going ends first: an answer that came in the next test would act on its state (one to
        // a request that went out without a token logs the next test's user out).
        await(3000) { Cloud.quiet(250) }
        ARouter.getInstance().destroy()
        // With the default instance null, EventBus.getDefault() builds a new bus with no
        // subscribers.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        // The click guard's last tap, as a new process starts without one (each test's clock starts again).
        IdsUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.set(null, 0L)
    }

    /** Shows the dialog on a plain host activity and lets it settle. */
    fun <T : DialogFragment> showDialog(dialog: T): T {
        // A plain FragmentActivity, so nothing of the app's own screens is involved.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        dialog.show(host.supportFragmentManager, "dialog")
        idle(300)
        return dialog
    }

    /** A finger turns the clock dial clockwise from twelve o'clock by [degrees] (6° a minute). */
    fun turn(dial: View, degrees: Double) {
        // r is half of the smaller half-size. For a 400×300 dial: cx 200, cy 150, r 75. Zero
        // degrees is straight up, and with y growing downwards, growing angles go clockwise.
        val cx = dial.width / 2f; val cy = dial.height / 2f; val r = minOf(cx, cy) / 2
        fun at(d: Double) = (cx + r * Math.sin(Math.toRadians(d))).toFloat() to (cy - r * Math.cos(Math.toRadians(d))).toFloat()
        val t = SystemClock.uptimeMillis()
        // Events are 50 ms apart with a midway move, so the dial sees a path and not a jump. For
        // 90°: down at 0°, move to 45° and then to 90°, up at 90°.
        listOf(MotionEvent.ACTION_DOWN to at(0.0), MotionEvent.ACTION_MOVE to at(degrees / 2), MotionEvent.ACTION_MOVE to at(degrees),
            MotionEvent.ACTION_UP to at(degrees)).forEachIndexed { i, (act, p) -> dial.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50L, act, p.first, p.second, 0)) }
        idle(300)
    }

    /** Drags the wheel by whole rows as a finger would: positive rows move to later items. */
    fun drag(wheel: WheelView, rows: Int) {
        // One row is taken as 2.5 × 15sp. At density 1 that is 37.5 px, so drag(wheel, 2) moves
        // the finger from y 500 to 425.
        val row = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15f, wheel.resources.displayMetrics) * 2.5f
        val t = SystemClock.uptimeMillis()
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 500f, MotionEvent.ACTION_MOVE to 500f - rows * row, MotionEvent.ACTION_UP to 500f - rows * row))
            // All events share one time, so there is no fling speed, only the distance.
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10f, y, 0))
    }
}
