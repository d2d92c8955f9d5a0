/*
 * Describes a scene execute entry as a Parcelable tree. A SmartExecuteDevice holds display and
 * command strings, delays kept as strings, one nested ControlParamBean and a list of child
 * SmartExecuteDevice entries of its own type. ControlParamBean in turn holds four strings and one
 * ActionsBean with the concrete command values. Each class writes itself in writeToParcel and is
 * rebuilt by its CREATOR through a protected Parcel constructor. A parent calls into its
 * children's writes, so one parcel holds the whole tree, and every read order must match its write
 * order field for field.
 */
package com.torbenix.module_scene.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Plain mutable bean. Getters and setters hand over references as they are, so the stored child
 * list and control bean are shared with callers, not copied.
 */
public class SmartExecuteDevice implements Parcelable {

    /**
     * Set only through its setter or read back from a Parcel; the no-argument constructor leaves
     * it null.
     */
    private String deviceId;
    /**
     * 用于 web 查找的标识
     */
    private String identify;
    /**
     * 设备名称
     */
    private String titleDes;
    /**
     * 状态说明
     */
    private String stateDes;
    /**
     * 设备状态
     */
    private int state;


    /**
     * 是否启用的 cmd 字典
     */
    private ControlParamBean controlParam;

    /**
     * 触发条件等参数
     */

    private String cmd;
    /**
     * 设备类型图
     */
    private String imgName;

    /**
     * 秒
     */
    private String deleyTimeSecond;
    /**
     * 分钟
     */
    private String deleyTimeMinute;

    /**
     * 子功能信号
     */
    private List<SmartExecuteDevice> childExecuteDevices;
    /**
     * 设备 type ，例如： 01AA
     */
    private String deviceType;

    /**
     * 用途
     */
    private String purpose;
    /**
     * 排序
     */
    private int sort;




    /**
     * Leaves every reference null, and state and sort zero.
     */
    public SmartExecuteDevice() {
    }

    /**
     * Reads fields in the order writeToParcel writes them, which is not declaration order:
     * controlParam comes after deviceType, and deleyTimeMinute comes after purpose. A new field
     * must go into the same slot on both sides.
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
        // Reads the child list recursively: each element is rebuilt through this class's own
        // CREATOR, so children may carry children of their own. A list written as null comes back
        // null.
        childExecuteDevices = in.createTypedArrayList(SmartExecuteDevice.CREATOR);
        deviceType = in.readString();
        // The class loader lets readParcelable resolve the class name stored in front of the
        // nested data. A null controlParam written by writeParcelable reads back as null.
        controlParam = in.readParcelable(ControlParamBean.class.getClassLoader());
        purpose =in.readString();
        deleyTimeMinute =in.readString();
        // sort is the last value written, so it must be read last.
        sort=in.readInt();

    }


    /**
     * Returns the nested bean itself, so edits made through it change this entry.
     */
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

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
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
     * Returns the stored list itself, so a caller that adds or removes children changes this entry
     * directly.
     */
    public List<SmartExecuteDevice> getChildExecuteDevices() {
        return childExecuteDevices;
    }

    public void setChildExecuteDevices(List<SmartExecuteDevice> childExecuteDevices) {
        this.childExecuteDevices = childExecuteDevices;
    }


    /**
     * Entry point Android uses to unparcel this class. The Parcel constructor also uses it for
     * each element of childExecuteDevices.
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

    @Override
    public int describeContents() {
        // Zero: no file descriptors in the parcel, and none in the nested beans either.
        return 0;
    }

    /**
     * Mirrors the Parcel constructor step for step and forwards the flags value i to the nested
     * ControlParamBean write.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(deviceId);
        parcel.writeString(identify);
        parcel.writeString(titleDes);
        parcel.writeString(stateDes);
        parcel.writeInt(state);
        parcel.writeString(cmd);
        parcel.writeString(imgName);
        parcel.writeString(deleyTimeSecond);
        // Writes the children in list order, each through its own writeToParcel. For example, a
        // list of two writes its size and then both children, and the reader calls the CREATOR
        // twice to build them back.
        parcel.writeTypedList(childExecuteDevices);
        parcel.writeString(deviceType);
        // writeParcelable records the class name before the object so readParcelable can find the
        // right CREATOR, which is why the read side passes a class loader.
        parcel.writeParcelable(controlParam,i);
        parcel.writeString(purpose);
        // deleyTimeMinute sits here, after purpose, rather than next to deleyTimeSecond, and the
        // reader takes it at the same position.
        parcel.writeString(deleyTimeMinute);
        parcel.writeInt(sort);

    }


    /**
     * Holds four strings and one ActionsBean, parcelled in that order and nested inside a
     * SmartExecuteDevice through writeParcelable.
     */
    public static class ControlParamBean implements Parcelable {

        private String deviceMac;

        private String gatewayMac;
        private String controlType;
        private String fhwiseId;

        private ActionsBean actions;

