/*
 * Stand-in for the cloud's account endpoints (UserApiService "user/..." and login/register/SMS code):
 * users, passwords, SMS codes and bearer tokens, kept in memory. User replies use the field names of
 * com.torbenix.service_user.db.entity.User.
 */
package cloud;

import com.google.gson.JsonObject;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;

import static cloud.CloudServer.*;

final class Accounts {
    private static final String API = "/api/", CE = "/";
    private final CloudServer s;
    private final SecureRandom random = new SecureRandom();

    Accounts(CloudServer s) { this.s = s; }

    void register() {
        s.route("GET", "user/getSmsCode", false, this::sendCode, API, CE);
        s.route("GET", "user/ver/code", false, r -> codeOk(r.p("phoneNumber"), r.p("code")) ? ok("验证成功") : fail("验证码错误"), API, CE);
        s.route("POST", "user/register", false, this::registerUser, API, CE);
        s.route("POST", "user/login", false, this::login, API, CE);
        s.route("PUT", "user/resetPassword", false, this::resetPassword, API, CE);
        s.route("POST", "user/logout", true, r -> { s.tokens.remove(r.token); return ok(true); }, API, CE);
        s.route("PUT", "user/modify", true, this::modify, API, CE);
        s.route("PUT", "user/bindThreadAccount", true, r -> {
            JsonObject u = s.table("users").get(r.userId);
            u.addProperty(r.i("type", 0) == 1 ? "openidQQ" : "openidWeiXin", r.p("openId"));
            return ok(true);
        }, API, CE);
        s.route("PUT", "user/transferHome", true, this::transferHome, API, CE);
    }

    /** The account record (with its password) by phone number, or null. */
    JsonObject byAccount(String account) {
        List<JsonObject> l = s.where("users", u -> eq(u, "account", account));
        return l.isEmpty() ? null : l.get(0);
    }

    /** The User bean the app reads: no password, plus the token of this login. */
    static JsonObject view(JsonObject u, String token) {
        JsonObject v = u.deepCopy();
        v.remove("password");
        v.addProperty("token", token);
        return v;
    }

    private String issueToken(JsonObject u) {
        String token = newId();
        s.tokens.put(token, str(u, "id"));
        return token;
    }

    /** The app sends the phone either plain or AES-encrypted with its (placeholder) key; accept both. */
    static String phone(String raw) {
        if (raw == null || raw.matches("\\+?\\d{5,15}")) return raw;
        try {
            String key = System.getProperty("cloud.aesKey", "YOUR_AES_KEY_16B");
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(c.doFinal(Base64.getDecoder().decode(raw.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return raw;
        }
    }

    boolean codeOk(String phone, String code) {
        String kept = s.smsCodes.get(phone(phone));
        return kept != null && kept.equals(code);
    }

    private JsonObject sendCode(Req r) {
        String phone = phone(r.p("phoneNumber"));
        if (phone == null || phone.isEmpty()) return fail("手机号不能为空");
        String code = String.format("%06d", random.nextInt(1_000_000));
        s.smsCodes.put(phone, code);
        System.out.println("cloud stub SMS code for " + phone + ": " + code);
        return reply(true, null, "验证码已发送", "00000");
    }

    private JsonObject registerUser(Req r) {
        String account = r.p("account");
        if (account == null || account.isEmpty()) return fail("账号不能为空");
        if (byAccount(account) != null) return fail("该账号已注册");
        if (!codeOk(account, r.p("code"))) return fail("验证码错误");
        s.smsCodes.remove(account);
        JsonObject u = obj("id", newId(), "account", account, "nickName", account, "imgUrl", null,
                "openidWeiXin", null, "openidQQ", null, "password", r.p("password", ""));
        bindOpenId(u, r);
        s.table("users").put(str(u, "id"), u);
        Homes.create(s, str(u, "id"), "我的家", "");
        return reply(true, view(u, issueToken(u)), "注册成功", "00000");
    }

    private static void bindOpenId(JsonObject u, Req r) {
        String openId = r.p("openId", "");
        if (!openId.isEmpty()) u.addProperty(r.i("type", 0) == 1 ? "openidQQ" : "openidWeiXin", openId);
    }

    /** account + password; account + code (a kept SMS code in "code" or "password"); or openId alone (type 0 WeChat, 1 QQ). */
    private JsonObject login(Req r) {
        String account = r.p("account", ""), password = r.p("password", ""), openId = r.p("openId", "");
        JsonObject u;
        if (account.isEmpty() && !openId.isEmpty()) {
            String field = r.i("type", 0) == 1 ? "openidQQ" : "openidWeiXin";
            List<JsonObject> l = s.where("users", x -> eq(x, field, openId));
            // 00600: no account linked to this third-party id yet; the app offers link or register.
            if (l.isEmpty()) return fail("该第三方账号未关联", "00600");
            u = l.get(0);
        } else {
            u = byAccount(account);
            if (u == null) return fail("账号不存在");
            String code = r.p("code");
            boolean byCode = codeOk(account, code != null ? code : password);
            if (!byCode && !password.equals(str(u, "password"))) return fail("密码错误");
            if (byCode) s.smsCodes.remove(account);
            bindOpenId(u, r);
        }
        return reply(true, view(u, issueToken(u)), "登录成功", "00000");
    }

    private JsonObject resetPassword(Req r) {
        JsonObject u = byAccount(r.p("account"));
        if (u == null) return fail("账号不存在");
        if (!codeOk(r.p("account"), r.p("code"))) return fail("验证码错误");
        s.smsCodes.remove(r.p("account"));
        u.addProperty("password", r.p("password", ""));
        return ok("修改成功");
    }

    private JsonObject modify(Req r) {
        String id = r.p("appUserId", r.userId);
        JsonObject u = s.table("users").get(id);
        if (u == null) return missing("用户");
        if (!id.equals(r.userId)) return fail("无权限");
        if (r.p("nickName") != null) u.addProperty("nickName", r.p("nickName"));
        if (r.p("imgUrl") != null) u.addProperty("imgUrl", r.p("imgUrl"));
        return ok(view(u, r.token));
    }

    /** Hands a home the caller owns to another account; the code is the one sent to either phone. */
    private JsonObject transferHome(Req r) {
        JsonObject home = s.table("homes").get(r.p("homeId", ""));
        if (home == null) return missing("家庭");
        if (!eq(home, "userId", r.userId)) return fail("只有家庭创建者可以转交");
        JsonObject target = byAccount(r.p("transferAccount"));
        if (target == null) return fail("账号不存在");
        JsonObject me = s.table("users").get(r.userId);
        String code = r.p("code");
        if (!codeOk(str(me, "account"), code) && !codeOk(str(target, "account"), code)) return fail("验证码错误");
        home.addProperty("userId", str(target, "id"));
        Homes.removeMember(s, str(home, "id"), str(target, "id"));
        Homes.addMember(s, str(home, "id"), r.userId);
        return ok(true);
    }
}
