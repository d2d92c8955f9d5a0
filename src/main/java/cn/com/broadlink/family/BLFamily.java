/*
 * Exposes the family-management API as static methods over one lazily created FamilyImpl. init
 * builds or reuses that instance, stores the app credentials and attaches an HttpRequester. Until
 * init has run, every accessor except getLoginListener returns null instead of throwing, so
 * callers must treat null as "not initialised" and not as a server failure. getLoginListener hands
 * the same instance out as a BLAccountLoginListener. Later calls then read state kept on that
 * instance, such as the token and the current family id.
 */
package cn.com.broadlink.family;

import cn.com.broadlink.base.BLAccountLoginListener;
import cn.com.broadlink.base.BLApiUrls;
import cn.com.broadlink.base.BLBaseResult;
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

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Cannot be instantiated; all access goes through static methods backed by the shared mFamilyImpl.
 */
public final class BLFamily {

    /**
     * Null means init has not been called; every accessor except getLoginListener tests this
     * before delegating.
     */
    private static FamilyImpl mFamilyImpl;

    private BLFamily() {
    }

    /**
     * A second call keeps the existing instance, so fields already on it, such as currentFamilyId
     * and token, survive; only appId, appKey and the requester are replaced.
     */
    public static void init(final String appId, final String appKey) {
        if (mFamilyImpl == null) {
            mFamilyImpl = new FamilyImpl();
        }
        mFamilyImpl.appKey = appKey;
        mFamilyImpl.appId = appId;
        mFamilyImpl.httpRequester = HttpRequester.getInstance();
        // Must follow the assignment of mFamilyImpl.appKey above, because it copies that field;
        // swapping the order would give the requester the previous key, or null on the first call.
        mFamilyImpl.httpRequester.appKey = mFamilyImpl.appKey;
    }

    /**
     * Unlike the other accessors there is no null check, so this returns null before init and the
     * caller must handle that.
     */
    public static BLAccountLoginListener getLoginListener() {
        return mFamilyImpl;
    }

    /**
     * Before init the id is dropped silently rather than saved for later, so calling this first
     * and init second loses it; no validation is done, and null is stored as given.
     */
    public static void setCurrentFamilyId(String familyId) {
        if (mFamilyImpl == null) {
            return;
        }
        mFamilyImpl.currentFamilyId = familyId;
    }

    public static String familyHttpPost(String api, Map<String, String> headers, String json) {
        if (mFamilyImpl == null) {
            return null;
        }
        if (!api.startsWith("http://") && !api.startsWith("https://")) {
            api = BLApiUrls.Family.getFamilyCommonUrl(api);
        }
        // The token sent is whatever the implementation holds at call time, so requests made
        // before it is set go out with that value.
        return mFamilyImpl.httpRequester.post(api, headers, json, mFamilyImpl.token);
    }

    /**
     * Applies the same absolute-or-relative URL rule as familyHttpPost, then sends the json and
     * the file together as one multipart request.
     */
    public static String familyMutipartPost(String api, Map<String, String> headers,
                                            String json, File file) {
        if (mFamilyImpl == null) {
            return null;
        }
        if (!api.startsWith("http://") && !api.startsWith("https://")) {
            api = BLApiUrls.Family.getFamilyCommonUrl(api);
        }
        return mFamilyImpl.httpRequester.postMultipart(api, headers, json, file, mFamilyImpl.token);
    }

    /**
     * Forwards the family data and optional icon file; a null return means init was not called,
     * not that creation failed on the server.
     */
    public static BLFamilyInfoResult createNewFamily(BLFamilyInfo familyInfo, File iconFile) {
        if (mFamilyImpl == null) {
            return null;
        }
        return mFamilyImpl.createNewFamily(familyInfo, iconFile);
    }

    /**
     * All four values are forwarded unchanged; no defaults are filled in here.
     */
    public static BLFamilyInfoResult createDefaultFamily(String language, String countryCode, String timezoneId, String ssid) {
        if (mFamilyImpl == null) {
            return null;
        }
        return mFamilyImpl.createDefaultFamily(language, countryCode, timezoneId, ssid);
    }


    /**
     * Takes no user argument; the implementation decides which user's families are listed from its
     * own state.
     */
    public static BLFamilyIdListGetResult queryLoginUserFamilyIdList() {
        if (mFamilyImpl == null) {
            return null;
        }
        return mFamilyImpl.queryFamilyIdList();
    }

    public static BLFamilyBaseInfoListResult queryLoginUserFamilyBaseInfoList() {
        if (mFamilyImpl == null) {
            return null;
        }
        return mFamilyImpl.queryFamilyBaseInfoList();
    }

