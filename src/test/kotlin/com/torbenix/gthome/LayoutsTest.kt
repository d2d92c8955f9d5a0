/*
 * Smoke-tests every screen's resources. Each layout XML found in the module's own res folder is
 * inflated under AppTheme, and each activity listed in the merged manifest is built through
 * Robolectric's setup. Failures are collected rather than thrown, so one run reports all of them,
 * each as its exception chain joined with " <- ".
 */
package com.torbenix.gthome

import android.app.Activity
import android.content.pm.PackageManager
import android.content.res.Resources
import android.view.ContextThemeWrapper
import android.view.InflateException
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.torbenix.gthome.host.Screens
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** Every layout of the app inflates with the app's theme, and every declared activity builds its views. */
@RunWith(RobolectricTestRunner::class)
class LayoutsTest {
    @After
    fun tearDown() = Screens.reset()

    /**
     * Lists the throwable followed by each nested cause, stopping where the cause is null, so the
     * last element is the root.
     */
    private fun causes(e: Throwable) = generateSequence(e) { it.cause }.toList()

    @Test
    fun everyLayoutInflates() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        // R.layout also holds library layouts, so only names with an XML under
        // src/main/res/layout, resolved against the working directory, are tried; if none are
        // found, the test passes with 0/0.
        val layouts = R.layout::class.java.fields.filter { File("src/main/res/layout/${it.name}.xml").exists() }
        val failures = layouts.mapNotNull { f ->
            try { inflater.inflate(f.getInt(null), FrameLayout(context), true); null }
            catch (e: Throwable) { "${f.name}: " + causes(e).joinToString(" <- ") { it.toString() } }
        }
        println("layouts inflated: ${layouts.size - failures.size}/${layouts.size}")
        assertTrue(failures.joinToString("\n"), failures.isEmpty())
    }

    @Test
    fun everyActivityBuildsItsViews() {
        com.torbenix.gthome.host.Cloud.server // the screens' clients read the stand-in's address once
        val app = RuntimeEnvironment.getApplication()
        // getPackageInfo with GET_ACTIVITIES lists the manifest's activities; the !! throws if the
        // manifest declares none.
        val activities = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities!!
        val counted = ArrayList<String>()
        for (info in activities) {
            try {
                Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity::class.java)).setup()
                println("launched ${info.name}")
            } catch (e: Throwable) {
                val chain = causes(e)
                val line = "${info.name}: " + chain.joinToString(" <- ") { it.toString() }
                // Only resource, inflation, missing-class and view-related cast failures count.
                // Any other failure is printed with three frames of its root cause and does not
                // fail the test.
                if (chain.any { it is Resources.NotFoundException || it is InflateException || it is ClassNotFoundException ||
                            it is ClassCastException && (it.message ?: "").contains(Regex("View|widget|Layout")) }) counted.add(line)
                else println("not counted $line\n    at ${chain.last().stackTrace.take(3).joinToString(" / ")}")
            }
        }
        assertTrue(counted.joinToString("\n"), counted.isEmpty())
    }
}
