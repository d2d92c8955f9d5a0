// Stand-in for BroadLink SDK's cn.com.broadlink.ircode.IRCodeManager (package-private in the SDK,
// not in the given sources, SDK not served by any registry). Written from its callers BLIRCode and
// IRCodeNetworkCallback. One shared instance; it is the IR module's login listener (onLogin keeps
// the user id and login session). Every call posts JSON through BLIRCode.commonIRCodeHttpPost to
// the IR code common URL "/ircode/..." (headers userid, loginsession, licenseid, lid, and familyid
// once set). Query calls map the JSON reply onto the result class (no reply or an unreadable one
// gives status ERR_NO_REPLY); the network-callback operations pass the caller's JSON on as it is
// and return the reply text as it is (null without a reply). Script downloads expect a reply
// {"status":0,"script":"<file content in Base64>"} and write the content to a file.
package cn.com.broadlink.ircode;

import cn.com.broadlink.base.BLAccountLoginListener;
import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.base.BLLoginResult;
import cn.com.broadlink.base.fastjson.BLJSON;
import cn.com.broadlink.blirdaconlib.BLIrdaConLib;
import cn.com.broadlink.blirdaconlib.BLIrdaConState;
import cn.com.broadlink.ircode.result.BLDownLoadIRCodeResult;
import cn.com.broadlink.ircode.result.BLIrdaConDataResult;
import cn.com.broadlink.ircode.result.BLIrdaConProductResult;
import cn.com.broadlink.ircode.result.BLResponseResult;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class IRCodeManager implements BLAccountLoginListener {

    static final int ERR_NO_REPLY = -3001;
    static final int ERR_SAVE = -3002;
    private static final Gson GSON = new Gson();
    private static IRCodeManager instance;

    String licenseId;
    String familyId;
    String userId;
    String loginSession;
    BLIrdaConLib irdaConLib;

    private IRCodeManager() {
    }

    static synchronized IRCodeManager getInstance() {
        if (instance == null) {
            instance = new IRCodeManager();
        }
        return instance;
    }

    @Override
    public void onLogin(BLLoginResult result) {
        userId = result.getUserid();
        loginSession = result.getLoginsession();
    }

    BLResponseResult queryDeviceTypes() {
        return query("/ircode/devicetypes", fields());
    }

    BLResponseResult queryDeviceBrands(int deviceType) {
        return query("/ircode/brands", fields("devicetype", deviceType));
    }

    BLResponseResult querySubAreas(int rootId) {
        return query("/ircode/areas", fields("rootid", rootId));
    }

    BLResponseResult querySTBProvider(int areaId) {
        return query("/ircode/stb/providers", fields("areaid", areaId));
    }

    BLResponseResult querySTBProviders(String areaId, String keyWords, String brandName) {
        return query("/ircode/stb/providers/search", fields("areaid", areaId, "keywords", keyWords,
                "brandname", brandName));
    }

    BLResponseResult querySTBChannelList(int providerId, int areaId) {
        return query("/ircode/stb/channels", fields("providerid", providerId, "areaid", areaId));
    }

    BLResponseResult recognizeACCode(String data) {
        return query("/ircode/ac/recognize", fields("data", data));
    }

    BLResponseResult requestSTBScriptUrl(int provider, int area, int channel) {
        return query("/ircode/stb/scripturl", fields("providerid", provider, "areaid", area, "channelid", channel));
    }

    BLResponseResult requestTVScriptUrl(int brand) {
        return query("/ircode/tv/scripturl", fields("brandid", brand));
    }

    BLResponseResult requestIRCodeScriptUrl(int deviceType, int brand) {
        return query("/ircode/scripturl", fields("devicetype", deviceType, "brandid", brand));
    }

    BLResponseResult requestACScriptUrl(int brand) {
        return query("/ircode/ac/scripturl", fields("brandid", brand));
    }

    BLResponseResult getMatchTree(String type, int deviceType, int brand) {
        return query("/ircode/matchtree", fields("type", type, "devicetype", deviceType, "brandid", brand));
    }

    BLResponseResult queryStbBrands() {
        return query("/ircode/stb/brands", fields());
    }

    BLIrdaConProductResult queryACProductInfo(String pid) {
        return toResult(post("/ircode/ac/product", GSON.toJson(fields("pid", pid))), BLIrdaConProductResult.class);
    }

    BLIrdaConDataResult queryACData(String action, int irCodeSendCount, BLIrdaConState irCodeSendAction) {
        return toResult(post("/ircode/ac/data", GSON.toJson(fields("action", action, "count", irCodeSendCount,
                "state", irCodeSendAction))), BLIrdaConDataResult.class);
    }

    /** Saves the script as saveFileDir/ircodeId. */
    BLDownLoadIRCodeResult downloadScript(String ircodeId, String ircodeType, String saveFileDir) {
        return download("/ircode/script/download", ircodeId, ircodeType, new File(saveFileDir, ircodeId));
    }

    /** Saves the script at path. */
    BLDownLoadIRCodeResult downloadScriptById(String ircodeId, String type, String path) {
        return download("/ircode/script/downloadbyid", ircodeId, type, new File(path));
    }

    String getACStatus(String jsonparams) {
        return post("/ircode/ac/status", jsonparams);
    }

    String queryACIRCode(String jsonparams) {
        return post("/ircode/ac/query", jsonparams);
    }

    String bindACIRCode(String jsonparams) {
        return post("/ircode/ac/bind", jsonparams);
    }

    String queryIRCodeList(String jsonparams) {
        return post("/ircode/list/query", jsonparams);
    }

    String createIRCode(String jsonparams) {
        return post("/ircode/create", jsonparams);
    }

    String updateIRCode(String jsonparams) {
        return post("/ircode/update", jsonparams);
    }

    String deleteIRCodeList(String jsonparams) {
        return post("/ircode/list/delete", jsonparams);
    }

    String queryIRCode(String jsonparams) {
        return post("/ircode/query", jsonparams);
    }

    private BLDownLoadIRCodeResult download(String path, String ircodeId, String type, File target) {
        BLDownLoadIRCodeResult result = new BLDownLoadIRCodeResult();
        String reply = post(path, GSON.toJson(fields("ircodeid", ircodeId, "type", type)));
        if (reply == null) {
            result.setStatus(ERR_NO_REPLY);
            result.setMsg("No reply");
            return result;
        }
        try {
            JSONObject obj = new JSONObject(reply);
            result.setStatus(obj.optInt("status", ERR_NO_REPLY));
            result.setMsg(obj.optString("msg", null));
            String script = obj.optString("script", null);
            if (result.getStatus() != 0) {
                return result;
            }
            if (script == null) {
                result.setStatus(ERR_NO_REPLY);
                result.setMsg("Reply without script");
                return result;
            }
            byte[] content = Base64.getDecoder().decode(script);
            File dir = target.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            try (OutputStream out = new FileOutputStream(target)) {
                out.write(content);
            }
            result.setSavePath(target.getPath());
        } catch (JSONException e) {
            result.setStatus(ERR_NO_REPLY);
            result.setMsg("Unreadable reply: " + reply);
        } catch (IOException | IllegalArgumentException e) {
            result.setStatus(ERR_SAVE);
            result.setMsg("Cannot save script: " + e.getMessage());
        }
        return result;
    }

    private BLResponseResult query(String path, Map<String, Object> body) {
        return toResult(post(path, GSON.toJson(body)), BLResponseResult.class);
    }

    private String post(String path, String json) {
        Map<String, String> heads = new HashMap<>();
        if (familyId != null) {
            heads.put("familyid", familyId);
        }
        return BLIRCode.commonIRCodeHttpPost(path, heads, json);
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
