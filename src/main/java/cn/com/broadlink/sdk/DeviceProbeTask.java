/*
 * Runs one local device probe as a timer task and merges the devices it reports into the
 * controller's known devices. It builds a JSON request from the scan time, the scan interval and
 * the white-listed dids, then passes it to the controller's probe SDK. Each reported device is
 * announced as new through the update listener, or else every known copy under the same did is
 * refreshed. The status listener is told when a copy moves into state 1. JSON errors are logged
 * and end the run.
 */
package cn.com.broadlink.sdk;

import cn.com.broadlink.base.BLCommonTools;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class DeviceProbeTask extends TimerTask {
    final DeviceController controller;
    final int scanTime;

    DeviceProbeTask(DeviceController controller, int scanTime) {
        this.controller = controller;
        this.scanTime = scanTime;
    }

    @Override
    public void run() {
        JSONObject obj = new JSONObject();
        try {
            int defaultScanTime = controller.defaultScanTime;
            // Scan times of 1000 or less fall back to the controller default; for example 500
            // sends defaultScanTime, while 3000 is sent as is.
            obj.put("scantime", scanTime > 1000 ? scanTime : defaultScanTime);

            int scanInterval = controller.scanInterval;
            obj.put("scaninterval", scanInterval);

            // white list
            JSONArray whiteArray = new JSONArray();
            // The white list is copied while its lock is held, so writers that take the same lock
            // cannot change it during the loop.
            synchronized (controller.whiteList) {
                for (Iterator<String> i = controller.whiteList.iterator(); i.hasNext();) {
                    String did = i.next();
                    whiteArray.put(did);
                }
            }
            obj.put("white", whiteArray);

            // Without a probe SDK the request is built but never sent, and no device is updated.
            if (null == controller.probeSdk) {
                return;
            }
            String param = obj.toString();
            BLCommonTools.verbose("Controller probe param: " + param);
            String result = controller.probeSdk.deviceProbe(param);
            BLCommonTools.verbose("Controller probe result: " + result);
            // The probe result replaces the request object; a result that is not JSON throws
            // JSONException, which is logged and ends the run.
            obj = new JSONObject(result);

            // A nonzero status is ignored, so no listener is called for this run.
            if (obj.optInt("status") == 0) {
                JSONArray list = obj.optJSONArray("list");
                // list may be absent even when status is 0. A missing "list" makes
                // optJSONArray return null and the loop is skipped.
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject prodObj = list.optJSONObject(i);
                    BLDNADevice device = new BLDNADevice();
                    // Missing string fields become null rather than empty strings, while missing
                    // numbers and flags become 0 and false.
                    device.setDid(prodObj.optString("did", null));

                    device.setMac(prodObj.optString("mac", null));
                    device.setPid(prodObj.optString("pid", null));
                    device.setName(prodObj.optString("name", null));
                    device.setType(prodObj.optInt("type"));
                    device.setLock(prodObj.optBoolean("lock"));
                    device.setNewconfig(prodObj.optBoolean("newconfig"));
                    device.setPassword(prodObj.optInt("password"));
                    device.setLanaddr(prodObj.optString("lanaddr", null));

                    // devices found by the probe get state 1 and the current time
                    device.setState(1);
                    device.setFreshStateTime(System.currentTimeMillis());
                    JSONObject extend = prodObj.optJSONObject("extend");
                    if (extend == null) {
                        extend = new JSONObject();
                    }

                    // Every probed device gets protocol 1 in its extend object, replacing any
                    // protocol the probe reported; the extend is then stored both as a string and
                    // as an object.
                    extend.put("protocol", 1);

                    device.setExtend(extend.toString());
                    device.setExtendObject(extend);

                    // Known devices are looked up by did; an empty list means the device is new.
                    ArrayList<BLDNADevice> deviceList = DeviceController
                                    .findDevices(controller, device.getDid());
                    if (deviceList.size() == 0) { // New device
                        // The listener receives copy() of the device rather than the object
                        // itself.
                        if (controller.updateListener != null)
                            controller.updateListener.onDeviceUpdate(device.copy(), true);
                    } else {
                        // Refresh device states in probe mode
                        device.setState(1);

                        for (BLDNADevice ldvs : deviceList) {
                            // The status listener fires only on a change into state 1, checked
                            // before the state is overwritten; copies already in state 1 are
                            // refreshed without it.
                            if (ldvs.getState() != 1 && controller.statusListener != null)
                                controller.statusListener
                                                .onChanged(ldvs.getDeviceId(), 1);

                            ldvs.setState(1);
                            ldvs.setNewconfig(device.isNewconfig());
                            // Only state, newconfig, LAN address, name, lock, refresh time and mac
                            // are taken from the probe; did, pid, type, password and extend on the
                            // known copy stay as they were.
                            ldvs.setLanaddr(device.getLanaddr());

                            ldvs.setName(device.getName());
                            ldvs.setLock(device.isLock());
                            ldvs.setFreshStateTime(device.getFreshStateTime());
                            ldvs.setMac(device.getMac());

                            if (controller.updateListener != null)
                                controller.updateListener.onDeviceUpdate(ldvs.copy(), false);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            BLCommonTools.handleError(e);
        }
    }
}
