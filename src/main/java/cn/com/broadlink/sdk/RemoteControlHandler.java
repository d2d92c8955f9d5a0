/*
 * Sends a device control request through the cloud for the network layer. It parses the device
 * description from JSON and wraps the device identity and key into a Base64 cookie. It then builds
 * a DNA.TransmissionControl commonControl directive around the caller's payload and posts it with
 * the controller's login headers. The response's event payload is returned when there is one,
 * otherwise the raw response; failures become a JSON object with status -3001.
 */
package cn.com.broadlink.sdk;

import android.util.Base64;

import cn.com.broadlink.base.BLApiUrls;
import cn.com.broadlink.base.BLBaseHttpAccessor;
import cn.com.broadlink.base.BLCommonTools;
import cn.com.broadlink.base.fastjson.BLJSON;
import cn.com.broadlink.networkapi.NetworkControlCallback;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;

import java.util.HashMap;

import org.json.JSONObject;

final class RemoteControlHandler implements NetworkControlCallback {
    final DeviceController controller;

    RemoteControlHandler(DeviceController controller) {
        this.controller = controller;
    }

    @Override
    public String remoteControl(String jsonparams, String jsonpayload) {
        try {
            BLDNADevice device = BLJSON.parseObject(jsonparams, BLDNADevice.class);
            // When parsing yields no device, the caller gets status -3001 with the offending JSON
            // in msg, not an exception.
            if (device == null) {
                BLCommonTools.error("Parse device info from json fail: " + jsonparams);
                JSONObject retObj = new JSONObject();
                retObj.put("status", -3001);
                retObj.put("msg", "Parse device info from json fail: " + jsonparams);
                return retObj.toString();
            }

            JSONObject tmpObj = new JSONObject();
            tmpObj.put("id", device.getId());
            tmpObj.put("key", device.getKey());
            // The device key is placed under both key and aeskey.
            tmpObj.put("aeskey", device.getKey());
            tmpObj.put("did", device.getDid());
            tmpObj.put("pid", device.getPid());
            tmpObj.put("mac", device.getMac());

            JSONObject deviceObj = new JSONObject();
            deviceObj.put("device", tmpObj);
            // The cookie is the Base64 of {"device":{...}} with no line breaks, so it stays a
            // single JSON string value.
            String cookie = Base64.encodeToString(deviceObj.toString().getBytes(), Base64.NO_WRAP);

            tmpObj = new JSONObject();
            tmpObj.put("did", device.getDid());
            tmpObj.put("pid", device.getPid());
            tmpObj.put("mac", device.getMac());
            tmpObj.put("cookie", cookie);

            JSONObject endpointObj = new JSONObject();
            endpointObj.put("devicePairedInfo", tmpObj);
            endpointObj.put("endpointId", device.getDid());
            // endpoint.cookie is sent as an empty object; the identity cookie sits inside
            // devicePairedInfo.
            endpointObj.put("cookie", new JSONObject());

            JSONObject headerObj = new JSONObject();
            headerObj.put("namespace", "DNA.TransmissionControl");
            headerObj.put("name", "commonControl");
            headerObj.put("interfaceVersion", "2");
            // The message id joins the did and the time in whole seconds; did abc at 1000 seconds
            // gives abc-1000, so two requests for one device in the same second share an id.
            long timestamp = System.currentTimeMillis() / 1000;
            headerObj.put("messageId", device.getDid() + "-" + String.valueOf(timestamp));

            JSONObject directiveObj = new JSONObject();
            directiveObj.put("header", headerObj);
            directiveObj.put("endpoint", endpointObj);

            // A payload string that is not valid JSON throws JSONException, which the catch below
            // answers with status -3001.
            JSONObject payloadObj = new JSONObject(jsonpayload);
            directiveObj.put("payload", payloadObj);

            JSONObject reqObj = new JSONObject();
            reqObj.put("directive", directiveObj);

            // These are the same login headers the IR code requests use, with the license id sent
            // under both licenseid and lid.
            HashMap<String, String> prop = new HashMap<String, String>();
            prop.put("userid", controller.userId);
            prop.put("loginsession", controller.loginSession);
            prop.put("licenseid", controller.licenseId);
            prop.put("lid", controller.licenseId);

            // The license itself goes as a query parameter, while its id travels in the headers.
            String url = BLApiUrls.Family.getFamilyCommonUrl("/device/control/v2/sdkcontrol") + "?license=" + controller.license;
            // the request body carries the device key in its cookie, so only the header is logged
            BLCommonTools.debug(headerObj.toString());
            String result = BLBaseHttpAccessor.post(url, prop, reqObj.toString().getBytes(), controller.timeout, DeviceController.getTrustManager());
            if (result != null) {
                BLCommonTools.debug(result);

                JSONObject resultObj = new JSONObject(result);
                // When the response has event.payload, only that payload is returned; otherwise
                // the whole response string goes back unchanged, error responses included.
                JSONObject eventObj = resultObj.optJSONObject("event");
                if (eventObj != null) {
                    JSONObject payload = eventObj.optJSONObject("payload");
                    if (payload != null) {
                        return payload.toString();
                    }
                }
                return result;
            } else {
                JSONObject retObj = new JSONObject();
                retObj.put("status", -3001);
                retObj.put("msg", "Unkown Error");
                return retObj.toString();
            }
        } catch (Exception e) {
            BLCommonTools.handleError(e);
            // Any exception, a response that is not JSON among them, is logged and answered with
            // status -3001 and no msg.
            return "{\"status\": -3001}";
        }
    }
}
