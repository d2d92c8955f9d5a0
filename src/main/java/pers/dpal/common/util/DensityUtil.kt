package pers.dpal.common.util

import android.content.res.Resources

class DensityUtil {
    companion object {
        /** dp to px, rounded to the nearest pixel. */
        @JvmStatic
        fun dp2px(dp: Float): Int {
            // Adds 0.5 and then truncates, e.g. 2.6 px gives 3 and 2.4 px gives 2.
            return (dp2pxF(dp) + 0.5f).toInt()
        }

        @JvmStatic
        fun dp2pxF(dp: Float): Float {
            // Uses the system resources, so no context is needed.
            return dp * Resources.getSystem().displayMetrics.density
        }
    }
}
