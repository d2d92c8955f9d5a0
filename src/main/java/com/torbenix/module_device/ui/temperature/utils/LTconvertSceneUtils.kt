/*
 * Turns brightness and colour-temperature percentages plus a switch state into a status label,
 * either a named scene or raw percentages, and converts between dp and pixels using the display
 * density.
 */
package com.torbenix.module_device.ui.temperature.utils

import android.content.Context

class LTconvertSceneUtils {

    companion object {
        /**
         * A zero for either value is first raised to 1. So lumin 4 with temper 0 matches the night
         * scene pair (4, 1), while lumin 0 with temper 1 matches no scene and reads 亮度1% 色温1%.
         */
        fun setLTdelayedTwo(lumin: Int, temper: Int, switchState: String?): String {
            var lumin = lumin
            var temper = temper
            var Status = ""
            if (lumin == 0) {
                lumin = 1
            }
            if (temper == 0) {
                temper = 1
            }

            //关灯
            if (switchState.equals("02")) {
                Status = "已关闭"
            } else {
                // Reached for any switchState other than "02", null included. Pairs must match
                // exactly, so lumin 91 with temper 60 falls through to the percentage text.
                if (lumin == 100 && temper == 100) {
                    Status = "明亮情景"
                } else if (lumin == 80 && temper == 38) {
                    Status = "电视情景"
                } else if (lumin == 50 && temper == 1) {
                    Status = "柔光情景"
                } else if (lumin == 4 && temper == 1) {
                    Status = "起夜情景"
                } else if (lumin == 90 && temper == 60) {
                    Status = "春天情景"
                } else if (lumin == 90 && temper == 90) {
                    Status = "夏天情景"
                } else if (lumin == 90 && temper == 40) {
                    Status = "秋天情景"
                } else if (lumin == 90 && temper == 5) {
                    Status = "冬天情景"
                } else {
                    Status = "亮度$lumin% 色温$temper%"
                }
            }

            return Status
        }

        fun setLTdelayedOne(lumin: Int, switchState: String?): String {
            var Status = ""
            var lumin = lumin
            // Uses the same zero-to-1 rule and "02" off check as setLTdelayedTwo, but with no
            // scene lookup.
            if (lumin == 0) lumin = 1
            //关灯
            if (switchState.equals("02")) {
                Status = "已关闭"
            } else {
                Status = "亮度$lumin%"
            }
            return Status
        }

        fun dip2px(context: Context?, dpValue: Int): Int {
            val scale = context!!.resources.displayMetrics.density
            // Adding 0.5 before truncating rounds to nearest for non-negative values: 10 dp at
            // density 2.75 gives 27.5 + 0.5, which is 28 px. The context must not be null.
            return (dpValue * scale + 0.5f).toInt()
        }

        fun px2dip(context: Context, pxValue: Int): Int {
            val scale = context.resources.displayMetrics.density
            return (pxValue / scale + 0.5f).toInt()
        }
    }
}
