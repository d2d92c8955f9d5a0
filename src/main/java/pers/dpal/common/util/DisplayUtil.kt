/*
 * Reads the screen height and system bar heights in pixels from the system Resources instead of an
 * app context. By default the screen height has both bar heights subtracted.
 */
package pers.dpal.common.util

import android.content.res.Resources

class DisplayUtil {
    companion object {
        /**
         * 获取屏幕高度，可选择是否包含状态栏和导航栏的高度
         */
        fun obtainDisplayHeight(containStatusBar: Boolean = false, containNavBar: Boolean = false): Int {
            val resources = Resources.getSystem()
            var height = resources.displayMetrics.heightPixels
            // Example with the defaults: heightPixels 2000, status bar 60 and nav bar 120 give
            // 2000 - 60 - 120 = 1820.
            if (!containStatusBar) {
                height -= obtainStatusBarHeight()
            }
            if (!containNavBar) {
                height -= obtainNavBarHeight()
            }
            return height
        }

        /**
         * 获取状态栏高度
         */
        fun obtainStatusBarHeight(): Int {
            val resources = Resources.getSystem()
            return resources.getDimensionPixelSize(
                resources.getIdentifier(
                    "status_bar_height", "dimen", "android"
                )
            )
        }

        /**
         * 获取 navigation bar 的高度
         */
        fun obtainNavBarHeight(): Int {
            val resources = Resources.getSystem()
            val id = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            // When navigation_bar_height is not found, getIdentifier returns 0, so the nav bar
            // counts as zero height.
            return if (id > 0) resources.getDimensionPixelSize(id) else 0
        }


    }
}
