/*
 * Builds the action records a scene stores. Each getEmptyScene… method creates a new
 * SmartExecuteDevice, fills its display fields (title, type label, state text, image) and a nested
 * ControlParamBean holding the gateway MAC, device MAC, control type and an ActionsBean of command
 * values, then returns it without keeping any state between calls. Device-based builders follow
 * one shared path: identify is odIndex + deviceType + productType, getDeviceType turns it into a
 * type label, and device.getType() then picks extra fields. Type 1 branches on the part of
 * identify before the first underscore; types above 3 are relabelled INFRARED and get
 * air-conditioner, learned-code or central-air settings. Group, gateway and scene builders skip
 * that branching and fill fixed values. isSwitchDevice is the only instance method and is reached
 * through getInstance, while getScenePanelButtonName maps a two-digit key code to a button label.
 */
package com.torbenix.module_scene.util;

import android.text.TextUtils;

import com.torbenix.module_scene.entity.InfraredBtnBean;
import com.torbenix.module_scene.entity.SmartExecuteDevice;
import com.torbenix.service_device.db.entity.Device;
import com.torbenix.service_device.db.entity.Gateway;
import com.torbenix.service_scene.db.entity.Group;
import com.torbenix.service_scene.db.entity.Scene;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Keeps one lazily created instance, which is needed only for isSwitchDevice; every other member
 * is static and can be called on the class directly.
 */
public class SceneUtil {
    /**
     * volatile guarantees that a thread which reads a non-null INSTANCE also sees a fully
     * constructed object, which the unlocked first null test in getInstance depends on.
     */
    private volatile static SceneUtil INSTANCE;

    /**
     * Private, so getInstance is the only way to obtain an instance and at most one is ever
     * created through it.
     */
    private SceneUtil() {
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test under the class lock stops two threads that both saw null from each constructing
     * their own copy.
     */
    public static SceneUtil getInstance() {
        if (INSTANCE == null) {

            synchronized (SceneUtil.class) {
                // Re-checked inside the lock because another thread may have created the instance
                // between the outer test and acquiring the lock.
                if (INSTANCE == null) {
                    INSTANCE = new SceneUtil();
                }
            }
        }
        return INSTANCE;
    }


    /**
     * Decides from od, deviceType and productType whether a device counts as a switch, and answers
     * true for any combination not named below. An empty or null od returns false before the other
     * arguments are read. When od is "0FAA", deviceType must be non-null, and productType must be
     * non-null in the "0C", "05" and "8A" branches and whenever od is "0FE6", because equals or
     * contains is called on them.
     */
    public boolean isSwitchDevice(String od, String deviceType, String productType) {
        if (TextUtils.isEmpty(od)) return false;
        // Within "0FAA": deviceType "81" is never a switch, "0C" only with productType "02", "8A"
        // only when productType contains "09_", and "05" is not a switch for productType "10" or
        // "11". Any other deviceType, or "05" with another productType such as "01", leaves this
        // block and reaches the final return true.
        if (od.equals("0FAA")) {
            if (deviceType.equals("81")) {
                return false;
            } else if (deviceType.equals("0C")) {
                // Exact match only, so productType "02_1" under "0C" returns false.
                if (productType.equals("02")) {
                    return true;
                } else {
                    return false;
                }
            } else if (deviceType.equals("05")) {
                // There is no else branch, so "05" with a productType other than "10" or "11"
                // falls through to the true at the end.
                if (productType.equals("10") || productType.equals("11")) {
                    return false;
                }
            } else if (deviceType.equals("8A")) {
                // contains rather than equals, so "09_1" and "A09_2" both count as switches while
                // a bare "09" without the underscore does not.
                if (productType.contains("09_")) {
                    return true;
                } else {
                    return false;
                }
            }
        } else if (od.equals("0FB4") || od.equals("0FBE")) {
            // "0FB4" and "0FBE" are never switches, whatever deviceType and productType hold.
            return false;
        } else if (od.equals("0FE6")) {
            // For "0FE6" deviceType is not consulted at all; productType "02", "03" or "07" gives
            // false, and any other productType falls through to true.
            if (productType.equals("02") || productType.equals("03") || productType.equals("07")) {
                return false;
            }
        } else if (od.equals("0FC8")) {
            // "0FC8" is never a switch.
            return false;
        }
        // Default for unknown od values and for the fall-through cases above, e.g. od "0FAA",
        // deviceType "05", productType "01" returns true here.
        return true;
    }

    /**
     * Maps an identify string to the type label stored on a scene action, returning "" when
     * nothing matches. The tests run top to bottom and the first hit wins. Some use equals, so
     * only an exact identify matches; others use contains, so an identify carrying a suffix such
     * as "_2" still matches. identify must be non-null because equals is called on it first.
     */
    public static String getDeviceType(String identify) {
        // Exact match: "0FAA0504_1" skips this test and, containing none of the later codes, ends
        // up as "".
        if (identify.equals("0FAA0504")) {
            return "YiLuLianKongMianBan_0FAA0504";
        } else if (identify.contains("0FAA0604")) {
            return "ErLuLianKongMianBan_0FAA0604";
        } else if (identify.contains("0FAA0704")) {
            return "SanLuLianKongMianBan_0FAA0704";
        } else if (identify.equals("0FAA0502")) {
            return "YiLuMianBan_0FAA0502";
        } else if (identify.contains("0FAA0602")) {
            return "ErLuMianBan_0FAA0602";
        } else if (identify.contains("0FAA0702")) {
            return "SanLuMianBan_0FAA0702";
        } else if (identify.contains("0FAA0804")) {
            return "SiLuMianBan_0FAA0804";
        } else if (identify.contains("0FAB0202")) {
            return "BaLuKongZhiQi_0FAB0202";
        } else if (identify.equals("0FC80202")) {
            return "JiLiangKongZhiHe_0FC80202";
        } else if (identify.equals("0FC80402")) {
            return "JiLiangChaZuo_10A_0FC80402";
        } else if (identify.equals("0FC80403")) {
            return "JiLiangChaZuo_16A_0FC80403";
        } else if (identify.equals("0FAA0501")) {
            return "BaLiuChaZuo_0FAA0501";
        } else if (identify.equals("0FAA0511")) {
            return "YiDongChaZuo_0FAA0511";
        } else if (identify.equals("0FAA0B02")) {
            return "DuoCaiDeng_0FAA0B02";
        } else if (identify.equals("0FAA0210")) {
            return "TouYingJia_0FAA0210";
        } else if (identify.equals("0FAA0211")) {
            return "TuiLaKaiChuangQi_0FAA0211";
        } else if (identify.equals("0FAA0212")) {
            return "PingTuiKaiChuangQi_0FAA0212";
        } else if (identify.equals("0FAA0213")) {
            return "JiXieShouKongZhiQi_0FAA0213";
        } else if (identify.equals("0FE60203")) {
            return "BeiJingYinYue_Fhwise_0FE60203";
        } else if (identify.equals("0FE60210")) {
            return "ZhiNengChuangLian_0FE60210";
        } else if (identify.contains("0FE60209")) {
            return "JingYinChuangLian_0FE60209";
        } else if (identify.contains("0FE60211")) {
            return "PingYiKaiChuangQi_0FE60211";
        } else if (identify.contains("0FAA0203")) {
            return "RuoDianKongZhiHe_0FAA0203";
        } else if (identify.contains("0FAA0202")) {
            return "QiangDianKongZhiHe_0FAA0202";
        } else if (identify.contains("0FAA0902")) {
            return "ShengGuangBaoJingQi_0FAA0902";
        } else if (identify.contains("Group")) {
            return "Group";
        } else if (identify.contains("0FAA0C02")) {
            return "LiangYiJia_0FAA0C02";
        } else if (identify.contains("0FAA0D02")) {
            return "ShuangSeWen_0FAA0D02";
        } else if (identify.contains("0FAA0E02")) {
            return "ZhiNengChuangLian_0FAA0E02";
        } else if (identify.contains("0FAA0D03")) {
            return "DanSeWen_0FAA0D03";
        }
        // Each call in this class passes the result straight to setDeviceType, so an unknown
        // identify stores "" unless a later branch replaces it (INFRARED for types above 3).
        return "";
    }

    /**
     * @param device    控制设备
     * @param gatewayMc 网关mac
     * @param state     状态
     * @return 返回SceneExecuteDevice对象
     */
    public static SmartExecuteDevice getEmptySceneExecuteDevice(Device device, String gatewayMc, int state, Device allHouseDevice) {
        //获取空白场景执行设备数据
        SmartExecuteDevice smartExecuteDevice = new SmartExecuteDevice();
        // Builds a single-device on/off action. It matches the three-argument overload except that
        // a type 7 device takes its device MAC from allHouseDevice, which must then be non-null.
        // For other types allHouseDevice is never read, so null is accepted there.
        smartExecuteDevice.setDeviceId(device.getId());//设备id
        // identify concatenates odIndex, deviceType and productType; for example "0FAA" + "06" +
        // "02_2" gives "0FAA0602_2". productType may carry an underscore suffix, which the type 1
        // switch below strips off before matching.
        String identify = device.getOdIndex() + device.getDeviceType() + device.getProductType();
        smartExecuteDevice.setIdentify(identify);//设备属性id
        //设备区域名称
        String titleDes = TextUtils.isEmpty(device.getRoomName()) ? device.getName() : device.getRoomName() + "-" + device.getName();
        // titleDes is just the device name when roomName is null or empty, otherwise room and name
        // joined by a hyphen, e.g. room "A" and name "B" give "A-B".
        smartExecuteDevice.setTitleDes(titleDes);
        // The label from getDeviceType is kept for types up to 3; for types above 3 it is replaced
        // by "INFRARED" further down.
        smartExecuteDevice.setDeviceType(getDeviceType(identify)); //设备类型，如灯
        smartExecuteDevice.setPurpose("CONTROL"); //场景执行设备目标如：控制
        // Only state 1 counts as on; 0 or any other value gets the off text, while the numeric
        // state itself is stored unchanged on the next line.
        smartExecuteDevice.setStateDes(state == 1 ? "开启" : "关闭");//设备操作状态描述
        smartExecuteDevice.setState(state); // 设备操作状态
        smartExecuteDevice.setImgName(device.getImgUrl()); //设备图片
        SmartExecuteDevice.ControlParamBean controlParamBean = new SmartExecuteDevice.ControlParamBean();
        // The device's own Zigbee MAC is the default target; only the type 7 branch replaces it.
        controlParamBean.setDeviceMac(device.getZigbeeMac());//设备mac
        controlParamBean.setGatewayMac(gatewayMc);//网关mac
        // DIRECT_CONTROL is only the default. Several branches below overwrite it, so the control
        // type finally stored depends on the device code and type.
        controlParamBean.setControlType("DIRECT_CONTROL"); //设备控制方式：控制方式直接控制
        SmartExecuteDevice.ControlParamBean.ActionsBean actionsBean = new SmartExecuteDevice.ControlParamBean.ActionsBean();
        // These three action values are set for every device type; controlState is the state as a
        // decimal string, e.g. 1 becomes "1", and the infrared branches for types 4 to 6 replace
        // it.
        actionsBean.setTimeExpand("0");
        actionsBean.setModel("control");
        actionsBean.setControlState(String.valueOf(state));
        // Only the text before the first underscore is used for matching, so "0FAA0602_2" is
        // matched as "0FAA0602"; an identify without an underscore is matched whole.
        String[] array = identify.split("_");
        // j stays -1 for any code not listed below, and -1 matches no case in the second switch,
        // so such a device keeps only the defaults set above.
        int j = -1;
        // Only type 1 devices get code-specific fields. Any type of 3 or below other than 1 keeps
        // just the defaults, and types above 3 take the infrared path.
        if (device.getType() == 1) {
            // The index numbers are local to this method; the second switch groups them by which
            // fields they add. Other builders in this class number the same codes differently.
            switch (array[0]) {
                case "0FAA0602":
                    j = 2;
                    break;
                case "0FAA0604":
                    j = 3;
                    break;
                case "0FAA0702":
                    j = 0;
                    break;
                case "0FAA0704":
                    j = 1;
                    break;
                case "0FAB0202":
                    j = 4;
                    break;
                case "0FAA0B02":
                    j = 5;
                    break;
                case "0FE60210":
                    j = 7;
                    break;
                case "0FE60209":
                    j = 6;
                    break;
                case "0FE60211":
                    j = 8;
                    break;
                case "0FE60203":
                    j = 9;
                    break;
            }
            // Cases 0 to 4 are the five panel and controller codes, 5 is "0FAA0B02", 6 to 8 are
            // the three "0FE602…" switch-stop codes and 9 is "0FE60203".
            switch (j) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    // The way number is the part of productType after its first underscore, e.g.
                    // productType "02_3" splits into ["02", "3"] and sets wayNumber "3". Without
                    // an underscore the array has one element and wayNumber stays unset.
                    String[] split = device.getProductType().split("_");
                    if (split.length > 1)
                        actionsBean.setWayNumber(split[1]);
                    break;
                case 5:
                    // For "0FAA0B02" fixed light values are sent, and the control type switches to
                    // AIMING_CONTROL for state 1 and CLOSE_CONTROL for any other state.
                    actionsBean.setLightModel("1"); //灯光模式
                    actionsBean.setLighteness("255"); //色光亮度
                    actionsBean.setDelayedTime("0");//灯光调节时间
                    if (state == 1) {
                        controlParamBean.setControlType("AIMING_CONTROL"); //设备控制方式：，指令控制
                    } else {
                        controlParamBean.setControlType("CLOSE_CONTROL"); //设备控制方式：，指令控制
                    }
                    break;
                //开关控制类分别表示为开关控制
                case 6:
                case 7:
                case 8:
                    // The three codes mapped to 6, 7 and 8 share SWITCH_STOP, with action state
                    // "OPEN" for state 1 and "CLOSE" otherwise.
                    controlParamBean.setControlType("SWITCH_STOP"); //设备控制方式：开关控制
                    actionsBean.setState(state == 1 ? "OPEN" : "CLOSE");
                    break;
                case 9:
                    // For "0FE60203" the action state is "START" or "STOP"; fhwiseId is copied
                    // from the music room id only when that id is non-empty, so a null or empty id
                    // leaves fhwiseId unset.
                    controlParamBean.setControlType("CONTROL"); //设备控制方式：开关控制
                    actionsBean.setState(state == 1 ? "START" : "STOP");  //背景音乐：开启
                    String fhwiseId = device.getMusicRoomId();
                    if (!TextUtils.isEmpty(fhwiseId))
                        controlParamBean.setFhwiseId(fhwiseId);
                    break;
            }
        } else if (device.getType() > 3) {
            // One Gson instance serves whichever infrared branch below parses the button JSON.
            Gson gson = new Gson();
            // Every type above 3 is relabelled INFRARED, overriding the getDeviceType result set
            // earlier.
            smartExecuteDevice.setDeviceType("INFRARED");
            // Type 4 sends AC_SWITCH_SEND with controlState "FF" for state 1 and "00" otherwise.
            // Type 4 matches none of the later type tests, so these values are final.
            if (device.getType() == 4) {//空调控制合集
                smartExecuteDevice.setImgName(device.getImgUrl());
                controlParamBean.setControlType("AC_SWITCH_SEND");//空调开关控制
                actionsBean.setControlState(state == 1 ? "FF" : "00");
            }
            // Types 5 and 6 run identical code: controlState is cleared to "" and the learned
            // button code is looked up in the device's infraredBtns JSON.
            if (device.getType() == 5) {
                smartExecuteDevice.setImgName(device.getImgUrl());
                actionsBean.setControlState(""); //红外开关状态
                controlParamBean.setControlType("INFRARED_SEND");//设备控制方式：，指令控制
                // Nothing is parsed when infraredBtns is null or empty, and studyNumber then stays
                // unset.
                if (!TextUtils.isEmpty(device.getInfraredBtns())) {
                    // The anonymous TypeToken subclass keeps the List<InfraredBtnBean> element
                    // type, so Gson builds InfraredBtnBean objects rather than generic maps.
                    List<InfraredBtnBean> list = gson.fromJson(device.getInfraredBtns(), new TypeToken<List<InfraredBtnBean>>() {
                    }.getType());
                    // Takes the code of the first button whose orderNumber is "1" and stops; when
                    // no button has that number studyNumber stays unset. Each element's
                    // orderNumber must be non-null because equals is called on it.
                    for (InfraredBtnBean bean : list) {
                        if (bean.getOrderNumber().equals("1")) {
                            actionsBean.setStudyNumber(String.valueOf(bean.getCode()));
                            break;
                        }
                    }
                }
            }
            // This if/else-if is a separate chain from the type 4 and type 5 tests, so types 4 and
            // 5 pass through it without matching either branch.
            if (device.getType() == 6) {
                smartExecuteDevice.setImgName(device.getImgUrl());
                actionsBean.setControlState(""); //红外开关状态
                controlParamBean.setControlType("INFRARED_SEND");//设备控制方式：，指令控制
                if (!TextUtils.isEmpty(device.getInfraredBtns())) {
                    List<InfraredBtnBean> list = gson.fromJson(device.getInfraredBtns(), new TypeToken<List<InfraredBtnBean>>() {
                    }.getType());
                    for (InfraredBtnBean bean : list) {
                        if (bean.getOrderNumber().equals("1")) {
                            actionsBean.setStudyNumber(String.valueOf(bean.getCode()));
                            break;
                        }
                    }
                }
            } else if (device.getType() == 7) {
                // For type 7 the image is first set to "air" and then to device.getImgUrl(), so
                // the stored image is the device's own; identify is replaced by a fixed code.
                smartExecuteDevice.setImgName("air");
                smartExecuteDevice.setIdentify("0FE60207");
                smartExecuteDevice.setDeviceType("INFRARED");
                smartExecuteDevice.setImgName(device.getImgUrl());
                // Here the MAC comes from allHouseDevice rather than the device itself, replacing
                // the MAC set earlier. This is the only difference from the three-argument
                // overload.
                controlParamBean.setDeviceMac(allHouseDevice.getZigbeeMac());
                // CENTRAL_AC_OPEN for state 1, CENTRAL_AC_CLOSE for any other state.
                controlParamBean.setControlType(state == 1 ? "CENTRAL_AC_OPEN" : "CENTRAL_AC_CLOSE");
            }
        }
        // The actions are attached only after every branch has finished changing them and the
        // control parameters, and the finished control parameters then go onto the record.
        controlParamBean.setActions(actionsBean);
        smartExecuteDevice.setControlParam(controlParamBean);//控制参数
        return smartExecuteDevice;
    }

