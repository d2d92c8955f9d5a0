package com.torbenix.module_ezviz.util

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import java.io.File
import java.io.FileOutputStream

/**
 * Saves camera captures and recordings and tells the media scanner about them, so they show in the
 * gallery.
 */
object BitmapUtil {

    /** Writes the bitmap as a JPEG named by the current time into dirPath, creating it if needed. */
    @JvmStatic
    fun saveCapturePictrue(context: Context, dirPath: String, bitmap: Bitmap): File {
        val dir = File(dirPath)
        // mkdirs also creates missing parent directories; its result is not checked, so a
        // directory that cannot be made shows up as a FileNotFoundException from FileOutputStream.
        if (!dir.exists()) dir.mkdirs()
        val file = File(dir, "${System.currentTimeMillis()}.jpg")
        // Quality 100 is the top of the JPEG scale; use closes the stream even when compress
        // throws.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        // The scan runs in the background with no callback, so the picture may reach the gallery a
        // little after this returns.
        MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), arrayOf("image/jpeg"), null)
        return file
    }

    /** Registers a finished recording with the media scanner. */
    @JvmStatic
    fun saveVideo(context: Context, file: File) {
        // A file that does not exist is returned from without a scan.
        if (!file.exists()) return
        MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), arrayOf("video/mp4"), null)
    }
}
