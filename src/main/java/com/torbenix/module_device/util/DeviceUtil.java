/*
 * Builds the request parameters that switch one device on or off, and turns identify codes and
 * scene-panel key codes into names. Both getControlModel overloads fill the caller's params map in
 * place. They set purpose and deviceId, plus identify and deviceType where the device type calls
 * for them. They then build a controlParams map with a nested actions map and store it as a JSON
 * string under controlParam. getDeviceType supplies the deviceType name from the concatenated
 * identify string. isSwitchDevice is an instance method reached through the lazily created
 * singleton, while the other methods are static and keep no state.
 */
package com.torbenix.module_device.util;

import android.text.TextUtils;

import com.torbenix.module_device.entity.InfraredBtnBean;
import com.torbenix.service_device.db.entity.Device;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceUtil {

    /**
     * Private so that instances are only obtained through getInstance.
     */
    private DeviceUtil() {

    }

    public static DeviceUtil getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each creating an instance.
        if (deviceUtil == null) {
            synchronized (DeviceUtil.class) {
                if (deviceUtil == null)
                    deviceUtil = new DeviceUtil();
            }
        }
        return deviceUtil;
    }

    /**
     * volatile so that a thread reading a non-null reference also sees the fully constructed
     * object published by another thread.
     */
    private static volatile DeviceUtil deviceUtil = null;

    /**
     * 根据设备的identify判断是否是开关设备
     */
    public boolean isSwitchDevice(String idenfify, String deviceState, String productType) {
        // Null or empty identify is never a switch device; deviceState and productType are only
        // read inside the identify branches below.
        if (TextUtils.isEmpty(idenfify)) {
            return false;
        }
        // For 0FAA the answer depends on deviceState, then productType, and any state not listed
        // falls through to true. Examples: state "0C" with "02" gives true but with "03" gives
        // false; state "05" with "10" gives false, while "05" with "02" reaches the end and gives
        // true; state "8A" with "09_2" gives true because contains is used.
        if (idenfify.equals("0FAA")) {
            if (deviceState.equals("81")) {
                return false;
            }
            if (deviceState.equals("0C")) {
                if (productType.equals("02")) {
                    return true;
                } else {
                    return false;
                }
            }
            if (deviceState.equals("05")) {
                if (productType.equals("10") || productType.equals("11")) {
                    return false;
                }
            }
            if (deviceState.equals("8A")) {
                if (productType.contains("09_")) {
                    return true;
                } else {
                    return false;
                }
            }
        } else if (idenfify.equals("0FB4") || idenfify.equals("0FBE")) {
            return false;
        } else if (idenfify.equals("0FE6")) {
            // For 0FE6 only product types 02, 03 and 07 are excluded; every other product type
            // gives true.
            if (productType.equals("02") || productType.equals("03") || productType.equals("07")) {
                return false;
            }
        } else if (idenfify.equals("0FC8")) {
            return false;
        }
        // Reached by any identify not handled above and by 0FAA or 0FE6 combinations not excluded,
        // so the default answer is true.
        return true;
    }

    /**
     * fhWise单个调控
     */
    public static String getControlModel(Map<String, Object> params, Device device, String gatewayAddress, boolean isOpen) {
        // action ends up as the "actions" entry of controlParams, and controlParams is serialized
        // into params, so keys added to either map in any branch reach the output.
        Map<String, Object> controlParams = new HashMap<>();
        Map<String, Object> action = new HashMap<>();
        params.put("purpose", "GET");
        params.put("deviceId", device.getId());
        controlParams.put("gatewayMac", gatewayAddress);
        // These are defaults for all device types; the branches below overwrite controlType for
        // specific kinds. controlState stays in actions: "1" for open, "2" for close.
        controlParams.put("controlType", "DIRECT_CONTROL");
        action.put("timeExpand", 0);
        action.put("controlState", isOpen ? "1" : "2");
        if (device.getType() == 1) {
            // The identify is the concatenation of odIndex, deviceType and productType. For
            // example, "0FAA" + "08" + "04_2" gives "0FAA0804_2". getDeviceType receives the full
            // string, including any suffix.
            String type = device.getOdIndex() + device.getDeviceType() + device.getProductType();
            params.put("identify", type);
            params.put("deviceType", DeviceUtil.getDeviceType(type));
            controlParams.put("deviceMac", device.getZigbeeMac());
            // Only the part before the first underscore is matched below, so "0FAA0804_2" becomes
            // "0FAA0804"; an identify with no underscore is used whole.
            type = type.split("_")[0];
            // 获取设备类型，映射到数字，以便于调用switch case
            int theType = -1;
            switch (type) {
                case "0FAA0804":
                    theType = 0;
                    break;
                case "0FAA0702":
                    theType = 1;
                    break;
                case "0FAA0704":
                    theType = 2;
                    break;
                case "0FAA0602":
                    theType = 3;
                    break;
                case "0FAA0604":
                    theType = 4;
                    break;
                case "0FAB0202":
                    theType = 5;
                    break;
                case "0FAA0B02":
                    theType = 6;
                    break;
                case "0FAA0D02":
                    theType = 7;
                    break;
                case "0FE60209":
                    theType = 8;
                    break;
                case "0FE60210":
                    theType = 9;
                    break;
                case "0FE60211":
                    theType = 10;
                    break;
                case "0FE60203":
                    theType = 11;
                    break;
            }

            switch (theType) {
                // 四路面板
                case 0:
                    // 三路面板
                case 1:
                case 2:
                    // 两路面板
                case 3:
                case 4:
                    // 八路控制器
                case 5:
                    // Cases 0 to 5 share this block. The way number is the productType part after
                    // the underscore: for example, "04_3" sends wayNumber "3", and a productType
                    // with no underscore sends no wayNumber.
                    String switchNumber = device.getProductType();
                    String[] oldSwitches = switchNumber.split("_");
                    if (oldSwitches.length > 1) {
                        action.put("wayNumber", oldSwitches[1]);
                    }
                    break;
                // 多彩灯
                case 6:
                    // Opening sends AIMING_CONTROL with a fixed light model, brightness 255 and
                    // zero delay; closing only changes controlType and adds no light fields.
                    if (isOpen) {
                        controlParams.put("controlType", "AIMING_CONTROL");
                        action.put("lightModel", "1");
                        /**
                         * 最大亮度
                         */
                        action.put("lighteness", "255");
                        action.put("delayedTime", "0");
                        controlParams.put("actions", action);
                    } else {
                        controlParams.put("controlType", "CLOSE_CONTROL");
                    }
                    break;
                // 双色温
                case 7:
                    if (isOpen) {
                        controlParams.put("controlType", "TurnOnRequest");
                    } else {
                        controlParams.put("controlType", "TurnOffRequest");
                    }
                    break;
                // 静音窗帘、智能窗帘、平移开窗器
                case 8:
                case 9:
                case 10:
                    // These three kinds are driven with SWITCH_STOP and an OPEN/CLOSE state
                    // instead of the default direct control.
                    controlParams.put("controlType", "SWITCH_STOP");
                    action.put("state", isOpen ? "OPEN" : "CLOSE");
                    break;
                // 音乐背景器
                case 11:
                    controlParams.put("controlType", "CONTROL");
                    action.put("state", isOpen ? "START" : "STOP");
                    String fhwiseId = device.getMusicRoomId();
                    if (!TextUtils.isEmpty(fhwiseId)) {
                        // Left-pads the room id with zeros to at least four characters: "7"
                        // becomes "0007", while "12345" is left unchanged.
                        while (fhwiseId.length() < 4) {
                            fhwiseId = "0" + fhwiseId;
                        }
                        controlParams.put("fhwiseId", fhwiseId);
                    } else {
                        // Returns early, before controlParam is written. params still holds
                        // purpose, deviceId, identify and deviceType, so callers must treat any
                        // result other than "success" as failure.
                        return "获取音乐背景器房间Id失败，请进入音乐背景器详情页面后重试";
                    }
                    break;
            }

        } else if (device.getType() == 2) {
            // Type 2 only adds the Wi-Fi MAC and keeps the direct-control defaults. Type 3, and
            // types below 1, reach no branch and send no deviceMac.
            controlParams.put("deviceMac", device.getWifiMac());
        } else if (device.getType() > 3) {
            // Types above 3 share the AC_SWITCH_SEND default with switchState FF for open and 00
            // for close; the branches below refine it, and types above 7 keep it unchanged.
            Gson gson = new Gson();
            params.put("deviceType", "INFRARED");
            controlParams.put("deviceMac", device.getZigbeeMac());
            controlParams.put("controlType", "AC_SWITCH_SEND");
            action.put("switchState", isOpen ? "FF" : "00");
            if (device.getType() == 4) {
                // Type 4 sends an empty identify, while types 5 to 7 send no identify key at all.
                params.put("identify", "");
                controlParams.put("controlType", "AC_SWITCH_SEND");
                action.put("switchState", isOpen ? "FF" : "00");
            } else if (device.getType() == 5 || device.getType() == 6) {
                controlParams.put("controlType", "INFRARED_SEND");
                if (!TextUtils.isEmpty(device.getInfraredBtns())) {
                    // The stored button list is JSON. The first button whose orderNumber is "1"
                    // supplies studyNumber, and later matches are ignored. With an empty field or
                    // no match, no studyNumber is sent.
                    List<InfraredBtnBean> infraredBtnBeanList = gson.fromJson(device.getInfraredBtns(), new TypeToken<List<InfraredBtnBean>>() {
                    }.getType());
                    for (InfraredBtnBean infraredBtnBean : infraredBtnBeanList) {
                        if (infraredBtnBean.getOrderNumber().equals("1")) {
                            action.put("studyNumber", String.valueOf(infraredBtnBean.getCode()));
                            break;
                        }
                    }
                }
            } else if (device.getType() == 7) {
                // Central air conditioning uses only the open/close control type; switchState is
                // still sent from the shared default above.
                controlParams.put("controlType", isOpen ? "CENTRAL_AC_OPEN" : "CENTRAL_AC_CLOSE");
            }
        }
        controlParams.put("actions", action);
        // Stored as a JSON string rather than a map, so callers send controlParam as text.
        params.put("controlParam", new Gson().toJson(controlParams));
        return "success";
    }

    /**
     * fhWise单个调控
     */
    public static String getControlModel(Map<String, Object> params, Device device, String gatewayAddress, boolean isOpen, String studyNumber) {
        // Behaves like the overload above, except that infrared types 5 and 6 take studyNumber
        // from the caller instead of reading the stored button list.
        Map<String, Object> controlParams = new HashMap<>();
        Map<String, Object> action = new HashMap<>();
        params.put("purpose", "GET");
        params.put("deviceId", device.getId());
        controlParams.put("gatewayMac", gatewayAddress);
        controlParams.put("controlType", "DIRECT_CONTROL");
        action.put("timeExpand", 0);
        action.put("controlState", isOpen ? "1" : "2");
        if (device.getType() == 1) {
            String type = device.getOdIndex() + device.getDeviceType() + device.getProductType();
            params.put("identify", type);
            params.put("deviceType", DeviceUtil.getDeviceType(type));
            controlParams.put("deviceMac", device.getZigbeeMac());
            // The same identify handling applies: only the part before the first underscore
            // selects the control case.
            type = type.split("_")[0];
            // 获取设备类型，映射到数字，以便于调用switch case
            int theType = -1;
            switch (type) {
                case "0FAA0804":
                    theType = 0;
                    break;
                case "0FAA0702":
                    theType = 1;
                    break;
                case "0FAA0704":
                    theType = 2;
                    break;
                case "0FAA0602":
                    theType = 3;
                    break;
                case "0FAA0604":
                    theType = 4;
                    break;
                case "0FAB0202":
                    theType = 5;
                    break;
                case "0FAA0B02":
                    theType = 6;
                    break;
                case "0FAA0D02":
                    theType = 7;
                    break;
                case "0FE60209":
                    theType = 8;
                    break;
                case "0FE60210":
                    theType = 9;
                    break;
                case "0FE60211":
                    theType = 10;
                    break;
                case "0FE60203":
                    theType = 11;
                    break;
            }

            switch (theType) {
                // 四路面板
                case 0:
                    // 三路面板
                case 1:
                case 2:
                    // 两路面板
                case 3:
                case 4:
                    // 八路控制器
                case 5:
                    String switchNumber = device.getProductType();
                    String[] oldSwitches = switchNumber.split("_");
                    if (oldSwitches.length > 1) {
                        action.put("wayNumber", oldSwitches[1]);
                    }
                    break;
                // 多彩灯
                case 6:
                    if (isOpen) {
                        controlParams.put("controlType", "AIMING_CONTROL");
                        action.put("lightModel", "1");
                        /**
                         * 最大亮度
                         */
                        action.put("lighteness", "255");
                        action.put("delayedTime", "0");
                        controlParams.put("actions", action);
                    } else {
                        controlParams.put("controlType", "CLOSE_CONTROL");
                    }
                    break;
                // 双色温
                case 7:
                    if (isOpen) {
                        controlParams.put("controlType", "TurnOnRequest");
                    } else {
                        controlParams.put("controlType", "TurnOffRequest");
                    }
                    break;
                // 静音窗帘、智能窗帘、平移开窗器
                case 8:
                case 9:
                case 10:
                    controlParams.put("controlType", "SWITCH_STOP");
                    action.put("state", isOpen ? "OPEN" : "CLOSE");
                    break;
                // 音乐背景器
                case 11:
                    controlParams.put("controlType", "CONTROL");
                    action.put("state", isOpen ? "START" : "STOP");
                    String fhwiseId = device.getMusicRoomId();
                    if (!TextUtils.isEmpty(fhwiseId)) {
                        while (fhwiseId.length() < 4) {
                            // Zero-pads the room id to four characters, as in the other overload;
                            // an empty id returns the error message before controlParam is
                            // written.
                            fhwiseId = "0" + fhwiseId;
                        }
                        controlParams.put("fhwiseId", fhwiseId);
                    } else {
                        return "获取音乐背景器房间Id失败，请进入音乐背景器详情页面后重试";
                    }
                    break;
            }

        } else if (device.getType() == 2) {
            controlParams.put("deviceMac", device.getWifiMac());
        } else if (device.getType() > 3) {
            Gson gson = new Gson();
            params.put("deviceType", "INFRARED");
            controlParams.put("deviceMac", device.getZigbeeMac());
            controlParams.put("controlType", "AC_SWITCH_SEND");
            action.put("switchState", isOpen ? "FF" : "00");
            if (device.getType() == 4) {
                params.put("identify", "");
                controlParams.put("controlType", "AC_SWITCH_SEND");
                action.put("switchState", isOpen ? "FF" : "00");
            } else if (device.getType() == 5 || device.getType() == 6) {
                controlParams.put("controlType", "INFRARED_SEND");
                // studyNumber is put as given, with no check; choosing the right button code is
                // left to the caller.
                action.put("studyNumber", studyNumber);
            } else if (device.getType() == 7) {
                controlParams.put("controlType", isOpen ? "CENTRAL_AC_OPEN" : "CENTRAL_AC_CLOSE");
            }
        }
        controlParams.put("actions", action);
        params.put("controlParam", new Gson().toJson(controlParams));
        return "success";
    }

    /**
     * 根据identify获取设备类型名
     */
    public static String getDeviceType(String deviceType) {
        // Order matters because the checks mix equals and contains. contains entries also match
        // identifies with a suffix, so "0FAA0804_3" gives SiLuMianBan_0FAA0804. equals entries
        // such as "0FE60210" only match the bare code, so "0FE60210_1" falls through to the later
        // checks. Any unmatched identify returns "", and deviceType must not be null.
        if (deviceType.equals("0FAA0504")) {
            return "YiLuLianKongMianBan_0FAA0504";
        } else if (deviceType.contains("0FAA0604")) {
            return "ErLuLianKongMianBan_0FAA0604";
        } else if (deviceType.contains("0FAA0704")) {
            return "SanLuLianKongMianBan_0FAA0704";
        } else if (deviceType.equals("0FAA0502")) {
            return "YiLuMianBan_0FAA0502";
        } else if (deviceType.contains("0FAA0602")) {
            return "ErLuMianBan_0FAA0602";
        } else if (deviceType.contains("0FAA0702")) {
            return "SanLuMianBan_0FAA0702";
        } else if (deviceType.contains("0FAA0804")) {
            return "SiLuMianBan_0FAA0804";
        } else if (deviceType.contains("0FAB0202")) {
            return "BaLuKongZhiQi_0FAB0202";
        } else if (deviceType.equals("0FC80202")) {
            return "JiLiangKongZhiHe_0FC80202";
        } else if (deviceType.equals("0FC80402")) {
            return "JiLiangChaZuo_10A_0FC80402";
        } else if (deviceType.equals("0FC80403")) {
            return "JiLiangChaZuo_16A_0FC80403";
        } else if (deviceType.equals("0FAA0501")) {
            return "BaLiuChaZuo_0FAA0501";
        } else if (deviceType.equals("0FAA0511")) {
            return "YiDongChaZuo_0FAA0511";
        } else if (deviceType.equals("0FAA0B02")) {
            return "DuoCaiDeng_0FAA0B02";
        } else if (deviceType.equals("0FAA0D02")) {
            return "ShuangSeWen_0FAA0D02";
        } else if (deviceType.equals("0FAA0210")) {
            return "TouYingJia_0FAA0210";
        } else if (deviceType.equals("0FAA0211")) {
            return "TuiLaKaiChuangQi_0FAA0211";
        } else if (deviceType.equals("0FAA0212")) {
            return "PingTuiKaiChuangQi_0FAA0212";
        } else if (deviceType.equals("0FAA0213")) {
            return "JiXieShouKongZhiQi_0FAA0213";
        } else if (deviceType.equals("0FE60203")) {
            return "BeiJingYinYue_Fhwise_0FE60203";
        } else if (deviceType.equals("0FE60210")) {
            return "ZhiNengChuangLian_0FE60210";
        } else if (deviceType.contains("0FE60209")) {
            return "JingYinChuangLian_0FE60209";
        } else if (deviceType.contains("0FE60211")) {
            return "PingYiKaiChuangQi_0FE60211";
        } else if (deviceType.contains("0FAA0203")) {
            return "RuoDianKongZhiHe_0FAA0203";
        } else if (deviceType.contains("0FAA0202")) {
            return "QiangDianKongZhiHe_0FAA0202";
        } else if (deviceType.contains("0FAA0902")) {
            return "ShengGuangBaoJingQi_0FAA0902";
        } else if (deviceType.contains("0FAA8105")) {
            return "BaLiuXingRenTiGanYingMianBan_0FAA8105";
        } else if (deviceType.contains("0FAB0602")) {
            return "SiLuLianKongMianBan_0FAB0602";
        } else if (deviceType.contains("0FAA8A05")) {
            return "LiuLuChangJing_0FAA8A05";
        } else if (deviceType.contains("0FAA0E02")) {
            return "ZhiNengChuangLian_0FAA0E02";
        } else if (deviceType.contains("0FAA0D03")) {
            return "DanSeWen_0FAA0D03";
        } else {
            return "";
        }
    }

    /**
     * 为场景面板的按键命名
     */
    public static String getScenePanelButtonName(String code) {
        // A null code gets the same name as "01".
        if (code == null) {
            return "回家";
        }
        String name;
        switch (code) {
            case "01":
                name = "回家";
                break;
            case "02":
                name = "离家";
                break;
            case "03":
                name = "起床";
                break;
            case "04":
                name = "起夜";
                break;
            case "05":
                name = "睡眠";
                break;
            case "06":
                name = "烹饪";
                break;
            case "07":
                name = "西餐";
                break;
            case "08":
                name = "中餐";
                break;
            case "09":
                name = "聚餐";
                break;
            case "10":
                name = "用餐";
                break;
            case "11":
                name = "洗澡";
                break;
            case "12":
                name = "洗漱";
                break;
            case "13":
                name = "顶灯";
                break;
            case "14":
                name = "灯带";
                break;
            case "15":
                name = "筒灯";
                break;
            case "16":
                name = "开窗帘";
                break;
            case "17":
                name = "暂停";
                break;
            case "18":
                name = "关窗帘";
                break;
            case "19":
                name = "开纱帘";
                break;
            case "20":
                name = "关纱帘";
                break;
            case "21":
                name = "娱乐";
                break;
            case "22":
                name = "阅读";
                break;
            case "23":
                name = "休息";
                break;
            case "24":
                name = "办公";
                break;
            case "25":
                name = "演讲";
                break;
            case "26":
                name = "电视";
                break;
            case "27":
                name = "投影";
                break;
            case "28":
                name = "影音";
                break;
            case "29":
                name = "会客";
                break;
            case "30":
                name = "全开";
                break;
            case "31":
                name = "全关";
                break;
            case "32":
                name = "上班";
                break;
            case "33":
                name = "下班";
                break;
            // Codes must be two-digit strings from "01" to "33"; anything else, including "1"
            // without its leading zero, falls back to the "01" name.
            default:
                name = "回家";
                break;
        }
        return name;
    }
}
