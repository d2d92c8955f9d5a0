/*
 * Holds one device as a scene-trigger entry that Android can pass between components as a
 * Parcelable. An instance is built empty, from a service_device Device plus an open flag, or back
 * from a Parcel by the CREATOR. writeToParcel and the Parcel constructor must handle the same
 * fields in the same order, because a Parcel carries no field names, only values in sequence. The
 * Device constructor leaves the selection flag, state description and temperature at their
 * defaults until a setter fills them.
 */
package com.torbenix.module_scene.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.torbenix.service_device.db.entity.Device;

/**
 * Mutable bean whose setters store whatever they receive; String fields may be null, and the
 * primitives default to false, 0 and 0L.
 */
public class AutoSceneTriggerDevice implements Parcelable {
    /**
     * 设备 ID
     */
    private String id;
    /**
     * zigbeeMac
     */
    private String zigbeeMac;
    /**
     * 设备型号
     */
    private String productType;
    /**
     * 设备图片
     */
    private String imgUrl;
    /**
     * 是否被选中
     */
    private boolean isSelect;

    /**
     * wifi分配ip
     */
    private String wifiIp;

    /**
     * 设备类型 例如：01AA
     */
    private String deviceType;

    /**
     * 所归属的房间 Id
     */
    private String roomId;

    /**
     * 设备连接类型
     */
    private int type;
    /**
     * 创建时间
     */
    private long createTime;

    /**
     * wifiMac
     */
    private String wifiMac;
    /**
     * 设备唯一识别码
     */

    private String odIndex;
    /**
     * 是否打开
     */

    private boolean isOpen;
    /**
     * 状态说明
     */

    private String stateDes;
    /**
     * 自定义名称
     */
    private String name;
    /**
     * 温度
     */
    private String temperature;

    /**
     * Leaves every String null, both booleans false, and type and createTime zero; callers fill it
     * through the setters.
     */
    public AutoSceneTriggerDevice() {

    }

    /**
     * Copies the identity, network, room and display fields from the given Device and takes isOpen
     * from the caller. device must be non-null, or the first getter call throws
     * NullPointerException. isSelect, stateDes and temperature are not copied and stay false, null
     * and null.
     */
    public AutoSceneTriggerDevice(Device device, boolean isOpen) {
        this.isOpen= isOpen;
        this.id=device.getId();
        this.zigbeeMac=device.getZigbeeMac();
        this.productType=device.getProductType();
        this.imgUrl=device.getImgUrl();
        this.wifiIp=device.getWifiIp();
        this.deviceType=device.getDeviceType();
        this.roomId=device.getRoomId();
        this.type=device.getType();
        this.createTime=device.getCreateTime();
        this.wifiMac=device.getWifiMac();
        this.odIndex=device.getOdIndex();
        this.name=device.getName();
    }

    /**
     * Rebuilds an instance in exactly the order writeToParcel wrote it: four strings, the
     * selection byte, three strings, the int type, the long createTime, and so on. Reading one
     * field out of turn shifts every later read onto the wrong bytes.
     */
    protected AutoSceneTriggerDevice(Parcel in) {
        id = in.readString();
        zigbeeMac = in.readString();
        productType = in.readString();
        imgUrl = in.readString();
        // Booleans travel as a single byte, and any non-zero byte reads back as true. A written 1
        // restores true and a written 0 restores false.
        isSelect = in.readByte() != 0;
        wifiIp = in.readString();
        deviceType = in.readString();
        roomId = in.readString();
        type = in.readInt();
        createTime = in.readLong();
        wifiMac = in.readString();
        odIndex = in.readString();
        isOpen = in.readByte() != 0;
        stateDes = in.readString();
        name=in.readString();
        temperature=in.readString();
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getZigbeeMac() {
        return zigbeeMac;
    }

    public void setZigbeeMac(String zigbeeMac) {
        this.zigbeeMac = zigbeeMac;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean select) {
        isSelect = select;
    }

    public String getWifiIp() {
        return wifiIp;
    }

    public void setWifiIp(String wifiIp) {
        this.wifiIp = wifiIp;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getWifiMac() {
        return wifiMac;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    public String getOdIndex() {
        return odIndex;
    }

    public void setOdIndex(String odIndex) {
        this.odIndex = odIndex;
    }

    public boolean isIsOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean open) {
        isOpen = open;
    }

    public String getStateDes() {
        return stateDes;
    }

    public void setStateDes(String stateDes) {
        this.stateDes = stateDes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    /**
     * Android looks up this public static CREATOR to unparcel instances and to allocate typed
     * arrays of them.
     */
    public static final Creator<AutoSceneTriggerDevice> CREATOR = new Creator<AutoSceneTriggerDevice>() {
        @Override
        public AutoSceneTriggerDevice createFromParcel(Parcel in) {
            return new AutoSceneTriggerDevice(in);
        }

        @Override
        public AutoSceneTriggerDevice[] newArray(int size) {
            return new AutoSceneTriggerDevice[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Writes the fields in the fixed order the Parcel constructor reads them; the flags argument
     * is not used here. A new field must take the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(zigbeeMac);
        parcel.writeString(productType);
        parcel.writeString(imgUrl);
        // Encodes isSelect as 1 or 0, which matches the != 0 test on the read side.
        parcel.writeByte((byte) (isSelect ? 1 : 0));
        parcel.writeString(wifiIp);
        parcel.writeString(deviceType);
        parcel.writeString(roomId);
        parcel.writeInt(type);
        parcel.writeLong(createTime);
        parcel.writeString(wifiMac);
        parcel.writeString(odIndex);
        parcel.writeByte((byte) (isOpen ? 1 : 0));
        parcel.writeString(stateDes);
        // name and temperature go last, mirroring the final two reads in the Parcel constructor.
        parcel.writeString(name);
        parcel.writeString(temperature);
    }
}
