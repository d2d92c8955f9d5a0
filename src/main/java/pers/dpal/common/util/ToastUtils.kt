/*
 * Every overload ends in showToast(context, msg). That method drops null or empty text and falls
 * back to AppHelper.context when context is null. The toast is made on the application context.
 */
package pers.dpal.common.util

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import pers.dpal.common.app.AppHelper

object ToastUtils {

    /** Shows a short toast; null or empty text shows nothing. */
    @JvmStatic
    fun showToast(msg: String?) {
        showToast(AppHelper.context, msg)
    }

    @JvmStatic
    fun showToast(@StringRes resId: Int) {
        // The resource is resolved to text first, so an empty string resource shows no toast.
        showToast(AppHelper.context, AppHelper.context.getString(resId))
    }

    @JvmStatic
    fun showToast(context: Context?, msg: String?) {
        if (msg.isNullOrEmpty()) return
        // The application context is used so the toast does not hold an activity.
        Toast.makeText((context ?: AppHelper.context).applicationContext, msg, Toast.LENGTH_SHORT).show()
    }
}
