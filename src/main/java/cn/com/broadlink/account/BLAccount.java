/*
 * Static entry point for the account API, delegating every call to one shared AccountService held
 * in mAccountImpl. init must run first: it creates the service once and sets the app id, source
 * password and a fresh listener list. Each request method wraps its arguments in a param object
 * and returns the service's result, or null (false for isLoginExpired) while no service exists.
 * isLoginSuccess reads the userid and loginSession cached on the service, without a request.
 */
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
import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.base.BLLoginResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class BLAccount
{
    /**
     * Stays null until init; every null check below depends on it, and it is never cleared.
     */
    private static AccountService mAccountImpl;

    private BLAccount()
    {
    }

    /**
     * Calling init again keeps the existing service, and with it any cached userid and
     * loginSession, but replaces the listener list, so listeners added before the second call are
     * dropped.
     */
    public static void init(String appId, String srcPwd)
    {
        if (mAccountImpl == null)
        {
            mAccountImpl = new AccountService();
        }

        mAccountImpl.loginListeners = new ArrayList<>();
        mAccountImpl.appId = appId;
        mAccountImpl.srcPwd = srcPwd;
    }

    /**
     * Unlike the other methods this has no null check, so calling it before init throws a
     * NullPointerException.
     */
    public static void addLoginListener(BLAccountLoginListener listener)
    {
        mAccountImpl.loginListeners.add(listener);
    }

    public static BLLoginResult login(String username, String password)
    {
        if (mAccountImpl == null)
        {
            return null;
        }
        return mAccountImpl.login(new LoginParam(username, password));
    }

    /**
     * Hands an already known login result to the service's login overload and returns the same
     * object, ignoring whatever that call returns.
     */
    public static BLLoginResult localLogin(BLLoginResult loginResult)
    {
        if (mAccountImpl == null)
        {
            return null;
        }
        mAccountImpl.login(loginResult);
        return loginResult;
    }

    /**
     * Delegates with isFastLoginPwd set to false.
     */
    public static BLLoginResult fastLogin(String phone, String vCode, String reqSession)
    {
        return fastLogin(phone, vCode, reqSession, false);
    }

    public static BLLoginResult fastLogin(String phone, String vCode, String reqSession, boolean isFastLoginPwd)
    {
        if (mAccountImpl == null)
        {
            return null;
        }
        return mAccountImpl.fastLogin(phone, vCode, reqSession, isFastLoginPwd);
    }

    public static BLLoginResult thirdAuth(String access, String app)
    {
        if (mAccountImpl == null)
        {
            return null;
        }
        return mAccountImpl.thirdAuth(access, app);
    }

    public static BLOauthResult queryIhcAccessToken(String cloud, String loginSession, String userId, String appIdex)
    {
        if (mAccountImpl == null)
        {
            return null;
        }
        return mAccountImpl.queryIhcAccessToken(cloud, loginSession, userId, appIdex);
    }

    public static BLLoginResult oauthByIhc(String accessToken)
    {
        if (mAccountImpl == null)
        {
            return null;
        }
        return mAccountImpl.oauthByIhc(accessToken);
    }

    public static BLOauthResult refreshAccessToken(String refreshToken, String appid, String appOAuthType)
    {
        if (mAccountImpl == null)
        {
            return null;
        }
        return mAccountImpl.refreshAccessToken(refreshToken, appid, appOAuthType);
    }

    public static BLLoginResult oauthLogin(String openId, String accessToken, String appId, String appToken, String accessTokenType, String appOAuthType)
    {
        if (mAccountImpl == null)
        {
            return null;
        }
        return mAccountImpl.oauthLogin(openId, accessToken, appId, appToken, accessTokenType, appOAuthType);
    }

    public static BLBaseResult sendFastLoginVCode(String phone, String appid)
    {
        if (mAccountImpl == null)
        {
            return null;
        }
        return mAccountImpl.sendFastLoginVCode(new VCodeParam(phone, appid));
    }

    /**
     * Two overloads: this one builds a VCodeParam from a session and a phone, the one below from
     * the phone alone.
     */
    public static BLBaseResult sendRegVCode(String veritysession, String phone)
    {
        if (mAccountImpl == null)
        {
            return null;
        }
        return mAccountImpl.sendRegVCode(new VCodeParam(veritysession, phone));
    }

    public static BLBaseResult sendRegVCode(String phone)
    {
        if (mAccountImpl == null)
        {
            return null;
        }
        return mAccountImpl.sendRegVCode(new VCodeParam(phone));
    }

    public static BLLoginResult regist(BLRegistParam params, File icon)
    {
        if (mAccountImpl == null)
        {
            return null;
        }
        return mAccountImpl.regist(params, icon);
    }

    public static BLBaseResult modifyUserGenderBirthday(String gender, String birthday)
    {
        if (mAccountImpl == null)
        {
            return null;
        }
        return mAccountImpl.modifyUserGenderBirthday(gender, birthday);
    }

    public static BLModifyUserIconResult modifyUserIcon(File icon)
    {
        if (mAccountImpl == null)
        {
            return null;
        }
        return mAccountImpl.modifyUserIcon(icon);
    }

    public static BLBaseResult modifyUserNickname(String nickname)
    {
        if (mAccountImpl == null)
        {
            return null;
        }
        return mAccountImpl.modifyUserNickname(new NicknameParam(nickname));
    }

    public static BLGetUserInfoResult getUserInfo(List<String> userids)
    {
        if (mAccountImpl == null)
        {
            return null;
        }
        return mAccountImpl.getUserInfo(new GetUserInfoParam(userids));
    }

    public static BLBaseResult modifyPassword(String oldPassword, String newPassword)
    {
        if (mAccountImpl == null)
        {
            return null;
        }
        return mAccountImpl.modifyPassword(new ModifyPasswordParam(oldPassword, newPassword));
    }

    /**
     * Builds the same four-string SecurityParam constructor that modifyEmail uses, but here the
     * cipher comes first and the app id last.
     */
    public static BLBaseResult setFastLoginPassword(String cipherCode, String vCode, String reqSession, String appid)
    {
        if (mAccountImpl == null)
        {
            return null;
        }
        return mAccountImpl.setFastLoginPassword(new SecurityParam(cipherCode, vCode, reqSession, appid));
    }

    /**
     * The public name differs from the service method it calls, sendSetFastPwdVCode.
     */
    public static BLBaseResult sendFastLoginPasswordVCode(String phone, String appid)
    {
        if (mAccountImpl == null)
        {
            return null;
        }
        return mAccountImpl.sendSetFastPwdVCode(new VCodeParam(phone, appid));
    }

    /**
     * With a cipher the VCodeParam gets two values; the overload below passes only the new
     * account.
     */
    public static BLBaseResult sendModifyVCode(String cipher, String destination)
    {
        if (mAccountImpl == null)
        {
            return null;
        }
        return mAccountImpl.sendModifyVCode(new VCodeParam(cipher, destination));
    }

    public static BLBaseResult sendModifyVCode(String newAccount)
    {
        if (mAccountImpl == null)
        {
            return null;
        }
        return mAccountImpl.sendModifyVCode(new VCodeParam(newAccount));
    }

    /**
     * Phone and email changes share modifyPhoneOrEmail; only the phone variant passes an app id,
     * through the five-argument SecurityParam.
     */
    public static BLBaseResult modifyPhone(String newPhone, String vcode, String reqSession, String cipher, String appid)
    {
        if (mAccountImpl == null)
        {
            return null;
        }
        return mAccountImpl.modifyPhoneOrEmail(new SecurityParam(newPhone, vcode, reqSession, cipher, appid));
    }

    /**
     * Here the new email sits first and the cipher last in the four-argument SecurityParam.
     */
    public static BLBaseResult modifyEmail(String newEmail, String vcode, String reqSession, String cipher)
    {
        if (mAccountImpl == null)
        {
            return null;
        }
        return mAccountImpl.modifyPhoneOrEmail(new SecurityParam(newEmail, vcode, reqSession, cipher));
    }

    public static BLBaseResult sendRetrieveVCode(String phone)
    {
        if (mAccountImpl == null)
        {
            return null;
        }
        return mAccountImpl.sendRetrieveVCode(new VCodeParam(phone));
    }

    public static BLLoginResult retrievePassword(String vcode, String reqSession, String password)
    {
        if (mAccountImpl == null)
        {
            return null;
        }
        return mAccountImpl.retrievePassword(new RetrievePasswordParam(vcode, reqSession, password));
    }

    public static BLBaseResult checkUserPassword(String pwd)
    {
        if (mAccountImpl == null)
        {
            return null;
        }
        return mAccountImpl.checkUserPassword(pwd);
    }

    public static BLGetUserPhoneAndEmailResult getUserPhoneAndEmail()
    {
        if (mAccountImpl == null)
        {
            return null;
        }
        return mAccountImpl.getUserPhoneAndEmail();
    }

    /**
     * Before init this returns false for any code; afterwards only -1012, -1009, -1000 and 10011
     * count as expired, e.g. -1009 gives true and -1010 false.
     */
    public static boolean isLoginExpired(int error)
    {
        if (mAccountImpl == null)
        {
            return false;
        }
        return error == -1012 || error == -1009 || error == -1000 || error == 10011;
    }

    /**
     * Builds a fresh result on each call from cached state; both userid and loginSession must be
     * non-null for error 0, otherwise error -3003 with "Not login".
     */
    public static BLLoginResult isLoginSuccess()
    {
        if (mAccountImpl == null)
        {
            return null;
        }
        BLLoginResult result = new BLLoginResult();
        if (mAccountImpl.userid == null || mAccountImpl.loginSession == null)
        {
            result.setError(-3003);
            result.setMsg("Not login");
        }
        else
        {
            result.setError(0);
            result.setMsg("success");
            result.setUserid(mAccountImpl.userid);
            result.setLoginsession(mAccountImpl.loginSession);
        }
        return result;
    }

    public static BLBindInfoResult queryOauthBindInfo()
    {
        if (mAccountImpl == null)
        {
            return null;
        }
        return mAccountImpl.queryOauthBindInfo();
    }

    // The last two parameters are not used.
    public static BLBaseResult bindOauthAccount(String cloud, String loginSession, String userId, String appIdex, String loginType, String reservedParam, String reservedOption)
    {
        if (mAccountImpl == null)
        {
            return null;
        }
        // Only the first five arguments reach the service.
        return mAccountImpl.bindOauthAccount(cloud, loginSession, userId, appIdex, loginType);
    }

    public static BLBaseResult unbindOauthAccount(String unbindUserId, String unbindType, String appid)
    {
        if (mAccountImpl == null)
        {
            return null;
        }
        return mAccountImpl.unbindOauthAccount(unbindUserId, unbindType, appid);
    }

    public static BLBaseResult sendDestroyCode(String appid, String phone)
    {
        if (mAccountImpl == null)
        {
            return null;
        }
        return mAccountImpl.sendDestroyCode(appid, phone);
    }

    public static BLBaseResult destroyAccount(String vcode, String reqSession, String appid)
    {
        if (mAccountImpl == null)
        {
            return null;
        }
        return mAccountImpl.destroyAccount(vcode, reqSession, appid);
    }

    /**
     * Takes no arguments, so it relies on whatever login state the service already holds.
     */
    public static BLBaseResult destroyUnBindAccount()
    {
        if (mAccountImpl == null)
        {
            return null;
        }
        return mAccountImpl.destroyUnBindAccount();
    }
}
