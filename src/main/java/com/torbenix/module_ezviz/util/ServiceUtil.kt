package com.torbenix.module_ezviz.util

import android.app.ActivityManager
import android.content.Context

object ServiceUtil {
    /** Whether a service of this app with the given class name is running. */
    @JvmStatic
    fun isServiceRunning(context: Context, className: String): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // getRunningServices is deprecated; since API 26 it lists only the caller's own services,
        // which is all this check looks for.
        @Suppress("DEPRECATION")
        return manager.getRunningServices(Int.MAX_VALUE).any { it.service.className == className }
    }
}
