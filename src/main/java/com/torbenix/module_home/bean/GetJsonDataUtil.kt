package com.torbenix.module_home.bean

import android.content.Context

/**
 * Reads a text file from the app's assets; an unreadable file gives "".
 */
class GetJsonDataUtil {
    fun getJson(context: Context, fileName: String): String {
        return try {
            context.assets.open(fileName).bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            // Any failure, a missing asset included, is printed and turned into an empty string
            // instead of thrown.
            e.printStackTrace()
            ""
        }
    }
}
