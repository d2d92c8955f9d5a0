/*
 * Converts between dp and px using the display density from the context's resources, and rounds
 * each result to a whole number.
 */
package com.torbenix.module_scene.util

import android.content.Context

class DPspUtils {
    companion object {
        /**
         * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
         */
        fun dip2px(context: Context?, dpValue: Int): Int {
            // If context is null, the whole chain is null and the !! throws, so a null context
            // fails here.
            val scale: Float = context?.getResources()?.getDisplayMetrics()!!.density
            // Adding 0.5 before truncating rounds positive results, e.g. 10 dp at density 2.75
            // gives 27.5 + 0.5, which becomes 28.
            return (dpValue * scale + 0.5f).toInt()
        }

        /**
         * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
         */
        fun px2dip(context: Context, pxValue: Int): Int {
            val scale: Float = context.getResources()?.getDisplayMetrics()!!.density
            return (pxValue / scale + 0.5f).toInt()
        }
    }
}
