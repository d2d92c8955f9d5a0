/*
 * Sends account requests over HTTPS with a BLTrustManager, signing and transforming the JSON body
 * first. Both methods stamp the request with a seconds timestamp, derive two MD5 digests from
 * secrets supplied by BLAccountEncryptAPI, and pass the body through aesNoPadding before handing
 * it to the inherited post or multipartPost.
 */
package cn.com.broadlink.account;

import cn.com.broadlink.base.BLBaseHttpAccessor;
import cn.com.broadlink.base.BLCommonTools;
import cn.com.broadlink.base.BLTrustManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

final class AccountHttpClient extends BLBaseHttpAccessor
{
    public static String postEncrypted(String url, Map<String, String> addedHeads, String inputJSON, int timeoutSec)
    {
        // Seconds, not milliseconds: 1700000000123 ms becomes "1700000000". The same string goes
        // into the header and into the key digest, so both sides of the request share one value.
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000L);
        // This digest never goes into a header; it is parsed into bytes and used only as the
        // aesNoPadding key below.
        String token = BLCommonTools.md5(timeStamp + BLAccountEncryptAPI.getInstance().blAccountTokenEncrypt());
        // The header named "token" carries this body digest, computed over the plain JSON before
        // it is transformed.
        String pwd = BLCommonTools.md5(inputJSON + BLAccountEncryptAPI.getInstance().blAccountBodyEncrypt());

        Map<String, String> map = new HashMap<String, String>();
        map.put("timestamp", timeStamp);
        map.put("token", pwd);

        // Caller headers are put after the computed ones, so a caller key "timestamp" or "token"
        // replaces the computed value.
        if (addedHeads != null && !addedHeads.isEmpty())
        {
            for (String key : addedHeads.keySet())
            {
                map.put(key, addedHeads.get(key));
            }
        }

        // Logs the JSON before it is replaced by its transformed form on the next step.
        BLCommonTools.debug("Json Param: " + inputJSON);

        inputJSON = BLCommonTools.aesNoPadding(BLCommonTools.parseStringToByte(token), inputJSON);

        return post(url, map, inputJSON, timeoutSec, new BLTrustManager());
    }

    /**
     * Same signing as postEncrypted, but sends a multipart body whose "text" part holds the
     * transformed JSON and whose optional "picdata" part holds the file.
     */
    public static String postEncryptedWithFile(String url, Map<String, String> addedHeads, String inputJSON, File file, int timeoutSec)
    {
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000L);
        String token = BLCommonTools.md5(timeStamp + BLAccountEncryptAPI.getInstance().blAccountTokenEncrypt());
        String pwd = BLCommonTools.md5(inputJSON + BLAccountEncryptAPI.getInstance().blAccountBodyEncrypt());

        Map<String, String> map = new HashMap<String, String>();
        map.put("timestamp", timeStamp);
        map.put("token", pwd);

        if (addedHeads != null && !addedHeads.isEmpty())
        {
            for (String key : addedHeads.keySet())
            {
                map.put(key, addedHeads.get(key));
            }
        }

        BLCommonTools.debug("text: " + inputJSON);

        Map<String, Object> inputJSONMap = new HashMap<String, Object>(2);

        inputJSON = BLCommonTools.aesNoPadding(BLCommonTools.parseStringToByte(token), inputJSON);

        inputJSONMap.put("text", inputJSON);
        // With a null file the request carries only the "text" part.
        if (file != null)
        {
            inputJSONMap.put("picdata", file);
        }
        return multipartPost(url, map, inputJSONMap, timeoutSec, new BLTrustManager());
    }
}
