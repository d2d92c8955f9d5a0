package pers.dpal.common.util

import android.content.Context

object ResUtil {
    /** Looks a resource up by type and name in the app's package; 0 when there is none. */
    @JvmStatic
    fun getResourceID(context: Context?, type: String, name: String?): Int {
        if (context == null || name.isNullOrEmpty()) return 0
        // getIdentifier also returns 0 for an unknown name, so callers check one value.
        return context.resources.getIdentifier(name, type, context.packageName)
    }
}
