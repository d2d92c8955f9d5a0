/*
 * Describes one device action in an execution list: ids, display texts, a numeric state, a
 * command, an image name, delay times, a device type, a purpose and a nested control parameter. It
 * can also hold child instances of the same type. It implements Parcelable, so whole trees can be
 * written to an Android Parcel and rebuilt from it. For each type, writeToParcel and the matching
 * Parcel constructor, reached through CREATOR, must handle the fields in exactly the same order.
 * The nested ControlParamBean and its ActionsBean follow the same pattern and are written in line
 * with the parent's own fields.
 */
package com.torbenix.module_device.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SmartExecuteDevice implements Parcelable {

    /**
     * deviceId : ...
     * identify : 5B0001
     * titleDes : 智能马桶
     * stateDes : 开启
     * state : 3
     * cmd : 客户可根据实际需求进行调整
     * imgName : 副柜上灯
     * deleyTimeSecond : 10
     * childExecuteDevices : [{"deviceId":"10","identify":"20","titleDes":"主机上灯","stateDes":"关闭","imgName":"主机上灯","icon":""}]
     */

    private String deviceId;
    private String identify;
    private String titleDes;
    private String stateDes;
    /**
     * This is the only int field of the outer type; it is written with writeInt, so it cannot be
     * null and defaults to 0.
     */
    private int state;
    private String cmd;
    private String imgName;
    /**
     * Delays are stored as strings, not numbers, so an absent delay reads as null.
     */
    private String deleyTimeSecond;
    private String deleyTimeMinute;
    /**
     * Children use this same type, so a tree of any depth can be parcelled; the list may be null.
     */
    private List<SmartExecuteDevice> childExecuteDevices;
    /**
     * Written after the child list rather than beside the other descriptive strings, so its place
     * in the parcel differs from its place in the declarations.
     */
    private String deviceType;

    private String purpose;
    /**
     * Refers to the nested ControlParamBean declared below, not the blbean class, because this
     * file imports no other type of that name.
     */
    private ControlParamBean controlParam;


    /**
     * The empty constructor leaves every reference field null and state at 0, so instances are
     * built through the setters.
     */
    public SmartExecuteDevice() {

    }


    public ControlParamBean getControlParam() {
        return controlParam;
    }

    public void setControlParam(ControlParamBean controlParam) {
        this.controlParam = controlParam;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public String getTitleDes() {
        return titleDes;
    }

    public void setTitleDes(String titleDes) {
        this.titleDes = titleDes;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getStateDes() {
        return stateDes;
    }

    public void setStateDes(String stateDes) {
        this.stateDes = stateDes;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public String getDeleyTimeSecond() {
        return deleyTimeSecond;
    }

    public void setDeleyTimeSecond(String deleyTimeSecond) {
        this.deleyTimeSecond = deleyTimeSecond;
    }

    public String getDeleyTimeMinute() {
        return deleyTimeMinute;
    }

    public void setDeleyTimeMinute(String deleyTimeMinute) {
        this.deleyTimeMinute = deleyTimeMinute;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this object.
     */
    public List<SmartExecuteDevice> getChildExecuteDevices() {
        return childExecuteDevices;
    }

    public void setChildExecuteDevices(List<SmartExecuteDevice> childExecuteDevices) {
        this.childExecuteDevices = childExecuteDevices;
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them; adding, removing or
     * reordering a field on one side only shifts every later read and corrupts the object.
     * deleyTimeMinute comes last here even though it is declared beside deleyTimeSecond.
     */
    protected SmartExecuteDevice(Parcel in) {
        deviceId = in.readString();
        identify = in.readString();
        titleDes = in.readString();
        stateDes = in.readString();
        state = in.readInt();
        cmd = in.readString();
        imgName = in.readString();
        deleyTimeSecond = in.readString();
        // Rebuilds the child list through this class's CREATOR; a list written as null comes back
        // as null, and an empty list comes back as an empty ArrayList.
        childExecuteDevices = in.createTypedArrayList(SmartExecuteDevice.CREATOR);
        deviceType = in.readString();
        // The class loader lets readParcelable find ControlParamBean from the class name that
        // writeParcelable stored; a null controlParam comes back as null.
        controlParam = in.readParcelable(ControlParamBean.class.getClassLoader());
        purpose = in.readString();
        deleyTimeMinute = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeString(identify);
        dest.writeString(titleDes);
        dest.writeString(stateDes);
        dest.writeInt(state);
        dest.writeString(cmd);
        dest.writeString(imgName);
        dest.writeString(deleyTimeSecond);
        // writeTypedList calls writeToParcel on each child, so the children are written
        // recursively in full inside the parent's record.
        dest.writeTypedList(childExecuteDevices);
        dest.writeString(deviceType);
        // writeParcelable records the class name before the data, and the reading side needs that
        // name to pick the CREATOR.
        dest.writeParcelable(controlParam, flags);
        dest.writeString(purpose);
        dest.writeString(deleyTimeMinute);
    }

    /**
     * The framework uses this entry point to rebuild instances from a Parcel and to size arrays;
     * it must stay public static final and be named CREATOR.
     */
    public static final Creator<SmartExecuteDevice> CREATOR = new Creator<SmartExecuteDevice>() {
        @Override
        public SmartExecuteDevice createFromParcel(Parcel in) {
            return new SmartExecuteDevice(in);
        }

        @Override
        public SmartExecuteDevice[] newArray(int size) {
            return new SmartExecuteDevice[size];
        }
    };



    /**
     * Describes the target of a control command: device and gateway identifiers, a control type
     * code, a fhwiseId string and an ActionsBean with the command details. It is parcelled as one
     * nested record of SmartExecuteDevice.
     */
    public static class ControlParamBean implements Parcelable{
        /**
         * deviceMac : 0000000000000000
         * gatewayMac : ...
         * controlType : 0x0100
         * fhwiseId : ...
         * actions : {"loadCmd":"01","state":"01"}
         */

        private String deviceMac;
        private String gatewayMac;
        private String controlType;
        private String fhwiseId;
        private ActionsBean actions;


        /**
         * The empty constructor is for filling the bean through its setters; all fields start
         * null.
         */
        public ControlParamBean() {

        }

        /**
         * Uses the same read order as writeToParcel below: four strings, then the actions object
         * through its class loader.
         */
        protected ControlParamBean(Parcel in) {
            deviceMac = in.readString();
            gatewayMac = in.readString();
            controlType = in.readString();
            fhwiseId = in.readString();
            actions = in.readParcelable(ActionsBean.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(deviceMac);
            dest.writeString(gatewayMac);
            dest.writeString(controlType);
            dest.writeString(fhwiseId);
            // Passing flags on keeps the caller's write flags for the nested actions record.
            dest.writeParcelable(actions, flags);
        }

        /**
         * readParcelable in the outer Parcel constructor finds this CREATOR through the class name
         * stored with the record.
         */
        public static final Creator<ControlParamBean> CREATOR = new Creator<ControlParamBean>() {
            @Override
            public ControlParamBean createFromParcel(Parcel in) {
                return new ControlParamBean(in);
            }

            @Override
            public ControlParamBean[] newArray(int size) {
                return new ControlParamBean[size];
            }
        };

        public String getDeviceMac() {
            return deviceMac;
        }

        public void setDeviceMac(String deviceMac) {
            this.deviceMac = deviceMac;
        }

        public String getGatewayMac() {
            return gatewayMac;
        }

        public void setGatewayMac(String gatewayMac) {
            this.gatewayMac = gatewayMac;
        }

        public String getControlType() {
            return controlType;
        }

        public void setControlType(String controlType) {
            this.controlType = controlType;
        }

        public String getFhwiseId() {
            return fhwiseId;
        }

        public void setFhwiseId(String fhwiseId) {
            this.fhwiseId = fhwiseId;
        }

        public ActionsBean getActions() {
            return actions;
        }

        public void setActions(ActionsBean actions) {
            this.actions = actions;
        }

        /**
         * Holds the command fields of an action: twelve string fields followed by three ints. None
         * of them is validated here; unset strings stay null and unset ints stay 0.
         */
        public static class ActionsBean implements Parcelable{
            /**
             * loadCmd : 01
             * state : 01
             */

            private String loadCmd;
            private String timeExpand;
            private String controlState;
            /**
             * Unlike the outer type's state, which is an int, this state is a string.
             */
            private String state;
            private String sceneNumber;
            private String cmdCount;
            private String orderNumber;
            private String wayNumber;
            private String lightModel;
            private String lighteness;
            private String delayedTime;
            private String studyNumber;

            private int duration;//延时时间
            /**
             * {"loadCmd":"09", "state":"01", "duration":x, "setBrightness":y, "setColorTemperature":z}
             *
             * x(duration)表示延时时间，y(setBrightness)表示灯的亮度值（只有开背光才有效），z(setColorTemperature)表示灯的色温值（只有开背光才有效）
             */
            private int setBrightness;
            private int setColorTemperature;

            public ActionsBean() {

            }

            /**
             * Reads the strings first in declaration order, then duration, setBrightness and
             * setColorTemperature as ints, mirroring writeToParcel; an int read in a string's
             * place would misalign every later field.
             */
            protected ActionsBean(Parcel in) {
                loadCmd = in.readString();
                timeExpand = in.readString();
                controlState = in.readString();
                state = in.readString();
                sceneNumber = in.readString();
                cmdCount = in.readString();
                orderNumber = in.readString();
                wayNumber = in.readString();
                lightModel = in.readString();
                lighteness = in.readString();
                delayedTime = in.readString();
                studyNumber = in.readString();
                duration = in.readInt();
                setBrightness = in.readInt();
                setColorTemperature = in.readInt();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(loadCmd);
                dest.writeString(timeExpand);
                dest.writeString(controlState);
                dest.writeString(state);
                dest.writeString(sceneNumber);
                dest.writeString(cmdCount);
                dest.writeString(orderNumber);
                dest.writeString(wayNumber);
                dest.writeString(lightModel);
                dest.writeString(lighteness);
                dest.writeString(delayedTime);
                dest.writeString(studyNumber);
                // The three ints follow all twelve strings; keep this order in step with the
                // Parcel constructor.
                dest.writeInt(duration);
                dest.writeInt(setBrightness);
                dest.writeInt(setColorTemperature);
            }

            /**
             * Lets ControlParamBean's readParcelable rebuild this nested record.
             */
            public static final Creator<ActionsBean> CREATOR = new Creator<ActionsBean>() {
                @Override
                public ActionsBean createFromParcel(Parcel in) {
                    return new ActionsBean(in);
                }

                @Override
                public ActionsBean[] newArray(int size) {
                    return new ActionsBean[size];
                }
            };

            public String getLoadCmd() {
                return loadCmd;
            }

            public void setLoadCmd(String loadCmd) {
                this.loadCmd = loadCmd;
            }

            public String getTimeExpand() {
                return timeExpand;
            }

            public void setTimeExpand(String timeExpand) {
                this.timeExpand = timeExpand;
            }

            public String getControlState() {
                return controlState;
            }

            public void setControlState(String controlState) {
                this.controlState = controlState;
            }

            public String getSceneNumber() {
                return sceneNumber;
            }

            public void setSceneNumber(String sceneNumber) {
                this.sceneNumber = sceneNumber;
            }

            public String getCmdCount() {
                return cmdCount;
            }

            public void setCmdCount(String cmdCount) {
                this.cmdCount = cmdCount;
            }

            public String getOrderNumber() {
                return orderNumber;
            }

            public void setOrderNumber(String orderNumber) {
                this.orderNumber = orderNumber;
            }

            public String getWayNumber() {
                return wayNumber;
            }

            public void setWayNumber(String wayNumber) {
                this.wayNumber = wayNumber;
            }

            public String getLightModel() {
                return lightModel;
            }

            public void setLightModel(String lightModel) {
                this.lightModel = lightModel;
            }

            public String getLighteness() {
                return lighteness;
            }

            public void setLighteness(String lighteness) {
                this.lighteness = lighteness;
            }

            public String getDelayedTime() {
                return delayedTime;
            }

            public void setDelayedTime(String delayedTime) {
                this.delayedTime = delayedTime;
            }

            public String getStudyNumber() {
                return studyNumber;
            }

            public void setStudyNumber(String studyNumber) {
                this.studyNumber = studyNumber;
            }


            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public int getDuration() {
                return duration;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            /**
             * The field name already starts with set, so its accessors are getSetBrightness and
             * setSetBrightness; renaming the field would change these method names for every
             * caller.
             */
            public int getSetBrightness() {
                return setBrightness;
            }

            public void setSetBrightness(int setBrightness) {
                this.setBrightness = setBrightness;
            }

            public int getSetColorTemperature() {
                return setColorTemperature;
            }

            public void setSetColorTemperature(int setColorTemperature) {
                this.setColorTemperature = setColorTemperature;
            }
        }
    }



}
