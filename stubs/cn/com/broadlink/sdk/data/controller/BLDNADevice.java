// Stand-in for BroadLink SDK's cn.com.broadlink.sdk.data.controller.BLDNADevice (SDK not served by
// any registry). Written from its callers (DeviceProbeTask, DeviceStatusChecker,
// DeviceStatusListener, RemoteControlHandler): a device record that holds what it is given.
// The device id the controller keys devices by is the did. copy() returns an independent copy.
package cn.com.broadlink.sdk.data.controller;

import org.json.JSONException;
import org.json.JSONObject;

public class BLDNADevice {

    private String did;
    private String mac;
    private String pid;
    private String name;
    private int type;
    private boolean lock;
    private boolean newconfig;
    private int password;
    private String lanaddr;
    private int state;
    private long freshStateTime;
    private String extend;
    private transient JSONObject extendObject;
    private int id;
    private String key;

    public String getDeviceId() {
        return did;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public boolean isNewconfig() {
        return newconfig;
    }

    public void setNewconfig(boolean newconfig) {
        this.newconfig = newconfig;
    }

    public void setPassword(int password) {
        this.password = password;
    }

    public String getLanaddr() {
        return lanaddr;
    }

    public void setLanaddr(String lanaddr) {
        this.lanaddr = lanaddr;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getFreshStateTime() {
        return freshStateTime;
    }

    public void setFreshStateTime(long freshStateTime) {
        this.freshStateTime = freshStateTime;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setExtendObject(JSONObject extendObject) {
        this.extendObject = extendObject;
    }

    public int getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public BLDNADevice copy() {
        BLDNADevice copy = new BLDNADevice();
        copy.did = did;
        copy.mac = mac;
        copy.pid = pid;
        copy.name = name;
        copy.type = type;
        copy.lock = lock;
        copy.newconfig = newconfig;
        copy.password = password;
        copy.lanaddr = lanaddr;
        copy.state = state;
        copy.freshStateTime = freshStateTime;
        copy.extend = extend;
        copy.id = id;
        copy.key = key;
        if (extendObject != null) {
            try {
                copy.extendObject = new JSONObject(extendObject.toString());
            } catch (JSONException e) {
                copy.extendObject = null;
            }
        }
        return copy;
    }
}
