/*
 * Each public method removes everything inside one app directory but keeps the directory itself.
 * The directories are internal cache, files, or external cache.
 */
package pers.dpal.common.util

import android.content.Context
import android.os.Environment
import java.io.File

/** Deletes the app's cache and file directories' contents. */
object CacheClearUtil {

    @JvmStatic
    fun cleanInternalCache(context: Context) {
        deleteContents(context.cacheDir)
    }

    @JvmStatic
    fun cleanFiles(context: Context) {
        deleteContents(context.filesDir)
    }

    @JvmStatic
    fun cleanExternalCache(context: Context) {
        // External cache is touched only while storage is mounted.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            deleteContents(context.externalCacheDir)
        }
    }

    private fun deleteContents(dir: File?) {
        // listFiles gives null for a missing or unreadable directory, and then nothing is deleted.
        dir?.listFiles()?.forEach { it.deleteRecursively() }
    }
}
