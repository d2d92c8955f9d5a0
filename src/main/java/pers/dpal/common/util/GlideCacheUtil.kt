package pers.dpal.common.util

import android.content.Context
import android.os.Looper
import com.bumptech.glide.Glide

/** Clears Glide's memory and disk caches. */
class GlideCacheUtil private constructor() {

    /** Memory is cleared on the main thread and disk on a background thread, as Glide requires. */
    fun clearImageAllCache(context: Context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(context).clearMemory()
            Thread { Glide.get(context).clearDiskCache() }.start()
        } else {
            // Off the main thread, clearMemory is skipped because Glide allows it only on the main
            // thread. Only the disk cache is cleared.
            Glide.get(context).clearDiskCache()
        }
    }

    companion object {
        private val INSTANCE = GlideCacheUtil()

        @JvmStatic
        fun getInstance(): GlideCacheUtil = INSTANCE
    }
}
