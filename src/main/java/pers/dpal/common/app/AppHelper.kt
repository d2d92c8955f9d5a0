package pers.dpal.common.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log

object AppHelper {
    lateinit var app: Application
    @get:JvmName("obtainContext")
    lateinit var context: Context
    /** The application context; same as [context]. */
    fun getContext(): Context = context
    /**
     * Counts created activities that have not yet been destroyed, so it also includes stopped
     * ones.
     */
    var activityCount = 0
    @get:JvmName("obtainIsForeground")
    var isForeground = false

    /** Whether an activity of the app is in the foreground; same as [isForeground]. */
    fun isForeground(): Boolean = isForeground

    /**
     * Call this before reading app or context, which are lateinit and throw until they are set.
     */
    fun init(app: Application) {
        AppHelper.app = app
        AppHelper.context = app
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {

            // Goes up on each start and down on each stop, so it counts the started activities.
            var resumeCount = 0

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                activityCount++
            }

            override fun onActivityResumed(activity: Activity) {
                Log.d("AppHelper", resumeCount.toString())
                isForeground = true
            }

            override fun onActivityStopped(activity: Activity) {
                Log.d("AppHelper", (--resumeCount).toString())
                // The app counts as background only once every resumed activity has been stopped.
                // A count below zero still means background.
                if (resumeCount <= 0) {
                    isForeground = false
                }
            }

            override fun onActivityDestroyed(activity: Activity) {
                activityCount--
            }

            override fun onActivityPaused(activity: Activity) {

            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

            }

            override fun onActivityStarted(activity: Activity) {
                resumeCount++
            }
        })
    }
}