    /**
     * @param device    控制设备
     * @param gatewayMc 网关mac
     * @param state     状态
     * @return 返回SceneExecuteDevice对象
     */
    public static SmartExecuteDevice getEmptySceneExecuteDevice(Device device, String gatewayMc, int state) {
        //获取空白场景执行设备数据
        SmartExecuteDevice smartExecuteDevice = new SmartExecuteDevice();
        // Builds a single-device on/off action the same way as the overload taking allHouseDevice,
        // except that a type 7 device keeps its own Zigbee MAC.
        smartExecuteDevice.setDeviceId(device.getId());//设备id
        // Same identify rule: odIndex + deviceType + productType, e.g. "0FAA" + "07" + "04_1"
        // gives "0FAA0704_1".
        String identify = device.getOdIndex() + device.getDeviceType() + device.getProductType();
        smartExecuteDevice.setIdentify(identify);//设备属性id
        //设备区域名称
        String titleDes = TextUtils.isEmpty(device.getRoomName()) ? device.getName() : device.getRoomName() + "-" + device.getName();
        smartExecuteDevice.setTitleDes(titleDes);
        // Labels come from getDeviceType, so codes that it compares with equals get "" when
        // productType carries an underscore suffix.
        smartExecuteDevice.setDeviceType(getDeviceType(identify)); //设备类型，如灯
        smartExecuteDevice.setPurpose("CONTROL"); //场景执行设备目标如：控制
        smartExecuteDevice.setStateDes(state == 1 ? "开启" : "关闭");//设备操作状态描述
        smartExecuteDevice.setState(state); // 设备操作状态
        smartExecuteDevice.setImgName(device.getImgUrl()); //设备图片
        SmartExecuteDevice.ControlParamBean controlParamBean = new SmartExecuteDevice.ControlParamBean();
        controlParamBean.setDeviceMac(device.getZigbeeMac());//设备mac
        controlParamBean.setGatewayMac(gatewayMc);//网关mac
        controlParamBean.setControlType("DIRECT_CONTROL"); //设备控制方式：控制方式直接控制
        SmartExecuteDevice.ControlParamBean.ActionsBean actionsBean = new SmartExecuteDevice.ControlParamBean.ActionsBean();
        actionsBean.setTimeExpand("0");
        actionsBean.setModel("control");
        // controlState starts as the state string; only the infrared branches for types 4 to 6
        // replace it.
        actionsBean.setControlState(String.valueOf(state));
        // Matching uses the text before the first underscore, so "0FAA0704_1" is treated as
        // "0FAA0704" and gets index 1.
        String[] array = identify.split("_");
        int j = -1;
        if (device.getType() == 1) {
            // Same code-to-index table as the four-argument overload; an unlisted code leaves j at
            // -1 and adds no fields.
            switch (array[0]) {
                case "0FAA0602":
                    j = 2;
                    break;
                case "0FAA0604":
                    j = 3;
                    break;
                case "0FAA0702":
                    j = 0;
                    break;
                case "0FAA0704":
                    j = 1;
                    break;
                case "0FAB0202":
                    j = 4;
                    break;
                case "0FAA0B02":
                    j = 5;
                    break;
                case "0FE60210":
                    j = 7;
                    break;
                case "0FE60209":
                    j = 6;
                    break;
                case "0FE60211":
                    j = 8;
                    break;
                case "0FE60203":
                    j = 9;
                    break;
            }
            switch (j) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    // Example: productType "01_2" splits into ["01", "2"] so wayNumber becomes
                    // "2"; a productType of "01" leaves wayNumber unset.
                    String[] split = device.getProductType().split("_");
                    if (split.length > 1)
                        actionsBean.setWayNumber(split[1]);
                    break;
                case 5:
                    // Light mode, brightness and delay are fixed here and do not depend on state;
                    // only the control type changes with state below.
                    actionsBean.setLightModel("1"); //灯光模式
                    actionsBean.setLighteness("255"); //色光亮度
                    actionsBean.setDelayedTime("0");//灯光调节时间
                    if (state == 1) {
                        controlParamBean.setControlType("AIMING_CONTROL"); //设备控制方式：，指令控制
                    } else {
                        controlParamBean.setControlType("CLOSE_CONTROL"); //设备控制方式：，指令控制
                    }
                    break;
                //开关控制类分别表示为开关控制
                case 6:
                case 7:
                case 8:
                    // SWITCH_STOP with OPEN for state 1 and CLOSE for everything else, including
                    // 0.
                    controlParamBean.setControlType("SWITCH_STOP"); //设备控制方式：开关控制
                    actionsBean.setState(state == 1 ? "OPEN" : "CLOSE");
                    break;
                case 9:
                    controlParamBean.setControlType("CONTROL"); //设备控制方式：开关控制
                    actionsBean.setState(state == 1 ? "START" : "STOP");  //背景音乐：开启
                    // The music room id is only forwarded when it is non-empty.
                    String fhwiseId = device.getMusicRoomId();
                    if (!TextUtils.isEmpty(fhwiseId))
                        controlParamBean.setFhwiseId(fhwiseId);
                    break;
            }
        } else if (device.getType() > 3) {
            Gson gson = new Gson();
            // Types above 3 lose the label from getDeviceType and are stored as INFRARED.
            smartExecuteDevice.setDeviceType("INFRARED");
            if (device.getType() == 4) {//空调控制合集
                smartExecuteDevice.setImgName(device.getImgUrl());
                controlParamBean.setControlType("AC_SWITCH_SEND");//空调开关控制
                // "FF" is sent for state 1 and "00" for any other state.
                actionsBean.setControlState(state == 1 ? "FF" : "00");
            }

            if (device.getType() == 5) {
                smartExecuteDevice.setImgName(device.getImgUrl());
                actionsBean.setControlState(""); //红外开关状态
                controlParamBean.setControlType("INFRARED_SEND");//设备控制方式：，指令控制
                if (!TextUtils.isEmpty(device.getInfraredBtns())) {
                    // Parsed only when the JSON string is non-empty; the parsed list is searched
                    // for the button numbered "1".
                    List<InfraredBtnBean> list = gson.fromJson(device.getInfraredBtns(), new TypeToken<List<InfraredBtnBean>>() {
                    }.getType());
                    // The first matching button wins and the loop stops; later buttons with the
                    // same order number are ignored.
                    for (InfraredBtnBean bean : list) {
                        if (bean.getOrderNumber().equals("1")) {
                            actionsBean.setStudyNumber(String.valueOf(bean.getCode()));
                            break;
                        }
                    }
                }
            }
            if (device.getType() == 6) {
                smartExecuteDevice.setImgName(device.getImgUrl());
                actionsBean.setControlState(""); //红外开关状态
                controlParamBean.setControlType("INFRARED_SEND");//设备控制方式：，指令控制
                if (!TextUtils.isEmpty(device.getInfraredBtns())) {
                    List<InfraredBtnBean> list = gson.fromJson(device.getInfraredBtns(), new TypeToken<List<InfraredBtnBean>>() {
                    }.getType());
                    for (InfraredBtnBean bean : list) {
                        if (bean.getOrderNumber().equals("1")) {
                            actionsBean.setStudyNumber(String.valueOf(bean.getCode()));
                            break;
                        }
                    }
                }
            } else if (device.getType() == 7) {
                smartExecuteDevice.setImgName("air");
                smartExecuteDevice.setIdentify("0FE60207");
                smartExecuteDevice.setDeviceType("INFRARED");
                smartExecuteDevice.setImgName(device.getImgUrl());
                // Re-sets the MAC to device.getZigbeeMac(), the same value set at the start, so
                // type 7 keeps the device's own address in this overload.
                controlParamBean.setDeviceMac(device.getZigbeeMac());
                // Central air control type follows state: 1 opens, anything else closes.
                controlParamBean.setControlType(state == 1 ? "CENTRAL_AC_OPEN" : "CENTRAL_AC_CLOSE");
            }
        }
        controlParamBean.setActions(actionsBean);
        smartExecuteDevice.setControlParam(controlParamBean);//控制参数
        return smartExecuteDevice;
    }

    /**
     * @param device              控制设备
     * @param gatewayMc           网关mac
     * @param state               状态
     * @param type_PanelProgeress 档位
     * @param bst_PanelProgeress  亮度
     * @param ct_PanelProgeress   色温
     * @return 返回SceneExecuteDevice对象
     */
    public static SmartExecuteDevice getEmptySceneExecuteDevice(Device device, String gatewayMc, int state, int type_PanelProgeress, int bst_PanelProgeress, int ct_PanelProgeress) {
        //获取空白场景执行设备数据
        SmartExecuteDevice smartExecuteDevice = new SmartExecuteDevice();
        // Variant for dimmable lights. Besides on/off it records a level (type_PanelProgeress), a
        // brightness and a colour temperature, both in the state text and in the actions. Per-type
        // branching afterwards matches the first overload, except that type 7 keeps the device's
        // own MAC.
        smartExecuteDevice.setDeviceId(device.getId());//设备id
        String identify = device.getOdIndex() + device.getDeviceType() + device.getProductType();
        smartExecuteDevice.setIdentify(identify);//设备属性id
        //设备区域名称
        String titleDes = TextUtils.isEmpty(device.getRoomName()) ? device.getName() : device.getRoomName() + "-" + device.getName();
        smartExecuteDevice.setTitleDes(titleDes);
        smartExecuteDevice.setDeviceType(getDeviceType(identify)); //设备类型，如灯
        smartExecuteDevice.setPurpose("CONTROL"); //场景执行设备目标如：控制
        // The nested if/else binds as indented. For state 1 a device whose od is "0FAA0D02" lists
        // brightness, colour temperature and level, e.g. 60, 40 and 2 give "亮度60% | 色温40% | 2档";
        // other devices list brightness and level only. Any other state gives "关闭 | " plus the
        // level. getOd() is compared here, not identify, and must be non-null when state is 1.
        if (state == 1)
            if (device.getOd().equals("0FAA0D02"))
                smartExecuteDevice.setStateDes("亮度" + bst_PanelProgeress + "% | 色温" + ct_PanelProgeress + "% | " + type_PanelProgeress + "档");
            else
                smartExecuteDevice.setStateDes("亮度" + bst_PanelProgeress + "% | " + type_PanelProgeress + "档");
        else
            smartExecuteDevice.setStateDes("关闭 | " + type_PanelProgeress + "档");//设备操作状态描述
        // The numeric state is stored as given, independent of which text was chosen above.
        smartExecuteDevice.setState(state); // 设备操作状态
        smartExecuteDevice.setImgName(device.getImgUrl()); //设备图片
        SmartExecuteDevice.ControlParamBean controlParamBean = new SmartExecuteDevice.ControlParamBean();
        controlParamBean.setDeviceMac(device.getZigbeeMac());//设备mac
        controlParamBean.setGatewayMac(gatewayMc);//网关mac
        controlParamBean.setControlType("DIRECT_CONTROL"); //设备控制方式：控制方式直接控制
        SmartExecuteDevice.ControlParamBean.ActionsBean actionsBean = new SmartExecuteDevice.ControlParamBean.ActionsBean();
        actionsBean.setTimeExpand("0");
        // controlState is the state as text; the level goes into duration for every device type.
        actionsBean.setControlState(String.valueOf(state));
        actionsBean.setDuration(type_PanelProgeress);
        actionsBean.setModel("control");
        // An off action sends 1 for both brightness and colour temperature instead of the passed
        // values, so the brightness and colour-temperature arguments only reach the actions when
        // state is 1.
        if (state == 1) {
            actionsBean.setSetBrightness(bst_PanelProgeress);
            actionsBean.setSetColorTemperature(ct_PanelProgeress);
        } else {
            actionsBean.setSetColorTemperature(1);
            actionsBean.setSetBrightness(1);
        }

        // From here the branching matches the earlier overloads: prefix before the first
        // underscore, index table, then per-index fields.
        String[] array = identify.split("_");
        int j = -1;
        if (device.getType() == 1) {
            // Same index table as the earlier on/off overloads, with "0FAA0B02" at 5 and
            // "0FE60203" at 9.
            switch (array[0]) {
                case "0FAA0602":
                    j = 2;
                    break;
                case "0FAA0604":
                    j = 3;
                    break;
                case "0FAA0702":
                    j = 0;
                    break;
                case "0FAA0704":
                    j = 1;
                    break;
                case "0FAB0202":
                    j = 4;
                    break;
                case "0FAA0B02":
                    j = 5;
                    break;
                case "0FE60210":
                    j = 7;
                    break;
                case "0FE60209":
                    j = 6;
                    break;
                case "0FE60211":
                    j = 8;
                    break;
                case "0FE60203":
                    j = 9;
                    break;
            }
            switch (j) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    // Way number taken from productType after its first underscore, as in the
                    // other overloads.
                    String[] split = device.getProductType().split("_");
                    if (split.length > 1)
                        actionsBean.setWayNumber(split[1]);
                    break;
                case 5:
                    actionsBean.setLightModel("1"); //灯光模式
                    actionsBean.setLighteness("255"); //色光亮度
                    actionsBean.setDelayedTime("0");//灯光调节时间
                    if (state == 1) {
                        // "0FAA0B02" overrides the DIRECT_CONTROL default; the brightness values
                        // set above remain in the actions alongside the fixed light values.
                        controlParamBean.setControlType("AIMING_CONTROL"); //设备控制方式：，指令控制
                    } else {
                        controlParamBean.setControlType("CLOSE_CONTROL"); //设备控制方式：，指令控制
                    }
                    break;
                //开关控制类分别表示为开关控制
                case 6:
                case 7:
                case 8:
                    controlParamBean.setControlType("SWITCH_STOP"); //设备控制方式：开关控制
                    actionsBean.setState(state == 1 ? "OPEN" : "CLOSE");
                    break;
                case 9:
                    controlParamBean.setControlType("CONTROL"); //设备控制方式：开关控制
                    actionsBean.setState(state == 1 ? "START" : "STOP");  //背景音乐：开启
                    String fhwiseId = device.getMusicRoomId();
                    if (!TextUtils.isEmpty(fhwiseId))
                        controlParamBean.setFhwiseId(fhwiseId);
                    break;
            }
        } else if (device.getType() > 3) {
            // Types above 3 get INFRARED and the air-conditioner or learned-code settings; the
            // brightness fields set above stay in the actions.
            Gson gson = new Gson();
            smartExecuteDevice.setDeviceType("INFRARED");
            if (device.getType() == 4) {//空调控制合集
                smartExecuteDevice.setImgName(device.getImgUrl());
                controlParamBean.setControlType("AC_SWITCH_SEND");//空调开关控制
                // Type 4 replaces controlState with "FF" or "00".
                actionsBean.setControlState(state == 1 ? "FF" : "00");
            }

            if (device.getType() == 5) {
                smartExecuteDevice.setImgName(device.getImgUrl());
                actionsBean.setControlState(""); //红外开关状态
                controlParamBean.setControlType("INFRARED_SEND");//设备控制方式：，指令控制
                if (!TextUtils.isEmpty(device.getInfraredBtns())) {
                    // Same JSON lookup of the button numbered "1" as in the other builders.
                    List<InfraredBtnBean> list = gson.fromJson(device.getInfraredBtns(), new TypeToken<List<InfraredBtnBean>>() {
                    }.getType());
                    for (InfraredBtnBean bean : list) {
                        if (bean.getOrderNumber().equals("1")) {
                            actionsBean.setStudyNumber(String.valueOf(bean.getCode()));
                            break;
                        }
                    }
                }
            }
            if (device.getType() == 6) {
                smartExecuteDevice.setImgName(device.getImgUrl());
                actionsBean.setControlState(""); //红外开关状态
                controlParamBean.setControlType("INFRARED_SEND");//设备控制方式：，指令控制
                if (!TextUtils.isEmpty(device.getInfraredBtns())) {
                    List<InfraredBtnBean> list = gson.fromJson(device.getInfraredBtns(), new TypeToken<List<InfraredBtnBean>>() {
                    }.getType());
                    for (InfraredBtnBean bean : list) {
                        if (bean.getOrderNumber().equals("1")) {
                            actionsBean.setStudyNumber(String.valueOf(bean.getCode()));
                            break;
                        }
                    }
                }
            } else if (device.getType() == 7) {
                smartExecuteDevice.setImgName("air");
                smartExecuteDevice.setIdentify("0FE60207");
                smartExecuteDevice.setDeviceType("INFRARED");
                smartExecuteDevice.setImgName(device.getImgUrl());
                // Unlike the overloads with allHouseDevice, the MAC stays the one taken from
                // device.getZigbeeMac() at the start.
                controlParamBean.setControlType(state == 1 ? "CENTRAL_AC_OPEN" : "CENTRAL_AC_CLOSE");
            }
        }
        controlParamBean.setActions(actionsBean);
        smartExecuteDevice.setControlParam(controlParamBean);//控制参数
        return smartExecuteDevice;
    }


    /**
     * @param group               分组
     * @param gatewayMc           网关mac
     * @param state               状态
     * @param type_PanelProgeress 档位
     * @param bst_PanelProgeress  亮度
     * @param ct_PanelProgeress   色温
     * @return 返回SceneExecuteDevice对象
     */
    public static SmartExecuteDevice getEmptySceneExecuteGroup(Group group, String gatewayMc, int state, int type_PanelProgeress, int bst_PanelProgeress, int ct_PanelProgeress) {
        //获取空白场景执行设备数据
        SmartExecuteDevice smartExecuteDevice = new SmartExecuteDevice();
        // Builds a brightness and colour-temperature action for a group instead of a device. No
        // identify is set, the device MAC is "" and the control type is "Group", and there is no
        // per-type branching.
        smartExecuteDevice.setDeviceId(group.getId());//分组id
        //设备区域名称
        String titleDes = group.getName();
        smartExecuteDevice.setTitleDes(titleDes);
        // getDeviceType("Group") returns "Group": the literal contains none of the device codes
        // and reaches the contains("Group") test.
        smartExecuteDevice.setDeviceType(getDeviceType("Group")); //设备类型，如灯
        smartExecuteDevice.setPurpose("CONTROL"); //场景执行设备目标如：控制
        // Unlike the device variant, the state-1 text always includes colour temperature, e.g. 50,
        // 30 and 1 give "亮度50% | 色温30% | 1档"; any other state gives "关闭 | " plus the level.
        if (state == 1)
            smartExecuteDevice.setStateDes("亮度" + bst_PanelProgeress + "% | 色温" + ct_PanelProgeress + "% | " + type_PanelProgeress + "档");
        else
            smartExecuteDevice.setStateDes("关闭 | " + type_PanelProgeress + "档");

        smartExecuteDevice.setState(state); // 设备操作状态
        // Fixed image name rather than anything read from the group.
        smartExecuteDevice.setImgName("group_01"); //设备图片
        SmartExecuteDevice.ControlParamBean controlParamBean = new SmartExecuteDevice.ControlParamBean();
        controlParamBean.setDeviceMac("");//设备mac
        controlParamBean.setGatewayMac(gatewayMc);//网关mac
        // "Group" is the control type for this builder and the mode and percentage group builders;
        // the lamp group builders further down use DIRECT_CONTROL instead.
        controlParamBean.setControlType("Group"); //设备控制方式：分组控制
        SmartExecuteDevice.ControlParamBean.ActionsBean actionsBean = new SmartExecuteDevice.ControlParamBean.ActionsBean();
        actionsBean.setTimeExpand("0");
        actionsBean.setModel("control");
        actionsBean.setControlState(String.valueOf(state));
        // The level is sent in duration for both on and off.
        actionsBean.setDuration(type_PanelProgeress);
        // As in the device variant, an off action sends 1 for both brightness and colour
        // temperature.
        if (state == 1) {
            actionsBean.setSetBrightness(bst_PanelProgeress);
            actionsBean.setSetColorTemperature(ct_PanelProgeress);
        } else {
            actionsBean.setSetColorTemperature(1);
            actionsBean.setSetBrightness(1);
        }
        String[] array = "Group".split("_");


        controlParamBean.setActions(actionsBean);
        smartExecuteDevice.setControlParam(controlParamBean);//控制参数
        return smartExecuteDevice;
    }

    /**
     * @param group     分组
     * @param gatewayMc 网关mac
     * @param state     状态
     * @param lc        开启百分比
     * @param lm
     * @return 返回SceneExecuteDevice对象
     */
    public static SmartExecuteDevice getEmptySceneExecuteGroup(Group group, String gatewayMc, int state, String lc, String lm) {
        //获取空白场景执行设备数据
        SmartExecuteDevice smartExecuteDevice = new SmartExecuteDevice();
        // Group action carrying an open percentage. lc appears only in the state text, not in the
        // actions, and the control type is "Group" with a blank device MAC.
        smartExecuteDevice.setDeviceId(group.getId());//分组id
        //设备区域名称
        String titleDes = group.getName();
        smartExecuteDevice.setTitleDes(titleDes);
        smartExecuteDevice.setDeviceType(getDeviceType("Group")); //设备类型，如灯
        smartExecuteDevice.setPurpose("CONTROL"); //场景执行设备目标如：控制
        // Only states 1, 2 and 4 get text: 1 shows "开启  " + lc + "%" (two spaces), e.g. lc "30"
        // gives "开启  30%"; any other state leaves stateDes unset while the state number is still
        // stored.
        if (state == 1)
            smartExecuteDevice.setStateDes("开启  " + lc + "%");
        else if (state == 2)
            smartExecuteDevice.setStateDes("关闭");
        else if (state == 4)
            smartExecuteDevice.setStateDes("暂停");

        smartExecuteDevice.setState(state); // 设备操作状态
        // Uses group_02, while the other group builders use group_01 or group_03.
        smartExecuteDevice.setImgName("group_02"); //设备图片
        SmartExecuteDevice.ControlParamBean controlParamBean = new SmartExecuteDevice.ControlParamBean();
        controlParamBean.setDeviceMac("");//设备mac
        controlParamBean.setGatewayMac(gatewayMc);//网关mac
        controlParamBean.setControlType("Group"); //设备控制方式：分组控制
        SmartExecuteDevice.ControlParamBean.ActionsBean actionsBean = new SmartExecuteDevice.ControlParamBean.ActionsBean();
        actionsBean.setTimeExpand("0");
        // Only timeExpand and controlState are set on the actions here; model, duration and
        // brightness fields are not set.
        actionsBean.setControlState(String.valueOf(state));
        String[] array = "Group".split("_");


        controlParamBean.setActions(actionsBean);
        smartExecuteDevice.setControlParam(controlParamBean);//控制参数
        return smartExecuteDevice;
    }


    /**
     * @param group               分组
     * @param gatewayMc           网关mac
     * @param state               状态
     * @param ModelProgressDes    模式描述
     * @param ModelProgess        模式编号
     * @param type_PanelProgeress 档位
     * @return 返回SceneExecuteDevice对象
     */
    public static SmartExecuteDevice getEmptySceneExecuteGroupModel(Group group, String gatewayMc, int state, String ModelProgressDes, int ModelProgess, int type_PanelProgeress) {
        //获取空白场景执行设备数据
        SmartExecuteDevice smartExecuteDevice = new SmartExecuteDevice();
        // Mode action for a group: the caller's mode description and level make up the text, and
        // the actions carry the mode number and the level.
        smartExecuteDevice.setDeviceId(group.getId());//分组id
        //设备区域名称
        String titleDes = group.getName();
        smartExecuteDevice.setTitleDes(titleDes);
        smartExecuteDevice.setDeviceType(getDeviceType("Group")); //设备类型，如灯
        smartExecuteDevice.setPurpose("CONTROL"); //场景执行设备目标如：控制
        // Text is the mode description, a separator, then the level, e.g. description "X" with
        // level 2 gives "X | 2档"; a null description becomes "null" through string concatenation.
        smartExecuteDevice.setStateDes(ModelProgressDes + " | " + type_PanelProgeress + "档");
        smartExecuteDevice.setState(state); // 设备操作状态
        smartExecuteDevice.setImgName("group_01"); //设备图片
        SmartExecuteDevice.ControlParamBean controlParamBean = new SmartExecuteDevice.ControlParamBean();
        controlParamBean.setDeviceMac("");//设备mac
        controlParamBean.setGatewayMac(gatewayMc);//网关mac
        controlParamBean.setControlType("Group"); //设备控制方式：分组控制
        SmartExecuteDevice.ControlParamBean.ActionsBean actionsBean = new SmartExecuteDevice.ControlParamBean.ActionsBean();
        actionsBean.setTimeExpand("0");
        // model is "model" here rather than "control", and the mode number goes into modelIndex.
        actionsBean.setModel("model");
        // Mode number 9 is stored as -1; every other number, e.g. 3, is stored unchanged.
        actionsBean.setModelIndex(ModelProgess == 9 ? -1 : ModelProgess);
        actionsBean.setDuration(type_PanelProgeress);
        // controlState still records the state as text, e.g. 1 becomes "1".
        actionsBean.setControlState(String.valueOf(state));

        String[] array = "Group".split("_");

        controlParamBean.setActions(actionsBean);
        smartExecuteDevice.setControlParam(controlParamBean);//控制参数
        return smartExecuteDevice;
    }


    /**
     * @param group      控制分组
     * @param gatewayMc  网关mac
     * @param state      状态
     * @param type_gulfs 档位
     * @return 返回SceneExecuteDevice对象
     */
    public static SmartExecuteDevice getEmptySceneExecuteGroup(Group group, String gatewayMc, int state, int type_gulfs) {
        //获取空白场景执行设备数据
        SmartExecuteDevice smartExecuteDevice = new SmartExecuteDevice();
        // Group on/off with a level; unlike the brightness group builder no brightness or colour
        // temperature is sent.
        smartExecuteDevice.setDeviceId(group.getId());//分组id
        String titleDes = group.getName();
        smartExecuteDevice.setTitleDes(titleDes);
        smartExecuteDevice.setDeviceType(getDeviceType("Group")); //设备类型，如灯
        smartExecuteDevice.setPurpose("CONTROL"); //场景执行设备目标如：控制
        // The ternary covers the whole concatenation in its false branch: state 1 gives plain
        // "开启", and any other state adds the level, e.g. level 3 gives "关闭 | 3档".
        smartExecuteDevice.setStateDes(state == 1 ? "开启" : "关闭 | " + type_gulfs + "档");//设备操作状态描述
        smartExecuteDevice.setState(state); // 设备操作状态
        smartExecuteDevice.setImgName("group_01"); //设备图片
        SmartExecuteDevice.ControlParamBean controlParamBean = new SmartExecuteDevice.ControlParamBean();
        controlParamBean.setDeviceMac("");//设备mac
        controlParamBean.setGatewayMac(gatewayMc);//网关mac
        controlParamBean.setControlType("Group"); //设备控制方式：分组控制
        SmartExecuteDevice.ControlParamBean.ActionsBean actionsBean = new SmartExecuteDevice.ControlParamBean.ActionsBean();
        actionsBean.setTimeExpand("0");
        actionsBean.setModel("control");
        actionsBean.setControlState(String.valueOf(state));
        // The level is still sent in duration for both on and off, even though the on text does
        // not show it.
        actionsBean.setDuration(type_gulfs);

        String[] array = "Group".split("_");
        controlParamBean.setActions(actionsBean);
        smartExecuteDevice.setControlParam(controlParamBean);//控制参数
        return smartExecuteDevice;
    }

    /**
     * @param device     控制设备
     * @param gatewayMc  网关mac
     * @param state      状态
     * @param type_gulfs 档位
     * @return 返回SceneExecuteDevice对象
     */
    public static SmartExecuteDevice getEmptySceneExecuteDevice(Device device, String gatewayMc, int state, int type_gulfs, Device allHouseDevice) {
        //获取空白场景执行设备数据
        SmartExecuteDevice smartExecuteDevice = new SmartExecuteDevice();
        // On/off with a level for a single device. It uses the same per-type branching as the
        // first overload, adds the level to duration and, for two od values, to the off text.
        smartExecuteDevice.setDeviceId(device.getId());//设备id
        String identify = device.getOdIndex() + device.getDeviceType() + device.getProductType();
        smartExecuteDevice.setIdentify(identify);//设备属性id
        //设备区域名称
        String titleDes = TextUtils.isEmpty(device.getRoomName()) ? device.getName() : device.getRoomName() + "-" + device.getName();
        smartExecuteDevice.setTitleDes(titleDes);
        smartExecuteDevice.setDeviceType(getDeviceType(identify)); //设备类型，如灯
        smartExecuteDevice.setPurpose("CONTROL"); //场景执行设备目标如：控制
        // "0FAA0D02" and "0FAA0E02" produce the same text, so only these two od values show the
        // level when off; every other device shows just "开启" or "关闭". getOd() must be non-null.
        if (device.getOd().equals("0FAA0D02"))
            smartExecuteDevice.setStateDes(state == 1 ? "开启" : "关闭 | " + type_gulfs + "档");//设备操作状态描述
        else if (device.getOd().equals("0FAA0E02"))
            smartExecuteDevice.setStateDes(state == 1 ? "开启" : "关闭 | " + type_gulfs + "档");//设备操作状态描述
        else
            smartExecuteDevice.setStateDes(state == 1 ? "开启" : "关闭");//设备操作状态描述
        smartExecuteDevice.setState(state); // 设备操作状态
        smartExecuteDevice.setImgName(device.getImgUrl()); //设备图片
        SmartExecuteDevice.ControlParamBean controlParamBean = new SmartExecuteDevice.ControlParamBean();
        controlParamBean.setDeviceMac(device.getZigbeeMac());//设备mac
        controlParamBean.setGatewayMac(gatewayMc);//网关mac
        controlParamBean.setControlType("DIRECT_CONTROL"); //设备控制方式：控制方式直接控制
        SmartExecuteDevice.ControlParamBean.ActionsBean actionsBean = new SmartExecuteDevice.ControlParamBean.ActionsBean();
        actionsBean.setTimeExpand("0");
        actionsBean.setModel("control");
        actionsBean.setControlState(String.valueOf(state));
        // duration carries the level for every device type, including those whose text does not
        // mention it.
        actionsBean.setDuration(type_gulfs);

        // Prefix before the first underscore, e.g. "0FAB0202_4" is matched as "0FAB0202" and gets
        // index 4.
        String[] array = identify.split("_");
        int j = -1;
        if (device.getType() == 1) {
            // Same index table as the first overload.
            switch (array[0]) {
                case "0FAA0602":
                    j = 2;
                    break;
                case "0FAA0604":
                    j = 3;
                    break;
                case "0FAA0702":
                    j = 0;
                    break;
                case "0FAA0704":
                    j = 1;
                    break;
                case "0FAB0202":
                    j = 4;
                    break;
                case "0FAA0B02":
                    j = 5;
                    break;
                case "0FE60210":
                    j = 7;
                    break;
                case "0FE60209":
                    j = 6;
                    break;
                case "0FE60211":
                    j = 8;
                    break;
                case "0FE60203":
                    j = 9;
                    break;
            }
            switch (j) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    // Example: productType "02_8" sets wayNumber "8".
                    String[] split = device.getProductType().split("_");
                    if (split.length > 1)
                        actionsBean.setWayNumber(split[1]);
                    break;
                case 5:
                    actionsBean.setLightModel("1"); //灯光模式
                    actionsBean.setLighteness("255"); //色光亮度
                    actionsBean.setDelayedTime("0");//灯光调节时间
                    if (state == 1) {
                        // For "0FAA0B02" the level set above stays in duration while the control
                        // type becomes AIMING_CONTROL or CLOSE_CONTROL.
                        controlParamBean.setControlType("AIMING_CONTROL"); //设备控制方式：，指令控制
                    } else {
                        controlParamBean.setControlType("CLOSE_CONTROL"); //设备控制方式：，指令控制
                    }
                    break;
                //开关控制类分别表示为开关控制
                case 6:
                case 7:
                case 8:
                    controlParamBean.setControlType("SWITCH_STOP"); //设备控制方式：开关控制
                    actionsBean.setState(state == 1 ? "OPEN" : "CLOSE");
                    break;
                case 9:
                    controlParamBean.setControlType("CONTROL"); //设备控制方式：开关控制
                    actionsBean.setState(state == 1 ? "START" : "STOP");  //背景音乐：开启
                    String fhwiseId = device.getMusicRoomId();
                    if (!TextUtils.isEmpty(fhwiseId))
                        controlParamBean.setFhwiseId(fhwiseId);
                    break;
            }
        }
        else if (device.getType() > 3) {
            // Types above 3 take the infrared path; the level stays in duration.
            Gson gson = new Gson();
            smartExecuteDevice.setDeviceType("INFRARED");
            if (device.getType() == 4) {//空调控制合集
                smartExecuteDevice.setImgName(device.getImgUrl());
                controlParamBean.setControlType("AC_SWITCH_SEND");//空调开关控制
                // Type 4 replaces the "1"/"0" controlState with "FF" or "00".
                actionsBean.setControlState(state == 1 ? "FF" : "00");
            }

            if (device.getType() == 5) {
                smartExecuteDevice.setImgName(device.getImgUrl());
                actionsBean.setControlState(""); //红外开关状态
                controlParamBean.setControlType("INFRARED_SEND");//设备控制方式：，指令控制
                if (!TextUtils.isEmpty(device.getInfraredBtns())) {
                    List<InfraredBtnBean> list = gson.fromJson(device.getInfraredBtns(), new TypeToken<List<InfraredBtnBean>>() {
                    }.getType());
                    // First button whose orderNumber is "1" supplies studyNumber.
                    for (InfraredBtnBean bean : list) {
                        if (bean.getOrderNumber().equals("1")) {
                            actionsBean.setStudyNumber(String.valueOf(bean.getCode()));
                            break;
                        }
                    }
                }
            }
            if (device.getType() == 6) {
                smartExecuteDevice.setImgName(device.getImgUrl());
                actionsBean.setControlState(""); //红外开关状态
                controlParamBean.setControlType("INFRARED_SEND");//设备控制方式：，指令控制
                if (!TextUtils.isEmpty(device.getInfraredBtns())) {
                    List<InfraredBtnBean> list = gson.fromJson(device.getInfraredBtns(), new TypeToken<List<InfraredBtnBean>>() {
                    }.getType());
                    for (InfraredBtnBean bean : list) {
                        if (bean.getOrderNumber().equals("1")) {
                            actionsBean.setStudyNumber(String.valueOf(bean.getCode()));
                            break;
                        }
                    }
                }
            } else if (device.getType() == 7) {
                smartExecuteDevice.setImgName("air");
                smartExecuteDevice.setIdentify("0FE60207");
                smartExecuteDevice.setDeviceType("INFRARED");
                smartExecuteDevice.setImgName(device.getImgUrl());
                // Type 7 again takes the MAC from allHouseDevice, which must be non-null for that
                // type.
                controlParamBean.setDeviceMac(allHouseDevice.getZigbeeMac());
                controlParamBean.setControlType(state == 1 ? "CENTRAL_AC_OPEN" : "CENTRAL_AC_CLOSE");
            }
        }
        controlParamBean.setActions(actionsBean);
        smartExecuteDevice.setControlParam(controlParamBean);//控制参数
        return smartExecuteDevice;
    }


    /**
     * @param device     控制设备
     * @param gatewayMc  网关mac
     * @param state      状态
     * @param type_gulfs 档位
     * @return 返回SceneExecuteDevice对象
     */
    public static SmartExecuteDevice getEmptySceneExecuteDevice(Device device, String gatewayMc, int state, int type_gulfs) {
        //获取空白场景执行设备数据
        SmartExecuteDevice smartExecuteDevice = new SmartExecuteDevice();
        // Identical to the previous overload except that a type 7 device keeps its own Zigbee MAC
        // and no allHouseDevice is needed.
        smartExecuteDevice.setDeviceId(device.getId());//设备id
        String identify = device.getOdIndex() + device.getDeviceType() + device.getProductType();
        smartExecuteDevice.setIdentify(identify);//设备属性id
        //设备区域名称
        String titleDes = TextUtils.isEmpty(device.getRoomName()) ? device.getName() : device.getRoomName() + "-" + device.getName();
        smartExecuteDevice.setTitleDes(titleDes);
        smartExecuteDevice.setDeviceType(getDeviceType(identify)); //设备类型，如灯
        smartExecuteDevice.setPurpose("CONTROL"); //场景执行设备目标如：控制
        // Only od "0FAA0D02" and "0FAA0E02" show the level in the off text; getOd() must be
        // non-null.
        if (device.getOd().equals("0FAA0D02"))
            smartExecuteDevice.setStateDes(state == 1 ? "开启" : "关闭 | " + type_gulfs + "档");//设备操作状态描述
        else if (device.getOd().equals("0FAA0E02"))
            smartExecuteDevice.setStateDes(state == 1 ? "开启" : "关闭 | " + type_gulfs + "档");//设备操作状态描述
        else
            smartExecuteDevice.setStateDes(state == 1 ? "开启" : "关闭");//设备操作状态描述
        smartExecuteDevice.setState(state); // 设备操作状态
        smartExecuteDevice.setImgName(device.getImgUrl()); //设备图片
        SmartExecuteDevice.ControlParamBean controlParamBean = new SmartExecuteDevice.ControlParamBean();
        controlParamBean.setDeviceMac(device.getZigbeeMac());//设备mac
        controlParamBean.setGatewayMac(gatewayMc);//网关mac
        controlParamBean.setControlType("DIRECT_CONTROL"); //设备控制方式：控制方式直接控制
        SmartExecuteDevice.ControlParamBean.ActionsBean actionsBean = new SmartExecuteDevice.ControlParamBean.ActionsBean();
        actionsBean.setTimeExpand("0");
        actionsBean.setModel("control");
        actionsBean.setControlState(String.valueOf(state));
        // The level goes into duration regardless of state.
        actionsBean.setDuration(type_gulfs);

        String[] array = identify.split("_");
        int j = -1;
        if (device.getType() == 1) {
            // Same index table as the first overload; "0FAA0B02" is index 5 here.
            switch (array[0]) {
                case "0FAA0602":
                    j = 2;
                    break;
                case "0FAA0604":
                    j = 3;
                    break;
                case "0FAA0702":
                    j = 0;
                    break;
                case "0FAA0704":
                    j = 1;
                    break;
                case "0FAB0202":
                    j = 4;
                    break;
                case "0FAA0B02":
                    j = 5;
                    break;
                case "0FE60210":
                    j = 7;
                    break;
                case "0FE60209":
                    j = 6;
                    break;
                case "0FE60211":
                    j = 8;
                    break;
                case "0FE60203":
                    j = 9;
                    break;
            }
            switch (j) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    // Way number from productType after its first underscore; unset when there is
                    // no underscore.
                    String[] split = device.getProductType().split("_");
                    if (split.length > 1)
                        actionsBean.setWayNumber(split[1]);
                    break;
                case 5:
                    actionsBean.setLightModel("1"); //灯光模式
                    actionsBean.setLighteness("255"); //色光亮度
                    actionsBean.setDelayedTime("0");//灯光调节时间
                    if (state == 1) {
                        controlParamBean.setControlType("AIMING_CONTROL"); //设备控制方式：，指令控制
                    } else {
                        controlParamBean.setControlType("CLOSE_CONTROL"); //设备控制方式：，指令控制
                    }
                    break;
                //开关控制类分别表示为开关控制
                case 6:
                case 7:
                case 8:
                    // SWITCH_STOP replaces DIRECT_CONTROL for the three "0FE602…" codes at indices
                    // 6 to 8.
                    controlParamBean.setControlType("SWITCH_STOP"); //设备控制方式：开关控制
                    actionsBean.setState(state == 1 ? "OPEN" : "CLOSE");
                    break;
                case 9:
                    controlParamBean.setControlType("CONTROL"); //设备控制方式：开关控制
                    actionsBean.setState(state == 1 ? "START" : "STOP");  //背景音乐：开启
                    String fhwiseId = device.getMusicRoomId();
                    if (!TextUtils.isEmpty(fhwiseId))
                        controlParamBean.setFhwiseId(fhwiseId);
                    break;
            }
        }
        else if (device.getType() > 3) {
            Gson gson = new Gson();
            // INFRARED overrides the type label for every type above 3.
            smartExecuteDevice.setDeviceType("INFRARED");
            if (device.getType() == 4) {//空调控制合集
                smartExecuteDevice.setImgName(device.getImgUrl());
                controlParamBean.setControlType("AC_SWITCH_SEND");//空调开关控制
                actionsBean.setControlState(state == 1 ? "FF" : "00");
            }

            if (device.getType() == 5) {
                smartExecuteDevice.setImgName(device.getImgUrl());
                actionsBean.setControlState(""); //红外开关状态
                controlParamBean.setControlType("INFRARED_SEND");//设备控制方式：，指令控制
                if (!TextUtils.isEmpty(device.getInfraredBtns())) {
                    // Button JSON parsed only when non-empty; studyNumber stays unset otherwise.
                    List<InfraredBtnBean> list = gson.fromJson(device.getInfraredBtns(), new TypeToken<List<InfraredBtnBean>>() {
                    }.getType());
                    for (InfraredBtnBean bean : list) {
                        if (bean.getOrderNumber().equals("1")) {
                            actionsBean.setStudyNumber(String.valueOf(bean.getCode()));
                            break;
                        }
                    }
                }
            }
            if (device.getType() == 6) {
                smartExecuteDevice.setImgName(device.getImgUrl());
                actionsBean.setControlState(""); //红外开关状态
                controlParamBean.setControlType("INFRARED_SEND");//设备控制方式：，指令控制
                if (!TextUtils.isEmpty(device.getInfraredBtns())) {
                    List<InfraredBtnBean> list = gson.fromJson(device.getInfraredBtns(), new TypeToken<List<InfraredBtnBean>>() {
                    }.getType());
                    for (InfraredBtnBean bean : list) {
                        if (bean.getOrderNumber().equals("1")) {
                            actionsBean.setStudyNumber(String.valueOf(bean.getCode()));
                            break;
                        }
                    }
                }
            } else if (device.getType() == 7) {
                smartExecuteDevice.setImgName("air");
                smartExecuteDevice.setIdentify("0FE60207");
                smartExecuteDevice.setDeviceType("INFRARED");
                smartExecuteDevice.setImgName(device.getImgUrl());
                // The MAC set from device.getZigbeeMac() at the start stays in place for type 7
                // here.
                controlParamBean.setControlType(state == 1 ? "CENTRAL_AC_OPEN" : "CENTRAL_AC_CLOSE");
            }
        }
        controlParamBean.setActions(actionsBean);
        smartExecuteDevice.setControlParam(controlParamBean);//控制参数
        return smartExecuteDevice;
    }

    /**
     * @param device         控制设备
     * @param gatewayMc      网关mac
     * @param state          状态
     * @param shusheng_state 开启百分比
     * @param ModelProgess
     * @return 返回SceneExecuteDevice对象
     */
    public static SmartExecuteDevice getEmptySceneExecuteDevice(Device device, String gatewayMc, int state, String shusheng_state, int ModelProgess) {
        //获取空白场景执行设备数据
        SmartExecuteDevice smartExecuteDevice = new SmartExecuteDevice();
        // Device counterpart of the percentage group builder: shusheng_state appears only in the
        // state text, and the per-type branching then follows the same groups as the on/off
        // builders.
        smartExecuteDevice.setDeviceId(device.getId());//设备id
        String identify = device.getOdIndex() + device.getDeviceType() + device.getProductType();
        smartExecuteDevice.setIdentify(identify);//设备属性id
        //设备区域名称
        String titleDes = TextUtils.isEmpty(device.getRoomName()) ? device.getName() : device.getRoomName() + "-" + device.getName();
        smartExecuteDevice.setTitleDes(titleDes);
        smartExecuteDevice.setDeviceType(getDeviceType(identify)); //设备类型，如灯
        smartExecuteDevice.setPurpose("CONTROL"); //场景执行设备目标如：控制

        // States 1, 2 and 4 get text, e.g. shusheng_state "50" with state 1 gives "开启  50%"; any
        // other state leaves stateDes unset while state and controlState still carry the value.
        if (state == 1)
            smartExecuteDevice.setStateDes("开启  " + shusheng_state + "%");
        else if (state == 2)
            smartExecuteDevice.setStateDes("关闭");
        else if (state == 4)
            smartExecuteDevice.setStateDes("暂停");

        smartExecuteDevice.setState(state); // 设备操作状态
        smartExecuteDevice.setImgName(device.getImgUrl()); //设备图片
        SmartExecuteDevice.ControlParamBean controlParamBean = new SmartExecuteDevice.ControlParamBean();
        controlParamBean.setDeviceMac(device.getZigbeeMac());//设备mac
        controlParamBean.setGatewayMac(gatewayMc);//网关mac
        controlParamBean.setControlType("DIRECT_CONTROL"); //设备控制方式：控制方式直接控制
        SmartExecuteDevice.ControlParamBean.ActionsBean actionsBean = new SmartExecuteDevice.ControlParamBean.ActionsBean();
        actionsBean.setTimeExpand("0");
        actionsBean.setModel("control");
        // controlState is the state number as text, e.g. 4 becomes "4", unless an infrared branch
        // replaces it.
        actionsBean.setControlState(String.valueOf(state));

        // The switch below uses the part of identify before the first underscore.
        String[] array = identify.split("_");
        if (device.getType() == 1) {
            // Switches directly on the code string rather than through an index; the groups of
            // codes and the fields they add are the same as in the index-based on/off overloads.
            switch (array[0]) {
                case "0FAA0702":
                case "0FAA0704":
                case "0FAA0602":
                case "0FAA0604":
                case "0FAB0202":
                    // For the five panel and controller codes, wayNumber is the part of
                    // productType after its first underscore, e.g. "02_2" gives "2".
                    String[] split = device.getProductType().split("_");
                    if (split.length > 1)
                        actionsBean.setWayNumber(split[1]);
                    break;
                // "0FAA0B02" gets the fixed light values and AIMING_CONTROL for state 1,
                // CLOSE_CONTROL otherwise.
                case "0FAA0B02":
                    actionsBean.setLightModel("1"); //灯光模式
                    actionsBean.setLighteness("255"); //色光亮度
                    actionsBean.setDelayedTime("0");//灯光调节时间
                    if (state == 1) {
                        controlParamBean.setControlType("AIMING_CONTROL"); //设备控制方式：，指令控制
                    } else {
                        controlParamBean.setControlType("CLOSE_CONTROL"); //设备控制方式：，指令控制
                    }
                    break;
                //开关控制类分别表示为开关控制
                case "0FE60209":
                case "0FE60210":
                case "0FE60211":
                    // The three "0FE602…" codes send SWITCH_STOP with OPEN only for state 1;
                    // states 2 and 4 both map to CLOSE here.
                    controlParamBean.setControlType("SWITCH_STOP"); //设备控制方式：开关控制
                    actionsBean.setState(state == 1 ? "OPEN" : "CLOSE");
                    break;
                case "0FE60203":
                    // Background music code: START for state 1, STOP otherwise, with fhwiseId only
                    // when the music room id is non-empty.
                    controlParamBean.setControlType("CONTROL"); //设备控制方式：开关控制
                    actionsBean.setState(state == 1 ? "START" : "STOP");  //背景音乐：开启
                    String fhwiseId = device.getMusicRoomId();
                    if (!TextUtils.isEmpty(fhwiseId))
                        controlParamBean.setFhwiseId(fhwiseId);
                    break;
            }
        } else if (device.getType() > 3) {
            Gson gson = new Gson();
            // Types above 3 are labelled INFRARED.
            smartExecuteDevice.setDeviceType("INFRARED");
            if (device.getType() == 4) {//空调控制合集
                smartExecuteDevice.setImgName(device.getImgUrl());
                controlParamBean.setControlType("AC_SWITCH_SEND");//空调开关控制
                // Type 4 sends "FF" for state 1 and "00" for 2, 4 or any other state.
                actionsBean.setControlState(state == 1 ? "FF" : "00");
            }

            if (device.getType() == 5) {
                smartExecuteDevice.setImgName(device.getImgUrl());
                actionsBean.setControlState(""); //红外开关状态
                controlParamBean.setControlType("INFRARED_SEND");//设备控制方式：，指令控制
                if (!TextUtils.isEmpty(device.getInfraredBtns())) {
                    // Learned code lookup from the button JSON, as in the other builders.
                    List<InfraredBtnBean> list = gson.fromJson(device.getInfraredBtns(), new TypeToken<List<InfraredBtnBean>>() {
                    }.getType());
                    for (InfraredBtnBean bean : list) {
                        if (bean.getOrderNumber().equals("1")) {
                            actionsBean.setStudyNumber(String.valueOf(bean.getCode()));
                            break;
                        }
                    }
                }
            }
            if (device.getType() == 6) {
                smartExecuteDevice.setImgName(device.getImgUrl());
                actionsBean.setControlState(""); //红外开关状态
                controlParamBean.setControlType("INFRARED_SEND");//设备控制方式：，指令控制
                if (!TextUtils.isEmpty(device.getInfraredBtns())) {
                    List<InfraredBtnBean> list = gson.fromJson(device.getInfraredBtns(), new TypeToken<List<InfraredBtnBean>>() {
                    }.getType());
                    for (InfraredBtnBean bean : list) {
                        if (bean.getOrderNumber().equals("1")) {
                            actionsBean.setStudyNumber(String.valueOf(bean.getCode()));
                            break;
                        }
                    }
                }
            } else if (device.getType() == 7) {
                smartExecuteDevice.setImgName("air");
                smartExecuteDevice.setIdentify("0FE60207");
                smartExecuteDevice.setDeviceType("INFRARED");
                smartExecuteDevice.setImgName(device.getImgUrl());
                // Type 7 keeps the device's own MAC in this builder and only switches between open
                // and close.
                controlParamBean.setControlType(state == 1 ? "CENTRAL_AC_OPEN" : "CENTRAL_AC_CLOSE");
            }
        }
        controlParamBean.setActions(actionsBean);
        smartExecuteDevice.setControlParam(controlParamBean);//控制参数
        return smartExecuteDevice;
    }

    /**
     * @param gateway
     * @param building  楼栋名称
     * @param gatewayMc 网关mac
     * @param state     状态
     * @return 返回SceneExecuteDevice对象
     */
    public static SmartExecuteDevice getEmptySceneExecuteDevice(Gateway gateway, String building, String gatewayMc, int state) {
        //获取空白场景执行设备数据
        SmartExecuteDevice smartExecuteDevice = new SmartExecuteDevice();
        // Gateway arm/disarm action: the title is building + "-" + gateway name, and state 1 gives
        // "布防" while any other state gives "撤防".
        smartExecuteDevice.setDeviceId(gateway.getId());
        // building is concatenated as given, so a null building produces the text "null" before
        // the hyphen.
        String titleDes = building + "-" + gateway.getName();
        // Fixed label "Gateway"; getDeviceType is not consulted for gateways.
        smartExecuteDevice.setDeviceType("Gateway");// 设备类型如网关
        smartExecuteDevice.setTitleDes(titleDes);
        smartExecuteDevice.setPurpose("CONTROL");//状态目标
        smartExecuteDevice.setStateDes(state == 1 ? "布防" : "撤防");
        smartExecuteDevice.setState(state); // 设备操作状态
        smartExecuteDevice.setImgName(gateway.getImgUrl()); //设备图片
        SmartExecuteDevice.ControlParamBean controlParamBean = new SmartExecuteDevice.ControlParamBean();
        // The gateway's own Zigbee MAC goes in the device MAC field alongside the gatewayMc
        // argument, which the caller supplies separately.
        controlParamBean.setDeviceMac(gateway.getZigbeeMac());//设备mac
        controlParamBean.setGatewayMac(gatewayMc);//网关mac
        controlParamBean.setControlType("DIRECT_CONTROL"); //控制类型如直接控制
        SmartExecuteDevice.ControlParamBean.ActionsBean actionsBean = new SmartExecuteDevice.ControlParamBean.ActionsBean();
        actionsBean.setTimeExpand("0");
        actionsBean.setModel("control"); //控制
        // controlState carries the raw state, e.g. 1 becomes "1", whichever text was chosen.
        actionsBean.setControlState(String.valueOf(state)); //设备状态
        controlParamBean.setActions(actionsBean);
        smartExecuteDevice.setControlParam(controlParamBean);//控制参数
        return smartExecuteDevice;
    }


    /**
     * @param gateway
     * @param building       楼栋名称
     * @param gatewayMc      网关mac
     * @param state          状态
     * @param isVoiceGateWay 0:语音网关
     *                       其他:旧网关
     * @return 返回SceneExecuteDevice对象
     */
    public static SmartExecuteDevice getEmptySceneExecuteDevice(Gateway gateway, String building, String gatewayMc, int state, int isVoiceGateWay) {
        //获取空白场景执行设备数据
        SmartExecuteDevice smartExecuteDevice = new SmartExecuteDevice();
        // Like the four-argument gateway builder, with isVoiceGateWay selecting between a voice
        // gateway (0) and the arm/disarm behaviour (any other value).
        smartExecuteDevice.setDeviceId(gateway.getId());
        String titleDes = building + "-" + gateway.getName();
        //isVoiceGateWay: 0:语音网关
        if (isVoiceGateWay == 0) {
            // Voice gateways are labelled Gateway_Voice; states 1 to 3 each get their own text and
            // any other state leaves stateDes unset.
            smartExecuteDevice.setDeviceType("Gateway_Voice");// 设备类型如网关
            if (state == 1)
                smartExecuteDevice.setStateDes("门铃");
            else if (state == 2)
                smartExecuteDevice.setStateDes("警报");
            else if (state == 3)
                smartExecuteDevice.setStateDes("蜂鸣");
        } else {
            // Every non-zero isVoiceGateWay takes the arm/disarm path of the four-argument
            // overload: "布防" for state 1, "撤防" otherwise.
            smartExecuteDevice.setDeviceType("Gateway");// 设备类型如网关
            smartExecuteDevice.setStateDes(state == 1 ? "布防" : "撤防");
        }
        // Title, purpose, state and image are filled the same way on both paths, after the type
        // label and text.
        smartExecuteDevice.setTitleDes(titleDes);
        smartExecuteDevice.setPurpose("CONTROL");//状态目标
        smartExecuteDevice.setState(state); // 设备操作状态
        smartExecuteDevice.setImgName(gateway.getImgUrl()); //设备图片
        SmartExecuteDevice.ControlParamBean controlParamBean = new SmartExecuteDevice.ControlParamBean();
        controlParamBean.setDeviceMac(gateway.getZigbeeMac());//设备mac
        controlParamBean.setGatewayMac(gatewayMc);//网关mac
        controlParamBean.setControlType("DIRECT_CONTROL"); //控制类型如直接控制
        SmartExecuteDevice.ControlParamBean.ActionsBean actionsBean = new SmartExecuteDevice.ControlParamBean.ActionsBean();
        actionsBean.setTimeExpand("0");
        actionsBean.setModel("control"); //控制
        // controlState is the raw state on both paths, e.g. 2 becomes "2".
        actionsBean.setControlState(String.valueOf(state)); //设备状态
        controlParamBean.setActions(actionsBean);
        smartExecuteDevice.setControlParam(controlParamBean);//控制参数
        return smartExecuteDevice;
    }

    /**
     * @param scene     控制情景模式
     * @param gatewayMc 网关mac
     * @return 返回SceneExecuteDevice对象
     */
    public static SmartExecuteDevice getEmptySceneExecuteDevice(Scene scene, String gatewayMc) {
        //获取空白场景执行设备数据
        SmartExecuteDevice smartExecuteDevice = new SmartExecuteDevice();
        // Action that runs another scene. The state is always 1 with text "执行", whatever the
        // caller holds, and the scene code is sent as sceneNumber.
        smartExecuteDevice.setDeviceId(scene.getId());
        String titleDes = scene.getName();
        smartExecuteDevice.setTitleDes(titleDes);
        // Fixed label "Scene"; no identify is set for scene actions.
        smartExecuteDevice.setDeviceType("Scene"); //设备类型如情景模式
        smartExecuteDevice.setPurpose("CONTROL");//状态目标
        smartExecuteDevice.setStateDes("执行");
        smartExecuteDevice.setState(1); // 设备操作状态
        smartExecuteDevice.setImgName(scene.getImgUrl()); //设备图片
        SmartExecuteDevice.ControlParamBean controlParamBean = new SmartExecuteDevice.ControlParamBean();
        // The device MAC is blank here; the scene is named only through sceneNumber in the
        // actions.
        controlParamBean.setDeviceMac("");//设备mac
        controlParamBean.setGatewayMac(gatewayMc);//网关mac
        controlParamBean.setControlType("DIRECT_CONTROL"); //控制类型如直接控制
        SmartExecuteDevice.ControlParamBean.ActionsBean actionsBean = new SmartExecuteDevice.ControlParamBean.ActionsBean();
        actionsBean.setTimeExpand("0");
        // String.valueOf turns the scene code into text, e.g. code 12 becomes "12".
        actionsBean.setSceneNumber(String.valueOf(scene.getCode())); //情景编号
        // Always "1", matching the fixed state set above; model is not set for scene actions.
        actionsBean.setControlState(String.valueOf(1)); //情景操作状态
        controlParamBean.setActions(actionsBean);
        smartExecuteDevice.setControlParam(controlParamBean);//控制参数
        return smartExecuteDevice;
    }


    /**
     * @param device    设备
     * @param gatewayMc 网关mac
     * @param state     情景操作状态
     * @return 返回SceneExecuteDevice对象
     */
    public static SmartExecuteDevice getEmptySceneExecuteDeviceModel(Device device, String gatewayMc, int state, String ModelProgressDes, int ModelProgess, int type_PanelProgeress) {
        //获取空白场景执行设备数据
        SmartExecuteDevice smartExecuteDevice = new SmartExecuteDevice();
        // Mode action for a device. It stores modelIndex (9 mapped to -1) and the level, then
        // applies the same code-string branching as the percentage device builder and the same
        // infrared branches.
        smartExecuteDevice.setDeviceId(device.getId());//设备id
        String identify = device.getOdIndex() + device.getDeviceType() + device.getProductType();
        smartExecuteDevice.setIdentify(identify);//设备属性id
        //设备区域名称
        String titleDes = TextUtils.isEmpty(device.getRoomName()) ? device.getName() : device.getRoomName() + "-" + device.getName();
        smartExecuteDevice.setTitleDes(titleDes);
        smartExecuteDevice.setDeviceType(getDeviceType(identify)); //设备类型，如灯
        smartExecuteDevice.setPurpose("CONTROL"); //场景执行设备目标如：控制
        // Text is the mode description plus the level, e.g. "X" and 3 give "X | 3档".
        smartExecuteDevice.setStateDes(ModelProgressDes + " | " + type_PanelProgeress + "档");
        smartExecuteDevice.setState(state); // 设备操作状态

        smartExecuteDevice.setImgName(device.getImgUrl()); //设备图片
        SmartExecuteDevice.ControlParamBean controlParamBean = new SmartExecuteDevice.ControlParamBean();
        controlParamBean.setDeviceMac(device.getZigbeeMac());//设备mac
        controlParamBean.setGatewayMac(gatewayMc);//网关mac
        controlParamBean.setControlType("DIRECT_CONTROL"); //设备控制方式：控制方式直接控制
        SmartExecuteDevice.ControlParamBean.ActionsBean actionsBean = new SmartExecuteDevice.ControlParamBean.ActionsBean();
        // controlState is not set on this path except by the infrared branches for types 4 to 6.
        actionsBean.setTimeExpand("0");
        // Mode number 9 is stored as -1; every other number is stored unchanged, e.g. 5 stays 5.
        actionsBean.setModelIndex(ModelProgess == 9 ? -1 : ModelProgess);
        actionsBean.setDuration(type_PanelProgeress);
        // model "model" here marks a mode action, as in the group mode builder.
        actionsBean.setModel("model");

        String[] array = identify.split("_");

        if (device.getType() == 1) {
            // Matches the code before the first underscore directly, with the same groups as the
            // percentage device builder.
            switch (array[0]) {
                case "0FAA0702":
                case "0FAA0704":
                case "0FAA0602":
                case "0FAA0604":
                case "0FAB0202":
                    String[] split = device.getProductType().split("_");
                    if (split.length > 1)
                        actionsBean.setWayNumber(split[1]);
                    break;
                // "0FAA0B02" still switches the control type to AIMING_CONTROL or CLOSE_CONTROL
                // here, overriding DIRECT_CONTROL even for a mode action, and adds the fixed light
                // values.
                case "0FAA0B02":
                    actionsBean.setLightModel("1"); //灯光模式
                    actionsBean.setLighteness("255"); //色光亮度
                    actionsBean.setDelayedTime("0");//灯光调节时间
                    if (state == 1) {
                        controlParamBean.setControlType("AIMING_CONTROL"); //设备控制方式：，指令控制
                    } else {
                        controlParamBean.setControlType("CLOSE_CONTROL"); //设备控制方式：，指令控制
                    }
                    break;
                //开关控制类分别表示为开关控制
                case "0FE60209":
                case "0FE60210":
                case "0FE60211":
                    // SWITCH_STOP with OPEN for state 1, CLOSE otherwise.
                    controlParamBean.setControlType("SWITCH_STOP"); //设备控制方式：开关控制
                    actionsBean.setState(state == 1 ? "OPEN" : "CLOSE");
                    break;
                case "0FE60203":
                    controlParamBean.setControlType("CONTROL"); //设备控制方式：开关控制
                    actionsBean.setState(state == 1 ? "START" : "STOP");  //背景音乐：开启
                    String fhwiseId = device.getMusicRoomId();
                    if (!TextUtils.isEmpty(fhwiseId))
                        controlParamBean.setFhwiseId(fhwiseId);
                    break;
            }
        } else if (device.getType() > 3) {
            Gson gson = new Gson();
            // Types above 3 become INFRARED; the mode fields set above remain in the actions.
            smartExecuteDevice.setDeviceType("INFRARED");

            if (device.getType() == 4) {//空调控制合集
                smartExecuteDevice.setImgName(device.getImgUrl());
                controlParamBean.setControlType("AC_SWITCH_SEND");//空调开关控制
                // Type 4 is the only infrared type that sets a non-empty controlState here.
                actionsBean.setControlState(state == 1 ? "FF" : "00");
            }

            if (device.getType() == 5) {
                smartExecuteDevice.setImgName(device.getImgUrl());
                actionsBean.setControlState(""); //红外开关状态
                controlParamBean.setControlType("INFRARED_SEND");//设备控制方式：，指令控制
                if (!TextUtils.isEmpty(device.getInfraredBtns())) {
                    // Button JSON lookup as in the other builders; studyNumber stays unset when no
                    // button is numbered "1".
                    List<InfraredBtnBean> list = gson.fromJson(device.getInfraredBtns(), new TypeToken<List<InfraredBtnBean>>() {
                    }.getType());
                    for (InfraredBtnBean bean : list) {
                        if (bean.getOrderNumber().equals("1")) {
                            actionsBean.setStudyNumber(String.valueOf(bean.getCode()));
                            break;
                        }
                    }
                }
            }
            if (device.getType() == 6) {
                smartExecuteDevice.setImgName(device.getImgUrl());
                actionsBean.setControlState(""); //红外开关状态
                controlParamBean.setControlType("INFRARED_SEND");//设备控制方式：，指令控制
                if (!TextUtils.isEmpty(device.getInfraredBtns())) {
                    List<InfraredBtnBean> list = gson.fromJson(device.getInfraredBtns(), new TypeToken<List<InfraredBtnBean>>() {
                    }.getType());
                    for (InfraredBtnBean bean : list) {
                        if (bean.getOrderNumber().equals("1")) {
                            actionsBean.setStudyNumber(String.valueOf(bean.getCode()));
                            break;
                        }
                    }
                }
            } else if (device.getType() == 7) {
                smartExecuteDevice.setImgName("air");
                smartExecuteDevice.setIdentify("0FE60207");
                smartExecuteDevice.setDeviceType("INFRARED");
                smartExecuteDevice.setImgName(device.getImgUrl());
                // Type 7 keeps the device's own MAC and switches only between open and close.
                controlParamBean.setControlType(state == 1 ? "CENTRAL_AC_OPEN" : "CENTRAL_AC_CLOSE");
            }
        }
        controlParamBean.setActions(actionsBean);
        smartExecuteDevice.setControlParam(controlParamBean);//控制参数
        return smartExecuteDevice;
    }


    /**
     * @param device           设备
     * @param gatewayMc        网关mac
     * @param state            情景操作状态
     * @param ModelProgressDes 模式描述
     * @param ModelProgess     模式编号
     * @return 返回SceneExecuteDevice对象
     */
    public static SmartExecuteDevice getEmptySceneExecuteLampModel(Device device, String gatewayMc, int state, String ModelProgressDes, int ModelProgess) {
        //获取空白场景执行设备数据
        SmartExecuteDevice smartExecuteDevice = new SmartExecuteDevice();
        // Like the device mode builder but without a level: the state text is exactly
        // ModelProgressDes and ModelProgess is stored as given, so 9 stays 9 here.
        smartExecuteDevice.setDeviceId(device.getId());//设备id
        String identify = device.getOdIndex() + device.getDeviceType() + device.getProductType();
        smartExecuteDevice.setIdentify(identify);//设备属性id
        //设备区域名称
        String titleDes = TextUtils.isEmpty(device.getRoomName()) ? device.getName() : device.getRoomName() + "-" + device.getName();
        smartExecuteDevice.setTitleDes(titleDes);
        smartExecuteDevice.setDeviceType(getDeviceType(identify)); //设备类型，如灯
        smartExecuteDevice.setPurpose("CONTROL"); //场景执行设备目标如：控制
        // Text is the description alone, with no level suffix.
        smartExecuteDevice.setStateDes(ModelProgressDes);
        smartExecuteDevice.setState(state); // 设备操作状态
        smartExecuteDevice.setImgName(device.getImgUrl()); //设备图片
        SmartExecuteDevice.ControlParamBean controlParamBean = new SmartExecuteDevice.ControlParamBean();
        controlParamBean.setDeviceMac(device.getZigbeeMac());//设备mac
        controlParamBean.setGatewayMac(gatewayMc);//网关mac
        controlParamBean.setControlType("DIRECT_CONTROL"); //设备控制方式：控制方式直接控制
        SmartExecuteDevice.ControlParamBean.ActionsBean actionsBean = new SmartExecuteDevice.ControlParamBean.ActionsBean();
        actionsBean.setTimeExpand("0");
        // No 9-to-minus-1 mapping here, unlike the two builders that also take a level.
        actionsBean.setModelIndex(ModelProgess); //模式编号
        // controlState is not set unless an infrared branch sets it.
        actionsBean.setModel("model"); //模式

        // The prefix before the first underscore is matched against the index table below.
        String[] array = identify.split("_");


        // This table has no entry for "0FAA0B02", so that code leaves j at -1 and keeps
        // DIRECT_CONTROL. Indices 5 to 8 here stand for different codes than in the on/off
        // builders above.
        int j = -1;
        if (device.getType() == 1) {
            switch (array[0]) {
                case "0FAA0702":
                    j = 0;
                    break;
                case "0FAA0704":
                    j = 1;
                    break;
                case "0FAA0602":
                    j = 2;
                    break;
                case "0FAA0604":
                    j = 3;
                    break;
                case "0FAB0202":
                    j = 4;
                    break;
                case "0FE60209":
                    j = 5;
                    break;
                case "0FE60210":
                    j = 6;
                    break;
                case "0FE60211":
                    j = 7;
                    break;
                case "0FE60203":
                    j = 8;
                    break;
            }
            // 0 to 4 add the way number, 5 to 7 switch-stop control, and 8 the background music
            // fields.
            switch (j) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    // Example: productType "04_1" gives wayNumber "1".
                    String[] split = device.getProductType().split("_");
                    if (split.length > 1)
                        actionsBean.setWayNumber(split[1]);
                    break;
                //开关控制类分别表示为开关控制
                case 5:
                case 6:
                case 7:
                    // The three "0FE602…" codes at 5 to 7 get SWITCH_STOP with OPEN for state 1
                    // and CLOSE otherwise.
                    controlParamBean.setControlType("SWITCH_STOP"); //设备控制方式：开关控制
                    actionsBean.setState(state == 1 ? "OPEN" : "CLOSE");
                    break;
                case 8:
                    controlParamBean.setControlType("CONTROL"); //设备控制方式：开关控制
                    actionsBean.setState(state == 1 ? "START" : "STOP");  //背景音乐：开启
                    String fhwiseId = device.getMusicRoomId();
                    if (!TextUtils.isEmpty(fhwiseId))
                        controlParamBean.setFhwiseId(fhwiseId);
                    break;
            }
        } else if (device.getType() > 3) {
            Gson gson = new Gson();
            // Infrared types above 3 get the label INFRARED.
            smartExecuteDevice.setDeviceType("INFRARED");
            if (device.getType() == 4) {//空调控制合集
                smartExecuteDevice.setImgName(device.getImgUrl());
                controlParamBean.setControlType("AC_SWITCH_SEND");//空调开关控制
                actionsBean.setControlState(state == 1 ? "FF" : "00");
            }

            if (device.getType() == 5) {
                smartExecuteDevice.setImgName(device.getImgUrl());
                actionsBean.setControlState(""); //红外开关状态
                controlParamBean.setControlType("INFRARED_SEND");//设备控制方式：，指令控制
                if (!TextUtils.isEmpty(device.getInfraredBtns())) {
                    // Learned code taken from the first button numbered "1".
                    List<InfraredBtnBean> list = gson.fromJson(device.getInfraredBtns(), new TypeToken<List<InfraredBtnBean>>() {
                    }.getType());
                    for (InfraredBtnBean bean : list) {
                        if (bean.getOrderNumber().equals("1")) {
                            actionsBean.setStudyNumber(String.valueOf(bean.getCode()));
                            break;
                        }
                    }
                }
            }
            if (device.getType() == 6) {
                smartExecuteDevice.setImgName(device.getImgUrl());
                actionsBean.setControlState(""); //红外开关状态
                controlParamBean.setControlType("INFRARED_SEND");//设备控制方式：，指令控制
                if (!TextUtils.isEmpty(device.getInfraredBtns())) {
                    List<InfraredBtnBean> list = gson.fromJson(device.getInfraredBtns(), new TypeToken<List<InfraredBtnBean>>() {
                    }.getType());
                    for (InfraredBtnBean bean : list) {
                        if (bean.getOrderNumber().equals("1")) {
                            actionsBean.setStudyNumber(String.valueOf(bean.getCode()));
                            break;
                        }
                    }
                }
            } else if (device.getType() == 7) {
                smartExecuteDevice.setImgName("air");
                smartExecuteDevice.setIdentify("0FE60207");
                smartExecuteDevice.setDeviceType("INFRARED");
                smartExecuteDevice.setImgName(device.getImgUrl());
                // CENTRAL_AC_OPEN for state 1, CENTRAL_AC_CLOSE for anything else.
                controlParamBean.setControlType(state == 1 ? "CENTRAL_AC_OPEN" : "CENTRAL_AC_CLOSE");
            }
        }
        controlParamBean.setActions(actionsBean);
        smartExecuteDevice.setControlParam(controlParamBean);//控制参数
        return smartExecuteDevice;
    }

    /**
     * @param group            分组
     * @param gatewayMc        网关mac
     * @param state            操作状态
     * @param ModelProgressDes 模式描述
     * @param ModelProgess     模式编号
     * @return 返回SceneExecuteDevice对象
     */
    public static SmartExecuteDevice getEmptySceneExecuteLampModelGroup(Group group, String gatewayMc, int state, String ModelProgressDes, int ModelProgess) {
        //获取空白场景执行设备数据
        SmartExecuteDevice smartExecuteDevice = new SmartExecuteDevice();
        // Group mode action. Unlike most group builders it sets identify to "Group", does not set
        // the device MAC and uses image group_03; there is no per-type branching.
        smartExecuteDevice.setDeviceId(group.getId());//设分组id
        String identify = "Group";
        String titleDes = group.getName();
        smartExecuteDevice.setIdentify(identify);//设备属性id
        smartExecuteDevice.setTitleDes(titleDes);
        smartExecuteDevice.setDeviceType(getDeviceType("Group")); //设备类型，如灯
        smartExecuteDevice.setPurpose("CONTROL"); //场景执行设备目标如：控制
        // Text is the mode description alone.
        smartExecuteDevice.setStateDes(ModelProgressDes);
        smartExecuteDevice.setState(state); // 设备操作状态
        smartExecuteDevice.setImgName("group_03"); //设备图片
        SmartExecuteDevice.ControlParamBean controlParamBean = new SmartExecuteDevice.ControlParamBean();
        controlParamBean.setGatewayMac(gatewayMc);//网关mac
        // Control type "Group", matching the other "Group"-typed group builders.
        controlParamBean.setControlType("Group"); //设备控制方式：分组控制
        SmartExecuteDevice.ControlParamBean.ActionsBean actionsBean = new SmartExecuteDevice.ControlParamBean.ActionsBean();
        actionsBean.setTimeExpand("0");
        // Mode number stored as given, with no 9-to-minus-1 mapping.
        actionsBean.setModelIndex(ModelProgess); //模式编号
        actionsBean.setModel("model"); //模式
        controlParamBean.setActions(actionsBean);
        smartExecuteDevice.setControlParam(controlParamBean);//控制参数
        return smartExecuteDevice;
    }


    /**
     * @param device              设备
     * @param gatewayMc           网关mac
     * @param state               操作状态
     * @param type_PanelColorR
     * @param type_PanelColorG
     * @param type_PanelColorB
     * @param panelColorMode      颜色模式
     * @param bst_PanelProgeress  亮度
     * @param type_PanelProgeress 档位
     * @return 返回SceneExecuteDevice对象
     */
    public static SmartExecuteDevice getEmptySceneExecuteLampControl(Device device, String gatewayMc, int state, int type_PanelColorR, int type_PanelColorG, int type_PanelColorB, int panelColorMode, int bst_PanelProgeress, int type_PanelProgeress) {
        //获取空白场景执行设备数据
        SmartExecuteDevice smartExecuteDevice = new SmartExecuteDevice();
        // Colour light action: the R, G and B values, colour mode, brightness and level are copied
        // into the actions unchanged for any state, and the text shows brightness and level only
        // when state is 1.
        smartExecuteDevice.setDeviceId(device.getId());//设备id
        String identify = device.getOdIndex() + device.getDeviceType() + device.getProductType();
        smartExecuteDevice.setIdentify(identify);//设备属性id
        //设备区域名称
        String titleDes = TextUtils.isEmpty(device.getRoomName()) ? device.getName() : device.getRoomName() + "-" + device.getName();
        smartExecuteDevice.setTitleDes(titleDes);
        smartExecuteDevice.setDeviceType(getDeviceType(identify)); //设备类型，如灯
        smartExecuteDevice.setPurpose("CONTROL"); //场景执行设备目标如：控制
        // State 1 gives e.g. "亮度80% | 3档" for brightness 80 and level 3; any other state gives "关闭
        // | 3档".
        smartExecuteDevice.setStateDes(state == 1 ? "亮度" + bst_PanelProgeress + "% | " + type_PanelProgeress + "档" : "关闭 | " + type_PanelProgeress + "档");//设备操作状态描述
        smartExecuteDevice.setState(state); // 设备操作状态
        smartExecuteDevice.setImgName(device.getImgUrl()); //设备图片
        SmartExecuteDevice.ControlParamBean controlParamBean = new SmartExecuteDevice.ControlParamBean();
        controlParamBean.setDeviceMac(device.getZigbeeMac());//设备mac
        controlParamBean.setGatewayMac(gatewayMc);//网关mac
        controlParamBean.setControlType("DIRECT_CONTROL"); //设备控制方式：控制方式直接控制
        SmartExecuteDevice.ControlParamBean.ActionsBean actionsBean = new SmartExecuteDevice.ControlParamBean.ActionsBean();
        actionsBean.setTimeExpand("0");
        actionsBean.setModel("control");
        // R, G and B are passed through as given, with no range check or clamping.
        actionsBean.setColorR(type_PanelColorR); //色光R
        actionsBean.setColorG(type_PanelColorG); //色光G
        actionsBean.setColorB(type_PanelColorB); //色光B
        // The level argument is stored as duration.
        actionsBean.setDuration(type_PanelProgeress); //灯光渐变时间
        // Brightness is sent as given for both on and off, unlike the colour-temperature builder
        // that forces 1 when off.
        actionsBean.setSetBrightness(bst_PanelProgeress); //亮度
        actionsBean.setColorMode(panelColorMode); //颜色模式
        // controlState is the state as text unless an infrared branch replaces it.
        actionsBean.setControlState(String.valueOf(state));

        String[] array = identify.split("_");
        int j = -1;
        if (device.getType() == 1) {
            // Same table as the lamp mode builder: "0FAA0B02" is not listed, so it keeps
            // DIRECT_CONTROL and gets no fixed light values.
            switch (array[0]) {
                case "0FAA0702":
                    j = 0;
                    break;
                case "0FAA0704":
                    j = 1;
                    break;
                case "0FAA0602":
                    j = 2;
                    break;
                case "0FAA0604":
                    j = 3;
                    break;
                case "0FAB0202":
                    j = 4;
                    break;
                case "0FE60209":
                    j = 5;
                    break;
                case "0FE60210":
                    j = 6;
                    break;
                case "0FE60211":
                    j = 7;
                    break;
                case "0FE60203":
                    j = 8;
                    break;
            }
            switch (j) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    // Way number from productType after its first underscore.
                    String[] split = device.getProductType().split("_");
                    if (split.length > 1)
                        actionsBean.setWayNumber(split[1]);
                    break;
                //开关控制类分别表示为开关控制
                case 5:
                case 6:
                case 7:
                    // SWITCH_STOP for indices 5 to 7, with OPEN only for state 1.
                    controlParamBean.setControlType("SWITCH_STOP"); //设备控制方式：开关控制
                    actionsBean.setState(state == 1 ? "OPEN" : "CLOSE");
                    break;
                case 8:
                    controlParamBean.setControlType("CONTROL"); //设备控制方式：开关控制
                    actionsBean.setState(state == 1 ? "START" : "STOP");  //背景音乐：开启
                    String fhwiseId = device.getMusicRoomId();
                    if (!TextUtils.isEmpty(fhwiseId))
                        controlParamBean.setFhwiseId(fhwiseId);
                    break;
            }
        } else if (device.getType() > 3) {
            Gson gson = new Gson();
            // Types above 3 become INFRARED; the colour fields set above remain in the actions.
            smartExecuteDevice.setDeviceType("INFRARED");
            if (device.getType() == 4) {//空调控制合集
                smartExecuteDevice.setImgName(device.getImgUrl());
                controlParamBean.setControlType("AC_SWITCH_SEND");//空调开关控制
                // Type 4 replaces controlState with "FF" or "00".
                actionsBean.setControlState(state == 1 ? "FF" : "00");
            }
            if (device.getType() == 5) {
                smartExecuteDevice.setImgName(device.getImgUrl());
                actionsBean.setControlState(""); //红外开关状态
                controlParamBean.setControlType("INFRARED_SEND");//设备控制方式：，指令控制
                if (!TextUtils.isEmpty(device.getInfraredBtns())) {
                    // Button JSON lookup for the learned code.
                    List<InfraredBtnBean> list = gson.fromJson(device.getInfraredBtns(), new TypeToken<List<InfraredBtnBean>>() {
                    }.getType());
                    for (InfraredBtnBean bean : list) {
                        if (bean.getOrderNumber().equals("1")) {
                            actionsBean.setStudyNumber(String.valueOf(bean.getCode()));
                            break;
                        }
                    }
                }
            }
            if (device.getType() == 6) {
                smartExecuteDevice.setImgName(device.getImgUrl());
                actionsBean.setControlState(""); //红外开关状态
                controlParamBean.setControlType("INFRARED_SEND");//设备控制方式：，指令控制
                if (!TextUtils.isEmpty(device.getInfraredBtns())) {
                    List<InfraredBtnBean> list = gson.fromJson(device.getInfraredBtns(), new TypeToken<List<InfraredBtnBean>>() {
                    }.getType());
                    for (InfraredBtnBean bean : list) {
                        if (bean.getOrderNumber().equals("1")) {
                            actionsBean.setStudyNumber(String.valueOf(bean.getCode()));
                            break;
                        }
                    }
                }
            } else if (device.getType() == 7) {
                smartExecuteDevice.setImgName("air");
                smartExecuteDevice.setIdentify("0FE60207");
                smartExecuteDevice.setDeviceType("INFRARED");
                smartExecuteDevice.setImgName(device.getImgUrl());
                // Type 7 keeps the device MAC from the start of the method.
                controlParamBean.setControlType(state == 1 ? "CENTRAL_AC_OPEN" : "CENTRAL_AC_CLOSE");
            }
        }
        controlParamBean.setActions(actionsBean);
        smartExecuteDevice.setControlParam(controlParamBean);//控制参数
        return smartExecuteDevice;
    }

    /**
     * @param group               分组
     * @param gatewayMc           网关mac
     * @param state               操作状态
     * @param type_PanelColorR
     * @param type_PanelColorG
     * @param type_PanelColorB
     * @param panelColorMode      颜色模式
     * @param bst_PanelProgeress  亮度
     * @param type_PanelProgeress 档位
     * @return 返回SceneExecuteDevice对象
     */
    public static SmartExecuteDevice getEmptySceneExecuteLampGroupControl(Group group, String gatewayMc, int state, int type_PanelColorR, int type_PanelColorG, int type_PanelColorB, int panelColorMode, int bst_PanelProgeress, int type_PanelProgeress) {
        //获取空白场景执行设备数据
        SmartExecuteDevice smartExecuteDevice = new SmartExecuteDevice();
        // Group version of the colour action: same actions and text as the device version, but
        // control type DIRECT_CONTROL rather than "Group", no device MAC and no per-type
        // branching.
        smartExecuteDevice.setDeviceId(group.getId());//分组id
        String identify = "Group";
        smartExecuteDevice.setIdentify(identify);//设备属性id
        //设备区域名称
        String titleDes = group.getName();
        smartExecuteDevice.setTitleDes(titleDes);
        smartExecuteDevice.setDeviceType(getDeviceType("Group")); //设备类型，如灯
        smartExecuteDevice.setPurpose("CONTROL"); //场景执行设备目标如：控制
        // Same text rule as the device version, e.g. brightness 70 and level 1 give "亮度70% | 1档".
        smartExecuteDevice.setStateDes(state == 1 ? "亮度" + bst_PanelProgeress + "% | " + type_PanelProgeress + "档" : "关闭 | " + type_PanelProgeress + "档");//设备操作状态描述
        smartExecuteDevice.setState(state); // 设备操作状态
        smartExecuteDevice.setImgName("group_03"); //设备图片
        SmartExecuteDevice.ControlParamBean controlParamBean = new SmartExecuteDevice.ControlParamBean();
        controlParamBean.setGatewayMac(gatewayMc);//网关mac
        // DIRECT_CONTROL is the only control type set, since no branch follows.
        controlParamBean.setControlType("DIRECT_CONTROL"); //设备控制方式：控制方式直接控制
        SmartExecuteDevice.ControlParamBean.ActionsBean actionsBean = new SmartExecuteDevice.ControlParamBean.ActionsBean();
        actionsBean.setTimeExpand("0");
        actionsBean.setModel("control");
        // R, G and B are copied unchanged.
        actionsBean.setColorR(type_PanelColorR); //色光R
        actionsBean.setColorG(type_PanelColorG); //色光G
        actionsBean.setColorB(type_PanelColorB); //色光B
        actionsBean.setDuration(type_PanelProgeress); //灯光渐变时间
        actionsBean.setSetBrightness(bst_PanelProgeress); //亮度
        actionsBean.setColorMode(panelColorMode); //颜色模式
        // controlState is the state as text, e.g. 0 becomes "0".
        actionsBean.setControlState(String.valueOf(state));

        controlParamBean.setActions(actionsBean);
        smartExecuteDevice.setControlParam(controlParamBean);//控制参数
        return smartExecuteDevice;
    }


    /**
     * @param device              设备
     * @param gatewayMc           网关mac
     * @param state               操作状态
     * @param panelColorMode      颜色模式
     * @param bst_PanelProgeress  亮度
     * @param type_PanelProgeress 档位
     * @return 返回SceneExecuteDevice对象
     */
    public static SmartExecuteDevice getEmptySceneExecuteLampControlColorW(Device device, String gatewayMc, int state, int panelColorMode, int bst_PanelProgeress, int type_PanelProgeress) {
        //获取空白场景执行设备数据
        SmartExecuteDevice smartExecuteDevice = new SmartExecuteDevice();
        // Same as the RGB light builder without the R, G and B fields; colour mode, brightness and
        // level are copied unchanged, followed by the same per-type branching.
        smartExecuteDevice.setDeviceId(device.getId());//设备id
        String identify = device.getOdIndex() + device.getDeviceType() + device.getProductType();
        smartExecuteDevice.setIdentify(identify);//设备属性id
        //设备区域名称
        String titleDes = TextUtils.isEmpty(device.getRoomName()) ? device.getName() : device.getRoomName() + "-" + device.getName();
        smartExecuteDevice.setTitleDes(titleDes);
        smartExecuteDevice.setDeviceType(getDeviceType(identify)); //设备类型，如灯
        smartExecuteDevice.setPurpose("CONTROL"); //场景执行设备目标如：控制
        // State 1 shows brightness and level, e.g. 40 and 2 give "亮度40% | 2档"; otherwise "关闭 |
        // 2档".
        smartExecuteDevice.setStateDes(state == 1 ? "亮度" + bst_PanelProgeress + "% | " + type_PanelProgeress + "档" : "关闭 | " + type_PanelProgeress + "档");//设备操作状态描述
        smartExecuteDevice.setState(state); // 设备操作状态
        smartExecuteDevice.setImgName(device.getImgUrl()); //设备图片
        SmartExecuteDevice.ControlParamBean controlParamBean = new SmartExecuteDevice.ControlParamBean();
        controlParamBean.setDeviceMac(device.getZigbeeMac());//设备mac
        controlParamBean.setGatewayMac(gatewayMc);//网关mac
        controlParamBean.setControlType("DIRECT_CONTROL"); //设备控制方式：控制方式直接控制
        SmartExecuteDevice.ControlParamBean.ActionsBean actionsBean = new SmartExecuteDevice.ControlParamBean.ActionsBean();
        actionsBean.setTimeExpand("0");
        actionsBean.setModel("control");
        // Level stored as duration, brightness as given, for both on and off.
        actionsBean.setDuration(type_PanelProgeress); //灯光渐变时间
        actionsBean.setSetBrightness(bst_PanelProgeress); //亮度
        actionsBean.setColorMode(panelColorMode); //颜色模式
        actionsBean.setControlState(String.valueOf(state));

        String[] array = identify.split("_");
        int j = -1;
        if (device.getType() == 1) {
            // Same index table as the RGB builder; "0FAA0B02" is not listed here either.
            switch (array[0]) {
                case "0FAA0702":
                    j = 0;
                    break;
                case "0FAA0704":
                    j = 1;
                    break;
                case "0FAA0602":
                    j = 2;
                    break;
                case "0FAA0604":
                    j = 3;
                    break;
                case "0FAB0202":
                    j = 4;
                    break;
                case "0FE60209":
                    j = 5;
                    break;
                case "0FE60210":
                    j = 6;
                    break;
                case "0FE60211":
                    j = 7;
                    break;
                case "0FE60203":
                    j = 8;
                    break;
            }
            switch (j) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    // Way number from productType after its first underscore, unset when there is
                    // none.
                    String[] split = device.getProductType().split("_");
                    if (split.length > 1)
                        actionsBean.setWayNumber(split[1]);
                    break;
                //开关控制类分别表示为开关控制
                case 5:
                case 6:
                case 7:
                    // SWITCH_STOP with OPEN for state 1, CLOSE otherwise.
                    controlParamBean.setControlType("SWITCH_STOP"); //设备控制方式：开关控制
                    actionsBean.setState(state == 1 ? "OPEN" : "CLOSE");
                    break;
                case 8:
                    controlParamBean.setControlType("CONTROL"); //设备控制方式：开关控制
                    actionsBean.setState(state == 1 ? "START" : "STOP");  //背景音乐：开启
                    String fhwiseId = device.getMusicRoomId();
                    if (!TextUtils.isEmpty(fhwiseId))
                        controlParamBean.setFhwiseId(fhwiseId);
                    break;
            }
        } else if (device.getType() > 3) {
            Gson gson = new Gson();
            // Types above 3 are labelled INFRARED.
            smartExecuteDevice.setDeviceType("INFRARED");
            if (device.getType() == 4) {//空调控制合集
                smartExecuteDevice.setImgName(device.getImgUrl());
                controlParamBean.setControlType("AC_SWITCH_SEND");//空调开关控制
                actionsBean.setControlState(state == 1 ? "FF" : "00");
            }
            if (device.getType() == 5) {
                smartExecuteDevice.setImgName(device.getImgUrl());
                actionsBean.setControlState(""); //红外开关状态
                controlParamBean.setControlType("INFRARED_SEND");//设备控制方式：，指令控制
                if (!TextUtils.isEmpty(device.getInfraredBtns())) {
                    // Learned code from the button numbered "1", if present.
                    List<InfraredBtnBean> list = gson.fromJson(device.getInfraredBtns(), new TypeToken<List<InfraredBtnBean>>() {
                    }.getType());
                    for (InfraredBtnBean bean : list) {
                        if (bean.getOrderNumber().equals("1")) {
                            actionsBean.setStudyNumber(String.valueOf(bean.getCode()));
                            break;
                        }
                    }
                }
            }
            if (device.getType() == 6) {
                smartExecuteDevice.setImgName(device.getImgUrl());
                actionsBean.setControlState(""); //红外开关状态
                controlParamBean.setControlType("INFRARED_SEND");//设备控制方式：，指令控制
                if (!TextUtils.isEmpty(device.getInfraredBtns())) {
                    List<InfraredBtnBean> list = gson.fromJson(device.getInfraredBtns(), new TypeToken<List<InfraredBtnBean>>() {
                    }.getType());
                    for (InfraredBtnBean bean : list) {
                        if (bean.getOrderNumber().equals("1")) {
                            actionsBean.setStudyNumber(String.valueOf(bean.getCode()));
                            break;
                        }
                    }
                }
            } else if (device.getType() == 7) {
                smartExecuteDevice.setImgName("air");
                smartExecuteDevice.setIdentify("0FE60207");
                smartExecuteDevice.setDeviceType("INFRARED");
                smartExecuteDevice.setImgName(device.getImgUrl());
                // Type 7 switches between central-air open and close only.
                controlParamBean.setControlType(state == 1 ? "CENTRAL_AC_OPEN" : "CENTRAL_AC_CLOSE");
            }
        }
        controlParamBean.setActions(actionsBean);
        smartExecuteDevice.setControlParam(controlParamBean);//控制参数
        return smartExecuteDevice;
    }


    /**
     * @param group               分组
     * @param gatewayMc           网关mac
     * @param state               操作状态
     * @param panelColorMode      颜色模式
     * @param bst_PanelProgeress  亮度
     * @param type_PanelProgeress 档位
     * @return 返回SceneExecuteDevice对象
     */
    public static SmartExecuteDevice getEmptySceneExecuteLampGroupControlColorW(Group group, String gatewayMc, int state, int panelColorMode, int bst_PanelProgeress, int type_PanelProgeress) {
        //获取空白场景执行设备数据
        SmartExecuteDevice smartExecuteDevice = new SmartExecuteDevice();
        // Group counterpart of getEmptySceneExecuteLampControlColorW, with the same text and
        // action fields but no device MAC and no per-type branching.
        smartExecuteDevice.setDeviceId(group.getId());//分组id
        String identify = "Group";
        smartExecuteDevice.setIdentify(identify);//设备属性id
        //设备区域名称
        String titleDes = group.getName();
        smartExecuteDevice.setTitleDes(titleDes);
        smartExecuteDevice.setDeviceType(getDeviceType("Group")); //设备类型，如灯
        smartExecuteDevice.setPurpose("CONTROL"); //场景执行设备目标如：控制
        // State 1 shows brightness and level; any other state shows "关闭 | " plus the level.
        smartExecuteDevice.setStateDes(state == 1 ? "亮度" + bst_PanelProgeress + "% | " + type_PanelProgeress + "档" : "关闭 | " + type_PanelProgeress + "档");//设备操作状态描述
        smartExecuteDevice.setState(state); // 设备操作状态
        smartExecuteDevice.setImgName("group_03"); //设备图片
        SmartExecuteDevice.ControlParamBean controlParamBean = new SmartExecuteDevice.ControlParamBean();
        controlParamBean.setGatewayMac(gatewayMc);//网关mac
        // DIRECT_CONTROL rather than "Group", as in the other lamp group builders.
        controlParamBean.setControlType("DIRECT_CONTROL"); //设备控制方式：控制方式直接控制
        SmartExecuteDevice.ControlParamBean.ActionsBean actionsBean = new SmartExecuteDevice.ControlParamBean.ActionsBean();
        actionsBean.setTimeExpand("0");
        actionsBean.setModel("control");
        actionsBean.setDuration(type_PanelProgeress); //灯光渐变时间
        // Brightness is sent as given whatever the state.
        actionsBean.setSetBrightness(bst_PanelProgeress); //亮度
        actionsBean.setColorMode(panelColorMode); //颜色模式
        actionsBean.setControlState(String.valueOf(state));

        controlParamBean.setActions(actionsBean);
        smartExecuteDevice.setControlParam(controlParamBean);//控制参数
        return smartExecuteDevice;
    }

    /**
     * @param device      设备
     * @param gatewayMc   网关mac
     * @param state       操作状态
     * @param progressNum 档位
     * @return 返回SceneExecuteDevice对象
     */
    public static SmartExecuteDevice getEmptySceneExecuteLampControl(Device device, String gatewayMc, int state, int progressNum) {
        //获取空白场景执行设备数据
        SmartExecuteDevice smartExecuteDevice = new SmartExecuteDevice();
        // Plain on/off with a level: the level appears in both texts, e.g. 2 gives "开启 | 2档" or
        // "关闭 | 2档", and goes into duration.
        smartExecuteDevice.setDeviceId(device.getId());//设备id
        String identify = device.getOdIndex() + device.getDeviceType() + device.getProductType();
        smartExecuteDevice.setIdentify(identify);//设备属性id
        //设备区域名称
        String titleDes = TextUtils.isEmpty(device.getRoomName()) ? device.getName() : device.getRoomName() + "-" + device.getName();
        smartExecuteDevice.setTitleDes(titleDes);
        smartExecuteDevice.setDeviceType(getDeviceType(identify)); //设备类型，如灯
        smartExecuteDevice.setPurpose("CONTROL"); //场景执行设备目标如：控制
        // Unlike the other on/off builders, the level is shown for every device, not only for
        // particular od values.
        smartExecuteDevice.setStateDes(state == 1 ? "开启 | " + progressNum + "档" : "关闭 | " + progressNum + "档");//设备操作状态描述
        smartExecuteDevice.setState(state); // 设备操作状态
        smartExecuteDevice.setImgName(device.getImgUrl()); //设备图片
        SmartExecuteDevice.ControlParamBean controlParamBean = new SmartExecuteDevice.ControlParamBean();
        controlParamBean.setDeviceMac(device.getZigbeeMac());//设备mac
        controlParamBean.setGatewayMac(gatewayMc);//网关mac
        controlParamBean.setControlType("DIRECT_CONTROL"); //设备控制方式：控制方式直接控制
        SmartExecuteDevice.ControlParamBean.ActionsBean actionsBean = new SmartExecuteDevice.ControlParamBean.ActionsBean();
        actionsBean.setTimeExpand("0");
        actionsBean.setModel("control");
        // The level is sent in duration for both on and off.
        actionsBean.setDuration(progressNum); //档位
        actionsBean.setControlState(String.valueOf(state));

        // The prefix before the first underscore is matched against the index table below.
        String[] array = identify.split("_");
        int j = -1;
        if (device.getType() == 1) {
            // Same table as the other lamp builders, without "0FAA0B02".
            switch (array[0]) {
                case "0FAA0702":
                    j = 0;
                    break;
                case "0FAA0704":
                    j = 1;
                    break;
                case "0FAA0602":
                    j = 2;
                    break;
                case "0FAA0604":
                    j = 3;
                    break;
                case "0FAB0202":
                    j = 4;
                    break;
                case "0FE60209":
                    j = 5;
                    break;
                case "0FE60210":
                    j = 6;
                    break;
                case "0FE60211":
                    j = 7;
                    break;
                case "0FE60203":
                    j = 8;
                    break;
            }
            switch (j) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    // Way number from productType after its first underscore.
                    String[] split = device.getProductType().split("_");
                    if (split.length > 1)
                        actionsBean.setWayNumber(split[1]);
                    break;
                //开关控制类分别表示为开关控制
                case 5:
                case 6:
                case 7:
                    // Indices 5 to 7 get SWITCH_STOP with OPEN for state 1.
                    controlParamBean.setControlType("SWITCH_STOP"); //设备控制方式：开关控制
                    actionsBean.setState(state == 1 ? "OPEN" : "CLOSE");
                    break;
                case 8:
                    // Index 8 sends START or STOP and forwards a non-empty music room id.
                    controlParamBean.setControlType("CONTROL"); //设备控制方式：开关控制
                    actionsBean.setState(state == 1 ? "START" : "STOP");  //背景音乐：开启
                    String fhwiseId = device.getMusicRoomId();
                    if (!TextUtils.isEmpty(fhwiseId))
                        controlParamBean.setFhwiseId(fhwiseId);
                    break;
            }
        } else if (device.getType() > 3) {
            Gson gson = new Gson();
            // Infrared types above 3 lose the getDeviceType label.
            smartExecuteDevice.setDeviceType("INFRARED");
            if (device.getType() == 4) {//空调控制合集
                smartExecuteDevice.setImgName(device.getImgUrl());
                controlParamBean.setControlType("AC_SWITCH_SEND");//空调开关控制
                actionsBean.setControlState(state == 1 ? "FF" : "00");
            }
            if (device.getType() == 5) {
                smartExecuteDevice.setImgName(device.getImgUrl());
                actionsBean.setControlState(""); //红外开关状态
                controlParamBean.setControlType("INFRARED_SEND");//设备控制方式：，指令控制
                if (!TextUtils.isEmpty(device.getInfraredBtns())) {
                    // Learned code from the first button numbered "1".
                    List<InfraredBtnBean> list = gson.fromJson(device.getInfraredBtns(), new TypeToken<List<InfraredBtnBean>>() {
                    }.getType());
                    for (InfraredBtnBean bean : list) {
                        if (bean.getOrderNumber().equals("1")) {
                            actionsBean.setStudyNumber(String.valueOf(bean.getCode()));
                            break;
                        }
                    }
                }
            }
            if (device.getType() == 6) {
                smartExecuteDevice.setImgName(device.getImgUrl());
                actionsBean.setControlState(""); //红外开关状态
                controlParamBean.setControlType("INFRARED_SEND");//设备控制方式：，指令控制
                if (!TextUtils.isEmpty(device.getInfraredBtns())) {
                    List<InfraredBtnBean> list = gson.fromJson(device.getInfraredBtns(), new TypeToken<List<InfraredBtnBean>>() {
                    }.getType());
                    for (InfraredBtnBean bean : list) {
                        if (bean.getOrderNumber().equals("1")) {
                            actionsBean.setStudyNumber(String.valueOf(bean.getCode()));
                            break;
                        }
                    }
                }
            } else if (device.getType() == 7) {
                smartExecuteDevice.setImgName("air");
                smartExecuteDevice.setIdentify("0FE60207");
                smartExecuteDevice.setDeviceType("INFRARED");
                smartExecuteDevice.setImgName(device.getImgUrl());
                // Type 7 sends only the central-air open or close control type.
                controlParamBean.setControlType(state == 1 ? "CENTRAL_AC_OPEN" : "CENTRAL_AC_CLOSE");
            }
        }
        controlParamBean.setActions(actionsBean);
        smartExecuteDevice.setControlParam(controlParamBean);//控制参数
        return smartExecuteDevice;
    }


    /**
     * @param group       分组
     * @param gatewayMc   网关mac
     * @param state       操作状态
     * @param progressNum 档位
     * @return 返回SceneExecuteDevice对象
     */
    public static SmartExecuteDevice getEmptySceneExecuteLampControlGroup(Group group, String gatewayMc, int state, int progressNum) {
        //获取空白场景执行设备数据
        SmartExecuteDevice smartExecuteDevice = new SmartExecuteDevice();
        smartExecuteDevice.setDeviceId(group.getId());//分组id
        // The group id, identify, title and gateway mac describe this group command.
        String identify = "Group";
        String titleDes = group.getName();
        // identify is the fixed "Group", so the record carries no device code.
        smartExecuteDevice.setIdentify(identify);//设备属性id
        //设备区域名称
        smartExecuteDevice.setTitleDes(titleDes);
        smartExecuteDevice.setDeviceType(getDeviceType("Group")); //设备类型，如灯
        smartExecuteDevice.setPurpose("CONTROL"); //场景执行设备目标如：控制
        // Level shown in both texts, e.g. state 0 and level 4 give "关闭 | 4档".
        smartExecuteDevice.setStateDes(state == 1 ? "开启 | " + progressNum + "档" : "关闭 | " + progressNum + "档");//设备操作状态描述
        smartExecuteDevice.setState(state); // 设备操作状态
        smartExecuteDevice.setImgName("group_03"); //设备图片
        SmartExecuteDevice.ControlParamBean controlParamBean = new SmartExecuteDevice.ControlParamBean();
        controlParamBean.setGatewayMac(gatewayMc);//网关mac
        // DIRECT_CONTROL with no device MAC set, matching the other lamp group builders.
        controlParamBean.setControlType("DIRECT_CONTROL"); //设备控制方式：控制方式直接控制
        SmartExecuteDevice.ControlParamBean.ActionsBean actionsBean = new SmartExecuteDevice.ControlParamBean.ActionsBean();
        actionsBean.setTimeExpand("0");
        actionsBean.setModel("control");
        // The level goes into duration for both on and off.
        actionsBean.setDuration(progressNum); //档位
        actionsBean.setControlState(String.valueOf(state));
        controlParamBean.setActions(actionsBean);
        smartExecuteDevice.setControlParam(controlParamBean);//控制参数
        return smartExecuteDevice;
    }


    /**
     * Maps a two-character key code from "01" to "33" to a button label. A null code, an unlisted
     * code and "01" itself all give "回家", so the result alone does not show whether the code was
     * recognised.
     */
    public static String getScenePanelButtonName(String keyCode) {
        String buttomName = "回家";

        // The null test must come first, because switching on a null String throws
        // NullPointerException.
        if (keyCode == null)
            return buttomName;
        // Codes are matched as exact text, so "1" or "001" do not match "01" and fall back to the
        // default label.
        switch (keyCode) {
            case "01":
                buttomName = "回家";
                break;
            case "02":
                buttomName = "离家";
                break;
            case "03":
                buttomName = "起床";
                break;
            case "04":
                buttomName = "起夜";
                break;
            case "05":
                buttomName = "睡眠";
                break;
            case "06":
                buttomName = "烹饪";
                break;
            case "07":
                buttomName = "西餐";
                break;
            case "08":
                buttomName = "中餐";
                break;
            case "09":
                buttomName = "聚餐";
                break;
            case "10":
                buttomName = "用餐";
                break;
            case "11":
                buttomName = "洗澡";
                break;
            case "12":
                buttomName = "洗漱";
                break;
            case "13":
                buttomName = "顶灯";
                break;
            case "14":
                buttomName = "灯带";
                break;
            case "15":
                buttomName = "筒灯";
                break;
            case "16":
                buttomName = "开窗帘";
                break;
            case "17":
                buttomName = "暂停";
                break;
            case "18":
                buttomName = "关窗帘";
                break;
            case "19":
                buttomName = "开纱帘";
                break;
            case "20":
                buttomName = "关纱帘";
                break;
            case "21":
                buttomName = "娱乐";
                break;
            case "22":
                buttomName = "阅读";
                break;
            case "23":
                buttomName = "休息";
                break;
            case "24":
                buttomName = "办公";
                break;
            case "25":
                buttomName = "演讲";
                break;
            case "26":
                buttomName = "电视";
                break;
            case "27":
                buttomName = "投影";
                break;
            case "28":
                buttomName = "影音";
                break;
            case "29":
                buttomName = "会客";
                break;
            case "30":
                buttomName = "全开";
                break;
            case "31":
                buttomName = "全关";
                break;
            case "32":
                buttomName = "上班";
                break;
            case "33":
                buttomName = "下班";
                break;
        }
        // Either the label set by a matching case or the "回家" default from the start of the
        // method.
        return buttomName;
    }

}
