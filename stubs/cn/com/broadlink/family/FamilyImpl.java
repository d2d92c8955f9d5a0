// Stand-in for BroadLink SDK's cn.com.broadlink.family.FamilyImpl (package-private in the SDK, not
// in the given sources, SDK not served by any registry). Written from its caller BLFamily.
// It is the family module's login listener: onLogin keeps the user id and login session, and the
// session is the token HttpRequester sends. Each call posts its parameters as JSON (Gson) to
// BLApiUrls.Family.getFamilyCommonUrl("/family/...") with headers userid, loginsession and
// familyid (the current family), and maps the JSON reply onto the result class. No reply or an
// unreadable one gives status ERR_NO_REPLY.
package cn.com.broadlink.family;

import cn.com.broadlink.base.BLAccountLoginListener;
import cn.com.broadlink.base.BLApiUrls;
import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.base.BLLoginResult;
import cn.com.broadlink.base.fastjson.BLJSON;
import cn.com.broadlink.family.params.BLFamilyDeviceInfo;
import cn.com.broadlink.family.params.BLFamilyElectricityInfo;
import cn.com.broadlink.family.params.BLFamilyInfo;
import cn.com.broadlink.family.params.BLFamilyModuleInfo;
import cn.com.broadlink.family.params.BLFamilyRoomInfo;
import cn.com.broadlink.family.params.BLGroupDeviceInfo;
import cn.com.broadlink.family.params.BLPrivateData;
import cn.com.broadlink.family.result.BLAllFamilyInfoResult;
import cn.com.broadlink.family.result.BLDefineRoomTypeResult;
import cn.com.broadlink.family.result.BLFamilyBaseInfoListResult;
import cn.com.broadlink.family.result.BLFamilyConfigedDevicesResult;
import cn.com.broadlink.family.result.BLFamilyElectricityInfoResult;
import cn.com.broadlink.family.result.BLFamilyIdListGetResult;
import cn.com.broadlink.family.result.BLFamilyInfoResult;
import cn.com.broadlink.family.result.BLFamilyInviteQrcodeGetResult;
import cn.com.broadlink.family.result.BLFamilyInvitedQrcodePostResult;
import cn.com.broadlink.family.result.BLFamilyMemberInfoGetResult;
import cn.com.broadlink.family.result.BLManageRoomResult;
import cn.com.broadlink.family.result.BLModuleControlResult;
import cn.com.broadlink.family.result.BLPrivateDataIdResult;
import cn.com.broadlink.family.result.BLPrivateDataResult;

