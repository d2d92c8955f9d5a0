package pers.dpal.common.util

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

object BaseUtil {
    /** Hides the soft keyboard of the activity's focused view, if it shows. */
    @JvmStatic
    fun hintKb(activity: Activity) {
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        val view = activity.currentFocus ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
}
