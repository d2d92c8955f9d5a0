package cn.com.broadlink.ircode;

import cn.com.broadlink.base.BLAccountLoginListener;
import cn.com.broadlink.base.BLApiUrls;
import cn.com.broadlink.base.BLBaseHttpAccessor;
import cn.com.broadlink.base.BLConfigParam;
import cn.com.broadlink.base.BLTrustManager;
import cn.com.broadlink.blirdaconlib.BLIrdaConLib;
import cn.com.broadlink.blirdaconlib.BLIrdaConState;
import cn.com.broadlink.ircode.result.BLDownLoadIRCodeResult;
import cn.com.broadlink.ircode.result.BLIrdaConDataResult;
import cn.com.broadlink.ircode.result.BLIrdaConProductResult;
import cn.com.broadlink.ircode.result.BLResponseResult;
import cn.com.broadlink.sdk.BLLet;

import java.util.HashMap;
import java.util.Map;

/**
 * Static entry point for the IR code services. Every method lazily fetches the shared
 * IRCodeManager instance, so calls made before init still work but run without a license id or
 * converter library.
 */
public final class BLIRCode {

    private static IRCodeManager mIRCodeImpl;

    private BLIRCode() {

    }

    /**
     * Sets the license id sent as both the "licenseid" and "lid" headers. It always replaces the
     * converter library, even when one already exists. configParam is not read here.
     */
    public static void init(String licenseId, BLConfigParam configParam) {
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeManager.getInstance();
        }

        mIRCodeImpl.licenseId = licenseId;

