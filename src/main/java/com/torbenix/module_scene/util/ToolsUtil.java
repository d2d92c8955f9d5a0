/*
 * Turns a count of seconds into a Chinese hours/minutes/seconds string. The method is reached
 * through one lazily created instance that keeps the application context.
 */
package com.torbenix.module_scene.util;

import android.content.Context;

public class ToolsUtil {
    private static ToolsUtil toolsUtil = null;
    private Context mContext;

    private ToolsUtil(Context context) {
        // Holding the application context rather than the given one keeps the shared instance from
        // pinning an Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * The first caller's context builds the instance, and later contexts are ignored.
     */
    public static ToolsUtil getInstance(Context context) {
        if (toolsUtil == null) {
            toolsUtil = new ToolsUtil(context);
        }
        return toolsUtil;
    }

    /**
     * 时间转换
     */
    public String timeConversion(int second) {
        // 小时
        int hour = 0;
        // 分钟
        int minute = 0;
        // 秒数
        int sec = 0;
        if (second > 3600) {
            // Hours are printed ahead of minutes and seconds, so 3725 seconds gives "1小时02分05秒".
            hour = second / 3600;
            minute = second % 3600;
            if (minute != 0) {
                if (minute > 60) {
                    sec = minute % 60;
                    minute = minute / 60;
                } else {
                    sec = minute;
                    minute = 0;
                }
            } else {
                minute = 0;
                sec = 0;
            }
        } else {
            // Up to 3600 the hour stays 0. For example, 125 splits into minute 2 and sec 5.
            minute = second / 60;
            second = second % 60;
            if (second != 0) {
                sec = second;
            } else {
                sec = 0;
            }
        }

        // Leading units that are zero are dropped. Minutes and seconds below 10 are padded with a
        // 0, but hours are not, so 125 prints 02分05秒.
        if (hour > 0) {
            return hour + "小时" + (minute < 10 ? "0" + minute : minute) +"分"+ (sec < 10 ? "0" + sec : sec)+"秒";
        } else if (minute > 0) {
            return (minute < 10 ? "0" + minute : minute) +"分"+ (sec < 10 ? "0" + sec : sec)+"秒";
        }else {
            return (sec < 10 ? "0" + sec : sec)+"秒";
        }
    }

}