        /**
         * Leaves all four strings and actions null.
         */
        public ControlParamBean() {}

        /**
         * Reads the four strings, then the nested ActionsBean, in the same order writeToParcel
         * uses.
         */
        protected ControlParamBean(Parcel in) {
            deviceMac = in.readString();
            gatewayMac = in.readString();
            controlType = in.readString();
            fhwiseId = in.readString();
            // ActionsBean's class loader lets readParcelable resolve the class name stored ahead
            // of the nested data; a null actions reads back as null.
            actions = in.readParcelable(ActionsBean.class.getClassLoader());
        }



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
         * Found by readParcelable in SmartExecuteDevice's Parcel constructor after it reads the
         * stored class name.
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

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the strings first and actions last, and forwards the flags to the nested write.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(deviceMac);
            parcel.writeString(gatewayMac);
            parcel.writeString(controlType);
            parcel.writeString(fhwiseId);
            parcel.writeParcelable(actions,i);

        }


        /**
         * Holds twelve String values, seven ints, then the model string and modelIndex. Strings
         * stay null and ints stay 0 until they are set or read from a Parcel.
         */
        public static class ActionsBean implements Parcelable {
            private String loadCmd;
            /**
             * 状态配置参数
             */
            private String timeExpand;
            private String controlState;
            private String state;
            /**
             * 场景号
             */
            private String sceneNumber;
            private String cmdCount;
            /**
             * 序号
             */
            private String orderNumber;
            /**
             * 路数
             */
            private String wayNumber;
            private String lightModel;
            private String lighteness;

            /**
             * 上控延时时间
             */
            private String delayedTime;
            private String studyNumber;
            /**
             * The numeric settings from here on are ints, so an unset value parcels as 0 rather
             * than null and cannot be told apart from a real 0.
             */
            private int duration;
            private int setBrightness;
            private int setColorTemperature;

            /**
             * colorR, colorG, colorB and colorMode travel as four separate ints in this order on
             * both sides of the parcel.
             */
            private int colorR;
            private int colorG;
            private int colorB;
            private int colorMode;
            /**
             * 模式
             */
            private String model;
            /**
             * 百分比
             */
            private int modelIndex;

            /**
             * Leaves the twelve strings and model null and every int zero.
             */
            public ActionsBean() {
            }

            /**
             * Reads the twelve strings, then the seven ints, then model and modelIndex, in exactly
             * the write order. Reading an int where a string was written would misalign every
             * later field.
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
                // The int block starts here with duration, matching the first writeInt in
                // writeToParcel.
                duration=in.readInt();
                setBrightness=in.readInt();
                setColorTemperature=in.readInt();
                colorR = in.readInt();
                colorG = in.readInt();
                colorB = in.readInt();
                colorMode =in.readInt();
                model = in.readString();
                // modelIndex is the final value in the parcel and comes after the model string.
                modelIndex = in.readInt();

            }
            public int getColorR() {
                return colorR;
            }

            public void setColorR(int colorR) {
                this.colorR = colorR;
            }

            public int getColorG() {
                return colorG;
            }

            public void setColorG(int colorG) {
                this.colorG = colorG;
            }

            public int getColorB() {
                return colorB;
            }

            public void setColorB(int colorB) {
                this.colorB = colorB;
            }

            public int getColorMode() {
                return colorMode;
            }

            public void setColorMode(int colorMode) {
                this.colorMode = colorMode;
            }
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

            public String getModel() {
                return model;
            }

            public void setModel(String model) {
                this.model = model;
            }

            public int getModelIndex() {
                return modelIndex;
            }

            public void setModelIndex(int modelIndex) {
                this.modelIndex = modelIndex;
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



            /**
             * Writes the same 21 values in the order the Parcel constructor reads them. The flags
             * argument goes unused because no field here is itself Parcelable.
             */
            @Override
            public void writeToParcel(Parcel parcel, int i) {
                parcel.writeString(loadCmd);
                parcel.writeString(timeExpand);
                parcel.writeString(controlState);
                parcel.writeString(state);
                parcel.writeString(sceneNumber);
                parcel.writeString(cmdCount);
                parcel.writeString(orderNumber);
                parcel.writeString(wayNumber);
                parcel.writeString(lightModel);
                parcel.writeString(lighteness);
                parcel.writeString(delayedTime);
                parcel.writeString(studyNumber);
                // Ints follow the twelve strings; duration is the first of seven.
                parcel.writeInt(duration);
                parcel.writeInt(setBrightness);
                parcel.writeInt(setColorTemperature);
                parcel.writeInt(colorR);
                parcel.writeInt(colorG);
                parcel.writeInt(colorB);
                parcel.writeInt(colorMode);
                parcel.writeString(model);
                // This is the last value written, so a field added after it must also be read
                // after modelIndex.
                parcel.writeInt(modelIndex);

            }

            /**
             * Zero: this bean holds no file descriptors.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Used through ControlParamBean's readParcelable call to rebuild the nested actions.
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
        }




    }
}