    /**
     * The id array goes through unchanged; null or empty arrays are not checked here.
     */
    public static BLAllFamilyInfoResult queryAllFamilyInfos(String[] familyIds) {
        if (mFamilyImpl == null) {
            return null;
        }
        return mFamilyImpl.queryAllFamilyInfos(familyIds);
    }

    public static BLFamilyInfoResult modifyFamilyInfo(BLFamilyInfo familyInfo) {
        if (mFamilyImpl == null) {
            return null;
        }
        return mFamilyImpl.modifyFamilyInfo(familyInfo);
    }

    public static BLFamilyInfoResult modifyFamilyIcon(BLFamilyInfo familyInfo, File iconFile) {
        if (mFamilyImpl == null) {
            return null;
        }
        return mFamilyImpl.modifyFamilyIcon(familyInfo, iconFile);
    }

    /**
     * The role string is passed through as given and is not checked against any set of values
     * here.
     */
    public static BLBaseResult delFamily(String familyId, String role) {
        if (mFamilyImpl == null) {
            return null;
        }
        return mFamilyImpl.delFamily(familyId, role);
    }

    public static BLDefineRoomTypeResult getSystemPreDefineRoomTypes() {
        if (mFamilyImpl == null) {
            return null;
        }
        return mFamilyImpl.getSystemPreDefineRoomTypes();
    }

    /**
     * The op string selects the room action inside the implementation; this method does not
     * validate it or the room list.
     */
    public static BLManageRoomResult manageFamilyRooms(String familyId, String op, List<BLFamilyRoomInfo> rooms) {
        if (mFamilyImpl == null) {
            return null;
        }
        return mFamilyImpl.manageFamilyRooms(familyId, op, rooms);
    }

    public static BLFamilyInviteQrcodeGetResult getFamilyInviteQrCode(String familyId) {
        if (mFamilyImpl == null) {
            return null;
        }
        return mFamilyImpl.getFamilyInviteQrCode(familyId);
    }

    /**
     * Scanning and joining are separate calls taking the same qrcode string; this method does not
     * call joinFamilyWithQrcode itself.
     */
    public static BLFamilyInvitedQrcodePostResult postScanFamilyInviteQrcode(String qrcode) {
        if (mFamilyImpl == null) {
            return null;
        }
        return mFamilyImpl.postScanFamilyInviteQrcode(qrcode);
    }

    public static BLBaseResult joinFamilyWithQrcode(String qrcode) {
        if (mFamilyImpl == null) {
            return null;
        }
        return mFamilyImpl.joinFamilyWithQrcode(qrcode);
    }
    /**
     * Joins by family id rather than by qrcode; the two paths are independent.
     */
    public static BLBaseResult joinFamily(String familyId) {
        if (mFamilyImpl == null) {
            return null;
        }
        return mFamilyImpl.joinFamily(familyId);
    }
    public static BLBaseResult quiteFamily(String familyId) {
        if (mFamilyImpl == null) {
            return null;
        }
        return mFamilyImpl.quiteFamily(familyId);
    }

    /**
     * The member id list is forwarded unchanged, including an empty or null list.
     */
    public static BLBaseResult deleteFamilyMembers(String familyId, List<String> memberLids) {
        if (mFamilyImpl == null) {
            return null;
        }
        return mFamilyImpl.deleteFamilyMembers(familyId, memberLids);
    }

    public static BLFamilyMemberInfoGetResult getFamilyMemberInfos(String lid) {
        if (mFamilyImpl == null) {
            return null;
        }
        return mFamilyImpl.getFamilyMemberInfos(lid);
    }

    /**
     * Takes MAC strings and asks the implementation which of those devices are already configured
     * in a family.
     */
    public static BLFamilyConfigedDevicesResult chargeDevicesHavaFamilyConfiged(List<String> macs) {
        if (mFamilyImpl == null) {
            return null;
        }
        return mFamilyImpl.chargeDevicesHavaFamilyConfiged(macs);
    }

    public static BLBaseResult removeDeviceFromFamily(String familyId, String deviceLid, String did) {
        if (mFamilyImpl == null) {
            return null;
        }
        return mFamilyImpl.removeDeviceFromFamily(familyId, deviceLid, did);
    }

    /**
     * slaveDeviceInfos may be null, which is what the four-argument overload passes.
     */
    public static BLModuleControlResult addModuleToFamily(BLFamilyModuleInfo moduleInfo,
                                                          BLFamilyInfo familyInfo,
                                                          BLFamilyDeviceInfo centerDeviceInfo,
                                                          BLFamilyDeviceInfo moduleDeviceInfo
            , BLGroupDeviceInfo[] slaveDeviceInfos) {
        if (mFamilyImpl == null) {
            return null;
        }
        return mFamilyImpl.addModuleToFamily(moduleInfo, familyInfo, centerDeviceInfo, moduleDeviceInfo, slaveDeviceInfos);
    }

