// Stand-in for BroadLink SDK's cn.com.broadlink.account.AccountService (package-private in the SDK,
// not in the given sources, SDK not served by any registry). Written from its caller BLAccount.
// Each call sends its parameters as JSON (Gson; the param objects by their field names) through
// AccountHttpClient (AES body, timestamp/token headers) to BLApiUrls.Account.getAccountCommonUrl(
// "/account/...") with headers appid and, once logged in, userid and loginsession, and maps the
// JSON reply onto the result class. No reply or an unreadable one gives status ERR_NO_REPLY.
// A login-type reply with status 0 stores userid/loginsession and is passed to every login
// listener (as localLogin does with the result it is given).
package cn.com.broadlink.account;

import cn.com.broadlink.account.params.BLRegistParam;
import cn.com.broadlink.account.params.GetUserInfoParam;
import cn.com.broadlink.account.params.LoginParam;
import cn.com.broadlink.account.params.ModifyPasswordParam;
import cn.com.broadlink.account.params.NicknameParam;
import cn.com.broadlink.account.params.RetrievePasswordParam;
import cn.com.broadlink.account.params.SecurityParam;
import cn.com.broadlink.account.params.VCodeParam;
import cn.com.broadlink.account.result.BLBindInfoResult;
import cn.com.broadlink.account.result.BLGetUserInfoResult;
import cn.com.broadlink.account.result.BLGetUserPhoneAndEmailResult;
import cn.com.broadlink.account.result.BLModifyUserIconResult;
import cn.com.broadlink.account.result.BLOauthResult;
import cn.com.broadlink.base.BLAccountLoginListener;
import cn.com.broadlink.base.BLApiUrls;
import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.base.BLLoginResult;
import cn.com.broadlink.base.fastjson.BLJSON;