import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FamilyImpl implements BLAccountLoginListener {

    static final int ERR_NO_REPLY = -3001;
    private static final Gson GSON = new Gson();

    String appKey;
    String appId;
    HttpRequester httpRequester;
    String currentFamilyId;
    String token;
    String userId;
    String loginSession;

    @Override
    public void onLogin(BLLoginResult result) {
        userId = result.getUserid();
        loginSession = result.getLoginsession();
        token = loginSession;
    }

    BLFamilyInfoResult createNewFamily(BLFamilyInfo familyInfo, File iconFile) {
        return postWithFile("/family/add", familyInfo, iconFile, BLFamilyInfoResult.class);
    }

    BLFamilyInfoResult createDefaultFamily(String language, String countryCode, String timezoneId, String ssid) {
        return post("/family/default/add", fields("language", language, "countrycode", countryCode,
                "timezoneid", timezoneId, "ssid", ssid), BLFamilyInfoResult.class);
    }

    BLFamilyIdListGetResult queryFamilyIdList() {
        return post("/family/idlist", fields(), BLFamilyIdListGetResult.class);
    }

    BLFamilyBaseInfoListResult queryFamilyBaseInfoList() {
        return post("/family/baseinfolist", fields(), BLFamilyBaseInfoListResult.class);
    }

    BLAllFamilyInfoResult queryAllFamilyInfos(String[] familyIds) {
        return post("/family/allinfo", fields("familyids", familyIds), BLAllFamilyInfoResult.class);
    }

    BLFamilyInfoResult modifyFamilyInfo(BLFamilyInfo familyInfo) {
        return post("/family/modify", familyInfo, BLFamilyInfoResult.class);
    }

    BLFamilyInfoResult modifyFamilyIcon(BLFamilyInfo familyInfo, File iconFile) {
        return postWithFile("/family/icon/modify", familyInfo, iconFile, BLFamilyInfoResult.class);
    }

    BLBaseResult delFamily(String familyId, String role) {
        return post("/family/del", fields("familyid", familyId, "role", role), BLBaseResult.class);
    }

    BLDefineRoomTypeResult getSystemPreDefineRoomTypes() {
        return post("/family/room/types", fields(), BLDefineRoomTypeResult.class);
    }

    BLManageRoomResult manageFamilyRooms(String familyId, String op, List<BLFamilyRoomInfo> rooms) {
        return post("/family/room/manage", fields("familyid", familyId, "op", op, "rooms", rooms),
                BLManageRoomResult.class);
    }

    BLFamilyInviteQrcodeGetResult getFamilyInviteQrCode(String familyId) {
        return post("/family/qrcode/get", fields("familyid", familyId), BLFamilyInviteQrcodeGetResult.class);
    }

    BLFamilyInvitedQrcodePostResult postScanFamilyInviteQrcode(String qrcode) {
        return post("/family/qrcode/scan", fields("qrcode", qrcode), BLFamilyInvitedQrcodePostResult.class);
    }

    BLBaseResult joinFamilyWithQrcode(String qrcode) {
        return post("/family/qrcode/join", fields("qrcode", qrcode), BLBaseResult.class);
    }

    BLBaseResult joinFamily(String familyId) {
        return post("/family/join", fields("familyid", familyId), BLBaseResult.class);
    }

    BLBaseResult quiteFamily(String familyId) {
        return post("/family/quit", fields("familyid", familyId), BLBaseResult.class);
    }

    BLBaseResult deleteFamilyMembers(String familyId, List<String> memberLids) {
        return post("/family/member/del", fields("familyid", familyId, "memberids", memberLids), BLBaseResult.class);
    }

    BLFamilyMemberInfoGetResult getFamilyMemberInfos(String lid) {
        return post("/family/member/get", fields("lid", lid), BLFamilyMemberInfoGetResult.class);
    }

    BLFamilyConfigedDevicesResult chargeDevicesHavaFamilyConfiged(List<String> macs) {
        return post("/family/device/configed", fields("macs", macs), BLFamilyConfigedDevicesResult.class);
    }

    BLBaseResult removeDeviceFromFamily(String familyId, String deviceLid, String did) {
        return post("/family/device/del", fields("familyid", familyId, "devicelid", deviceLid, "did", did),
                BLBaseResult.class);
    }

    BLModuleControlResult addModuleToFamily(BLFamilyModuleInfo moduleInfo, BLFamilyInfo familyInfo,
                                            BLFamilyDeviceInfo centerDeviceInfo,
                                            BLFamilyDeviceInfo moduleDeviceInfo,
                                            BLGroupDeviceInfo[] slaveDeviceInfos) {
        return post("/family/module/add", fields("moduleinfo", moduleInfo, "familyinfo", familyInfo,
                "centerdevice", centerDeviceInfo, "moduledevice", moduleDeviceInfo,
                "slavedevices", slaveDeviceInfos), BLModuleControlResult.class);
    }

    BLModuleControlResult delModuleFromFamily(String familyId, String dstRoomId, String moduleId) {
        return post("/family/module/del", fields("familyid", familyId, "roomid", dstRoomId, "moduleid", moduleId),
                BLModuleControlResult.class);
    }

    BLModuleControlResult modifyModuleFromFamily(BLFamilyModuleInfo moduleInfo, String orgRoomName,
                                                 String dstRoomName) {
        return post("/family/module/modify", fields("moduleinfo", moduleInfo, "orgroomname", orgRoomName,
                "dstroomname", dstRoomName), BLModuleControlResult.class);
    }

    BLModuleControlResult modifyModuleFlagFromFamily(String familyId, int moduleFlag, String moduleId,
                                                     String value) {
        return post("/family/module/flag", fields("familyid", familyId, "flag", moduleFlag, "moduleid", moduleId,
                "value", value), BLModuleControlResult.class);
    }

    BLModuleControlResult moveModuleRoomFromFamily(String familyId, String dstRoomId, String orgRoomName,
                                                   String dstRoomName) {
        return post("/family/module/move", fields("familyid", familyId, "dstroomid", dstRoomId,
                "orgroomname", orgRoomName, "dstroomname", dstRoomName), BLModuleControlResult.class);
    }

    BLModuleControlResult modifyAndMoveModuleFromFamily(BLFamilyModuleInfo moduleInfo, String orgRoomName,
                                                        String dstRoomId, String dstRoomName) {
        return post("/family/module/modifymove", fields("moduleinfo", moduleInfo, "orgroomname", orgRoomName,
                "dstroomid", dstRoomId, "dstroomname", dstRoomName), BLModuleControlResult.class);
    }

    BLFamilyElectricityInfoResult queryFamilyPeakValleyElectricityInfo() {
        return post("/family/electricity/get", fields("familyid", currentFamilyId),
                BLFamilyElectricityInfoResult.class);
    }

    BLFamilyElectricityInfoResult configFamilyPeakValleyElectricityInfo(BLFamilyElectricityInfo electricityInfo) {
        return post("/family/electricity/config", fields("familyid", currentFamilyId, "info", electricityInfo),
                BLFamilyElectricityInfoResult.class);
    }

    BLPrivateDataIdResult getFamilyPrivateDataId() {
        return post("/family/privatedata/id", fields("familyid", currentFamilyId), BLPrivateDataIdResult.class);
    }

    BLPrivateDataResult updateFamilyPrivateData(List<BLPrivateData> infos) {
        return post("/family/privatedata/update", fields("familyid", currentFamilyId, "datalist", infos),
                BLPrivateDataResult.class);
    }

    BLBaseResult deleteFamilyPrivateData(List<BLPrivateData> infos) {
        return post("/family/privatedata/del", fields("familyid", currentFamilyId, "datalist", infos),
                BLBaseResult.class);
    }

    BLPrivateDataResult queryFamilyPrivateData(String keyId) {
        return post("/family/privatedata/query", fields("familyid", currentFamilyId, "keyid", keyId),
                BLPrivateDataResult.class);
    }

    private Map<String, String> heads() {
        Map<String, String> heads = new HashMap<>();
        if (userId != null) {
            heads.put("userid", userId);
        }
        if (loginSession != null) {
            heads.put("loginsession", loginSession);
        }
        if (currentFamilyId != null) {
            heads.put("familyid", currentFamilyId);
        }
        return heads;
    }

    private <T extends BLBaseResult> T post(String path, Object body, Class<T> type) {
        return toResult(httpRequester.post(BLApiUrls.Family.getFamilyCommonUrl(path), heads(), GSON.toJson(body),
                token), type);
    }

    private <T extends BLBaseResult> T postWithFile(String path, Object body, File file, Class<T> type) {
        return toResult(httpRequester.postMultipart(BLApiUrls.Family.getFamilyCommonUrl(path), heads(),
                GSON.toJson(body), file, token), type);
    }

    private static Map<String, Object> fields(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static <T extends BLBaseResult> T toResult(String reply, Class<T> type) {
        T result = BLJSON.parseObject(reply, type);
        if (result == null) {
            try {
                result = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            result.setStatus(ERR_NO_REPLY);
            result.setMsg(reply == null ? "No reply" : "Unreadable reply: " + reply);
        }
        return result;
    }
}
