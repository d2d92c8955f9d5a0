/*
 * Maps a Zigbee device's od code to a fixed Chinese display name through one exact-match when,
 * where the device image URL decides between two names for two of the codes.
 */
package com.torbenix.module_device.util

import com.torbenix.service_device.db.entity.Device

/**
 * Only a companion function is defined, so callers use DeviceNameUtil.getZigbeeDeviceName without
 * creating an instance.
 */
class DeviceNameUtil {
    companion object {
        /**
         * Matching is exact and case-sensitive on the whole od string. Several codes share one
         * name; for example, 0FAA0804 and 0FAB0602 both give 四路面板.
         */
        fun getZigbeeDeviceName(device: Device): String {
            // The empty else branch leaves this value unchanged, so any unlisted od yields an
            // empty string that callers must handle.
            var deviceName = ""
            // imgUrl must be non-null for 0FBE0102 and 0FBE0402, because it is force-unwrapped
            // there and checked for a substring. No other code reads imgUrl.
            when (device.od) {
                "0FBE0202", "0FBE0203" -> deviceName = "指纹锁"
                "0FB40102", "0FBEA002" -> deviceName = "温湿度传感器"
                "0FAA8105" -> deviceName = "86型人体感应面板"
                "0FAA0C02" -> deviceName =
                    "晾衣架"
                "0FBE0502" -> deviceName = "水浸传感器"
                "0FAA8102" -> deviceName = "燃气探测器"
                "0FAA8103" -> deviceName = "一氧化碳探测器"
                "0FAA8104", "0FBE0702" -> deviceName = "烟雾传感器"
                "0FAA0902" -> deviceName = "声光报警器"
                "0FBE0102" -> if (device.imgUrl!!.contains("duomi")) deviceName =
                    "门窗磁" else deviceName = "智能门磁"
                "0FBE0802" -> deviceName = "魔幻开关"
                "0FBE0402" -> if (device.imgUrl!!.contains("maileke")) deviceName =
                    "人体红外移动传感器" else deviceName = "人体红外传感器"
                "0FAA0B02" -> deviceName = "多彩灯"
                "0FAC0202" -> deviceName = "空调面板"
                "0FAC0302" -> deviceName = "地暖面板"
                "0FE60202" -> deviceName = "智能空调管家"
                "0FAA0510" -> deviceName = "86开关插座"
                "0FAA0511" -> deviceName = "移动开关插座"
                "0FAA0202" -> deviceName = "强电控制盒"
                "0FAA0203" -> deviceName = "弱电控制盒"
                "0FAA0502", "0FAA0504" -> deviceName = "一路面板"
                "0FAA0602", "0FAA0604" -> deviceName = "二路面板"
                "0FAA0702", "0FAA0704" -> deviceName = "三路面板"
                "0FAA0804" -> deviceName = "四路面板"
                "0FAB0202" -> deviceName = "八路控制器"
                "0FAB0602" -> deviceName = "四路面板"
                "0FAA0211" -> deviceName = "推拉开窗器"
                "0FE60211" -> deviceName = "平移开窗器"
                "0FAA0213" -> deviceName = "机械手控制器"
                "0FE60209" -> deviceName = "静音窗帘"
                "0FE60210" -> deviceName = "智能窗帘"
                "0FAA8A10" -> deviceName = "六路场景面板"
                "0FAA8A06" -> deviceName = "四路场景面板"
                "0FAA8A02" -> deviceName =
                    "场景面板"
                "0FAA8A05" -> deviceName = "场景面板(极享版)"
                "0FAA8A04" -> deviceName = "智能场景面板"
                "0FAA8A03" -> deviceName = "液晶场景面板"
                "0FAA8A08" -> deviceName = "随意贴"
                "0FAA8A07" -> deviceName = "魔幻场景"
                "0FAA8A09" -> deviceName = "多功能开关"
                "0FAA8106" -> deviceName = "插卡取电"
                "0FC80102" -> deviceName = "单项电表"
                "0FC80302" -> deviceName = "三项电表"
                "0FC80402" -> deviceName = "10A插座"
                "0FC80403" -> deviceName = "16A插座"
                "0FE60206" -> deviceName = "取暖器"
                "0FE60203" -> deviceName = "音乐背景器"
                else -> {
                }
            }
            // A matched branch assigns the name once, so the result is always one of the listed
            // names or empty.
            return deviceName
        }
    }
}