import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AccountService {

    static final int ERR_NO_REPLY = -3001;
    private static final int TIMEOUT_SEC = 30;
    private static final Gson GSON = new Gson();

    List<BLAccountLoginListener> loginListeners;
    String appId;
    String srcPwd;
    String userid;
    String loginSession;

    BLLoginResult login(LoginParam param) {
        return loggedIn(post("/account/login", param, BLLoginResult.class));
    }

    void login(BLLoginResult result) {
        userid = result.getUserid();
        loginSession = result.getLoginsession();
        if (loginListeners != null) {
            for (BLAccountLoginListener listener : loginListeners) {
                listener.onLogin(result);
            }
        }
    }

    BLLoginResult fastLogin(String phone, String vCode, String reqSession, boolean isFastLoginPwd) {
        return loggedIn(post("/account/fastlogin", fields("phone", phone, "vcode", vCode,
                "reqsession", reqSession, "fastloginpwd", isFastLoginPwd), BLLoginResult.class));
    }

    BLLoginResult thirdAuth(String access, String app) {
        return loggedIn(post("/account/thirdauth", fields("access", access, "app", app), BLLoginResult.class));
    }

    BLOauthResult queryIhcAccessToken(String cloud, String loginSession, String userId, String appIdex) {
        return post("/account/ihc/accesstoken", fields("cloud", cloud, "loginsession", loginSession,
                "userid", userId, "appidex", appIdex), BLOauthResult.class);
    }

    BLLoginResult oauthByIhc(String accessToken) {
        return loggedIn(post("/account/ihc/oauth", fields("accesstoken", accessToken), BLLoginResult.class));
    }

    BLOauthResult refreshAccessToken(String refreshToken, String appid, String appOAuthType) {
        return post("/account/oauth/refresh", fields("refreshtoken", refreshToken, "appid", appid,
                "oauthtype", appOAuthType), BLOauthResult.class);
    }

    BLLoginResult oauthLogin(String openId, String accessToken, String appId, String appToken,
                             String accessTokenType, String appOAuthType) {
        return loggedIn(post("/account/oauth/login", fields("openid", openId, "accesstoken", accessToken,
                "appid", appId, "apptoken", appToken, "accesstokentype", accessTokenType,
                "oauthtype", appOAuthType), BLLoginResult.class));
    }

    BLBaseResult sendFastLoginVCode(VCodeParam param) {
        return post("/account/vcode/fastlogin", param, BLBaseResult.class);
    }

    BLBaseResult sendRegVCode(VCodeParam param) {
        return post("/account/vcode/regist", param, BLBaseResult.class);
    }

    BLLoginResult regist(BLRegistParam param, File icon) {
        return loggedIn(postWithFile("/account/regist", param, icon, BLLoginResult.class));
    }

    BLBaseResult modifyUserGenderBirthday(String gender, String birthday) {
        return post("/account/genderbirthday/modify", fields("gender", gender, "birthday", birthday),
                BLBaseResult.class);
    }

    BLModifyUserIconResult modifyUserIcon(File icon) {
        return postWithFile("/account/icon/modify", fields(), icon, BLModifyUserIconResult.class);
    }

    BLBaseResult modifyUserNickname(NicknameParam param) {
        return post("/account/nickname/modify", param, BLBaseResult.class);
    }

    BLGetUserInfoResult getUserInfo(GetUserInfoParam param) {
        return post("/account/userinfo", param, BLGetUserInfoResult.class);
    }

    BLBaseResult modifyPassword(ModifyPasswordParam param) {
        return post("/account/password/modify", param, BLBaseResult.class);
    }

    BLBaseResult setFastLoginPassword(SecurityParam param) {
        return post("/account/fastloginpassword/set", param, BLBaseResult.class);
    }

    BLBaseResult sendSetFastPwdVCode(VCodeParam param) {
        return post("/account/vcode/fastloginpassword", param, BLBaseResult.class);
    }

    BLBaseResult sendModifyVCode(VCodeParam param) {
        return post("/account/vcode/modify", param, BLBaseResult.class);
    }

    BLBaseResult modifyPhoneOrEmail(SecurityParam param) {
        return post("/account/phoneemail/modify", param, BLBaseResult.class);
    }

    BLBaseResult sendRetrieveVCode(VCodeParam param) {
        return post("/account/vcode/retrieve", param, BLBaseResult.class);
    }

    BLLoginResult retrievePassword(RetrievePasswordParam param) {
        return loggedIn(post("/account/password/retrieve", param, BLLoginResult.class));
    }

    BLBaseResult checkUserPassword(String pwd) {
        return post("/account/password/check", fields("password", pwd), BLBaseResult.class);
    }

    BLGetUserPhoneAndEmailResult getUserPhoneAndEmail() {
        return post("/account/phoneemail", fields(), BLGetUserPhoneAndEmailResult.class);
    }

    BLBindInfoResult queryOauthBindInfo() {
        return post("/account/oauth/bindinfo", fields(), BLBindInfoResult.class);
    }

    BLBaseResult bindOauthAccount(String cloud, String loginSession, String userId, String appIdex,
                                  String loginType) {
        return post("/account/oauth/bind", fields("cloud", cloud, "loginsession", loginSession,
                "userid", userId, "appidex", appIdex, "logintype", loginType), BLBaseResult.class);
    }

    BLBaseResult unbindOauthAccount(String unbindUserId, String unbindType, String appid) {
        return post("/account/oauth/unbind", fields("unbinduserid", unbindUserId, "unbindtype", unbindType,
                "appid", appid), BLBaseResult.class);
    }

    BLBaseResult sendDestroyCode(String appid, String phone) {
        return post("/account/vcode/destroy", fields("appid", appid, "phone", phone), BLBaseResult.class);
    }

    BLBaseResult destroyAccount(String vcode, String reqSession, String appid) {
        return post("/account/destroy", fields("vcode", vcode, "reqsession", reqSession, "appid", appid),
                BLBaseResult.class);
    }

    BLBaseResult destroyUnBindAccount() {
        return post("/account/destroy/unbind", fields(), BLBaseResult.class);
    }

    private BLLoginResult loggedIn(BLLoginResult result) {
        if (result.getStatus() == 0) {
            login(result);
        }
        return result;
    }

    private Map<String, String> heads() {
        Map<String, String> heads = new HashMap<>();
        heads.put("appid", appId);
        if (userid != null && loginSession != null) {
            heads.put("userid", userid);
            heads.put("loginsession", loginSession);
        }
        return heads;
    }

    private <T extends BLBaseResult> T post(String path, Object body, Class<T> type) {
        String reply = AccountHttpClient.postEncrypted(BLApiUrls.Account.getAccountCommonUrl(path), heads(),
                GSON.toJson(body), TIMEOUT_SEC);
        return toResult(reply, type);
    }

    private <T extends BLBaseResult> T postWithFile(String path, Object body, File file, Class<T> type) {
        String reply = AccountHttpClient.postEncryptedWithFile(BLApiUrls.Account.getAccountCommonUrl(path),
                heads(), GSON.toJson(body), file, TIMEOUT_SEC);
        return toResult(reply, type);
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
