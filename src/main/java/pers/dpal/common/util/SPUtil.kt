/*
 * Every access opens the private "common_sp" preferences through AppHelper.context, so that
 * context must exist before the first call. Writes use apply: readers in this process see the
 * value at once, while saving to disk finishes in the background.
 */
package pers.dpal.common.util

import android.content.Context
import android.content.SharedPreferences
import pers.dpal.common.app.AppHelper

/**
 * App-wide key-value store on SharedPreferences; missing strings read as "".
 */
object SPUtil {
    const val USER_TOKEN = "user_token"
    const val USER_ID = "user_id"
    const val HOME_ID = "home_id"

    private const val SP_NAME = "common_sp"

    /**
     * This is a getter, not a stored field, so each use fetches the SharedPreferences again.
     */
    private val sp: SharedPreferences
        get() = AppHelper.context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun putString(key: String?, value: String?) {
        sp.edit().putString(key, value).apply()
    }

    @JvmStatic
    @JvmOverloads
    fun getString(key: String?, default: String = ""): String {
        // A missing key returns default. The elvis turns the platform's nullable result into a
        // non-null String.
        return sp.getString(key, default) ?: default
    }

    @JvmStatic
    fun putBoolean(key: String?, value: Boolean) {
        sp.edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    @JvmOverloads
    fun getBoolean(key: String?, default: Boolean = false): Boolean {
        return sp.getBoolean(key, default)
    }
}