        mIRCodeImpl.irdaConLib = new BLIrdaConLib();
    }

    /**
     * Sets the family id kept by the IR code manager.
     *
     * @param familyId family id
     */
    public static void setFamilyId(String familyId) {
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeManager.getInstance();
        }

        mIRCodeImpl.familyId = familyId;
    }

    /**
     * Returns the manager as the login listener. This is null if no other method of this class has
     * run yet, because this is the only method without the lazy getInstance guard.
     */
    public static BLAccountLoginListener getLoginListener() {
        return mIRCodeImpl;
    }

    /**
     * Universal interface of IRCode information http request
     *
     * @param url     url, relative paths are resolved against the IR code common url
     * @param headers extra headers added to the request
     * @param datas   request body
     * @return Returns the http response
     */
    public static String commonIRCodeHttpPost(String url, Map<String, String> headers,
                                              String datas) {

        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeManager.getInstance();
        }

        // Any url without an http or https scheme is treated as a path and resolved against the IR
        // code common url. For example, "/ircode/x" becomes the full common url for that path.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = BLApiUrls.IRCode.getIRCodeCommonUrl(url);
        }

        // The session headers go in first and putAll runs after them, so a caller header with the
        // same name, such as "userid", replaces the session value.
        Map<String, String> head = new HashMap<>();
        head.put("userid", mIRCodeImpl.userId);
        head.put("loginsession", mIRCodeImpl.loginSession);
        head.put("licenseid", mIRCodeImpl.licenseId);
        head.put("lid", mIRCodeImpl.licenseId);
        if (headers != null) {
            head.putAll(headers);
        }

        // datas must not be null, since getBytes is called on it. The timeout is 30000 ms, which
        // is 30 seconds.
        return BLBaseHttpAccessor.post(url, head, datas.getBytes(), 30000, new BLTrustManager());
    }

    /**
     * Registers the IR code network callback with the controller
     */
    public static void startRMSubDeviceWork() {

        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeManager.getInstance();
        }

        // Every call registers a new callback object that wraps the same manager, replacing
        // whatever the controller held before.
        BLLet.Controller.setIRCodeNetworkCallback(new IRCodeNetworkCallback(mIRCodeImpl));
    }

    /**
     * request ir code  device types
     *
     * @return Returns the request result
     */
    public static BLResponseResult requestIRCodeDeviceTypes() {

        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeManager.getInstance();
        }

        BLResponseResult result = mIRCodeImpl.queryDeviceTypes();

        return result;
    }

    /**
     * request ir device brands，with parameters of the infrared equipment type
     *
     * @param deviceType infrared equipment type
     * @return Returns the request result
     */
    public static BLResponseResult requestIRCodeDeviceBrands(int deviceType) {

        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeManager.getInstance();
        }

        BLResponseResult result = mIRCodeImpl.queryDeviceBrands(deviceType);

        return result;
    }

    /**
     * Request ir code sub areas
     *
     * @param rootId The root id of these requesting areas
     * @return Returns the request result
     */
    public static BLResponseResult requestSubAreas(int rootId) {

        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeManager.getInstance();
        }

        return mIRCodeImpl.querySubAreas(rootId);
    }

    /**
     * Request IPTV operators
     *
     * @param areaId The area id of these requesting IPTV operators
     * @return Returns the request result
     */
    public static BLResponseResult requestSTBProvider(int areaId) {

        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeManager.getInstance();
        }

        return mIRCodeImpl.querySTBProvider(areaId);
    }

    /**
     * Search IPTV operators
     *
     * @param areaId    The area id of these requesting IPTV operators
     * @param keyWords  search key words
     * @param brandName brand name
     * @return Returns the request result
     */
    public static BLResponseResult requestSTBProvider(String areaId, String keyWords, String brandName) {

        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeManager.getInstance();
        }

        return mIRCodeImpl.querySTBProviders(areaId, keyWords, brandName);
    }

    /**
     * Request IPTV channel
     *
     * @param providerId Cable operator id
     * @param areaId     area id
     * @return Returns the request result
     */
    public static BLResponseResult requestSTBChannelList(int providerId, int areaId) {

        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeManager.getInstance();
        }

        BLResponseResult result = mIRCodeImpl.querySTBChannelList(providerId, areaId);

        return result;
    }

    /**
     * Identify the air conditioning device infrared code
     *
     * @param data the data of air conditioning device infrared code
     * @return Returns the request result
     */

    public static BLResponseResult recognizeACIRCode(String data) {

        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeManager.getInstance();
        }

        BLResponseResult result = mIRCodeImpl.recognizeACCode(data);

        return result;
    }

    /**
     * Request IPTV infrared scripts download path
     *
     * @param provider Cable operator id
     * @param area     area id
     * @param channel  Cable operator channel id
     * @return Returns the request result
     */
    public static BLResponseResult requestSTBIRCodeScriptDownloadUrl(int provider,
                                                                     int area, int channel) {

        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeManager.getInstance();
        }

        BLResponseResult result = mIRCodeImpl.requestSTBScriptUrl(provider, area,
                channel);

        return result;
    }

    /**
     * Request TV infrared script download path
     *
     * @param brand Device brand
     * @return Returns the request result
     */
    public static BLResponseResult requestTVIRCodeScriptDownloadUrl(int brand) {

        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeManager.getInstance();
        }

        BLResponseResult result = mIRCodeImpl.requestTVScriptUrl(brand);

        return result;
    }

    /**
     * Order infrared script download path
     *
     * @param deviceType Infrared equipment type
     * @param brand      Device brand
     * @return Returns the request results
     */
    public static BLResponseResult requestIRCodeScriptDownloadUrl(int deviceType,
                                                                  int brand) {

        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeManager.getInstance();
        }

        BLResponseResult result = mIRCodeImpl.requestIRCodeScriptUrl(deviceType, brand);

        return result;
    }

    /**
     * Order air conditioning infrared script download path
     *
     * @param brand Device brand
     * @return Returns the request result
     */

    public static BLResponseResult requestACIRCodeScriptDownloadUrl(int brand) {

        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeManager.getInstance();
        }

        BLResponseResult result = mIRCodeImpl.requestACScriptUrl(brand);

        return result;
    }

    /**
     * download ir code script 
     * 
     * @param ircodeId                 ir code id 
     * @param ircodeType               ir code type 
     * @param saveFileDir              file path 
     * @return      download script result 
     */
    public static BLDownLoadIRCodeResult downloadIRCodeScript(
            String ircodeId, String ircodeType, String saveFileDir) {

        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeManager.getInstance();
        }

        BLDownLoadIRCodeResult result = mIRCodeImpl.downloadScript(ircodeId,
                ircodeType, saveFileDir);

        return result;
    }

    /**
     * Query the Air Conditioning Products Information
     *
     * @param pid                      Air Conditioning Pid 
     * @return      air conditioning product result 
     */
    public static BLIrdaConProductResult queryACIRCodeInfomation(String pid) {

        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeManager.getInstance();
        }

        BLIrdaConProductResult result = mIRCodeImpl.queryACProductInfo(pid);

        return result;
    }

    /**
     * query air conditioner infrared code data
     *
     * @param action                   action data
     * @param irCodeSendCount          infrared code send count
     * @param irCodeSendAction         air conditioner state
     * @return      air conditioning data result 
     */
    public static BLIrdaConDataResult queryACIRCodeData(String action, int irCodeSendCount, BLIrdaConState irCodeSendAction) {

        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeManager.getInstance();
        }

        BLIrdaConDataResult result = mIRCodeImpl.queryACData(action, irCodeSendCount, irCodeSendAction);

        return result;
    }

    /**
     * code data convert to code unit data
     *
     * @param irCode                  ir code
     * @return            ircode unit data 
     */
    public static String waveCodeChangeToUnitCode(String irCode) {

        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeManager.getInstance();
        }

        // The converter library may be null if init was never called, so it is created on demand
        // here.
        if (mIRCodeImpl.irdaConLib == null) {
            mIRCodeImpl.irdaConLib = new BLIrdaConLib();
        }

        return mIRCodeImpl.irdaConLib.waveCode2unitCode(irCode);
    }

    /**
     * code unit convert to code data
     *
     * @param irCodeUnit                  ir code unit
     * @return           ircode data 
     */
    public static String unitCodeChangeToWaveCode(String irCodeUnit) {

        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeManager.getInstance();
        }

        // This uses the same on-demand creation as waveCodeChangeToUnitCode, so either conversion
        // works without init.
        if (mIRCodeImpl.irdaConLib == null) {
            mIRCodeImpl.irdaConLib = new BLIrdaConLib();
        }

        return mIRCodeImpl.irdaConLib.unitCode2waveCode(irCodeUnit);
    }

    /**
     * Get the key tree 
     *
     * @param type                   match type
     * @param deviceType             Infrared equipment type
     * @param brand                  Device brand
     * @return      get result
     */
    public static BLResponseResult getMatchTree(String type, int deviceType, int brand) {

        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeManager.getInstance();
        }

        return mIRCodeImpl.getMatchTree(type, deviceType, brand);
    }

    /**
     * download ir code script by ircodeId
     *
     * @param ircodeId                   ir code id 
     * @param type                       ir code type
     * @param path                       ir code save path
     * @return      download script result
     */
    public static BLDownLoadIRCodeResult downloadIRCodeScriptById(String ircodeId,
                                                                  String type, String path) {

        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeManager.getInstance();
        }

        BLDownLoadIRCodeResult result = mIRCodeImpl.downloadScriptById(ircodeId, type, path);

        return result;
    }

    /**
     * Request stb to brands
     */
    public static BLResponseResult requestStbBrands() {

        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeManager.getInstance();
        }

        BLResponseResult result = mIRCodeImpl.queryStbBrands();

        return result;
    }
}