    /**
     * Shorthand for the five-argument form with no slave devices, that is, slaveDeviceInfos set to
     * null.
     */
    public static BLModuleControlResult addModuleToFamily(BLFamilyModuleInfo moduleInfo,
                                                          BLFamilyInfo familyInfo,
                                                          BLFamilyDeviceInfo centerDeviceInfo,
                                                          BLFamilyDeviceInfo moduleDeviceInfo) {
        if (mFamilyImpl == null) {
            return null;
        }
        return mFamilyImpl.addModuleToFamily(moduleInfo, familyInfo, centerDeviceInfo, moduleDeviceInfo, null);
    }

    public static BLModuleControlResult delModuleFromFamily(String familyId,
                                                            String dstRoomId,
                                                            String moduleId) {
        if (mFamilyImpl == null) {
            return null;
        }
        return mFamilyImpl.delModuleFromFamily(familyId, dstRoomId, moduleId);
    }

    /**
     * Room changes are described by name here, while moveModuleRoomFromFamily and
     * modifyAndMoveModuleFromFamily also take a destination room id.
     */
    public static BLModuleControlResult modifyModuleFromFamily(BLFamilyModuleInfo moduleInfo,
                                                               String orgRoomName,
                                                               String dstRoomName) {
        if (mFamilyImpl == null) {
            return null;
        }
        return mFamilyImpl.modifyModuleFromFamily(moduleInfo, orgRoomName, dstRoomName);
    }

    /**
     * moduleFlag and value are passed straight through; which flag numbers are accepted is decided
     * by the implementation.
     */
    public static BLModuleControlResult modifyModuleFlagFromFamily(String familyId,
                                                                   int moduleFlag,
                                                                   String moduleId,
                                                                   String value) {
        if (mFamilyImpl == null) {
            return null;
        }
        return mFamilyImpl.modifyModuleFlagFromFamily(familyId, moduleFlag, moduleId, value);
    }

    public static BLModuleControlResult moveModuleRoomFromFamily(String familyId,
                                                                 String dstRoomId,
                                                                 String orgRoomName,
                                                                 String dstRoomName) {
        if (mFamilyImpl == null) {
            return null;
        }
        return mFamilyImpl.moveModuleRoomFromFamily(familyId, dstRoomId, orgRoomName, dstRoomName);
    }

    public static BLModuleControlResult modifyAndMoveModuleFromFamily(BLFamilyModuleInfo moduleInfo,
                                                                      String orgRoomName,
                                                                      String dstRoomId,
                                                                      String dstRoomName) {
        if (mFamilyImpl == null) {
            return null;
        }
        return mFamilyImpl.modifyAndMoveModuleFromFamily(moduleInfo, orgRoomName, dstRoomId, dstRoomName);
    }

    /**
     * Takes no family id; the target family comes from state held by the implementation.
     */
    public static BLFamilyElectricityInfoResult queryFamilyPeakValleyElectricityInfo() {
        if (mFamilyImpl == null) {
            return null;
        }
        return mFamilyImpl.queryFamilyPeakValleyElectricityInfo();
    }

    /**
     * Sends the given peak and valley settings and returns the result type used by the query
     * above.
     */
    public static BLFamilyElectricityInfoResult configFamilyPeakValleyElectricityInfo(BLFamilyElectricityInfo electricityInfo) {
        if (mFamilyImpl == null) {
            return null;
        }
        return mFamilyImpl.configFamilyPeakValleyElectricityInfo(electricityInfo);
    }

    /**
     * Gets the id used for family private data; this class does not pass it to the update, delete
     * or query calls.
     */
    public static BLPrivateDataIdResult getFamilyPrivateDataId() {
        if (mFamilyImpl == null) {
            return null;
        }
        return mFamilyImpl.getFamilyPrivateDataId();
    }

    /**
     * Updates and deletions both take a list of BLPrivateData entries and forward it unchanged.
     */
    public static BLPrivateDataResult updateFamilyPrivateData(List<BLPrivateData> infos) {
        if (mFamilyImpl == null) {
            return null;
        }
        return mFamilyImpl.updateFamilyPrivateData(infos);
    }

    public static BLBaseResult deleteFamilyPrivateData(List<BLPrivateData> infos) {
        if (mFamilyImpl == null) {
            return null;
        }
        return mFamilyImpl.deleteFamilyPrivateData(infos);
    }

    /**
     * Looks up private data by one key id, not by the list form used for update and delete.
     */
    public static BLPrivateDataResult queryFamilyPrivateData(String keyId) {
        if (mFamilyImpl == null) {
            return null;
        }
        return mFamilyImpl.queryFamilyPrivateData(keyId);
    }
}
