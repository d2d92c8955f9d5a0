/*
 * Groups the types that describe a Wi-Fi curtain's actions data. InfoBean holds the opening and
 * version, and Timer.TimerBean holds the list of timer slots. TimerArrayBean is Parcelable, so
 * single slots can be passed between Android components. Its fields are plain ints with no range
 * checks, so whoever sets week, hour, minute and the control codes must keep them within range.
 */
package com.torbenix.service_device.deviceaction;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Wi-Fi curtain motor data kept in the device's actions JSON.
 */
public class WifiCurtain {

    public static class InfoBean {
        private int deviceState;    //开合度 0-100
        private String version;

        public int getDeviceState() { return deviceState; }
        public void setDeviceState(int deviceState) { this.deviceState = deviceState; }
        public String getVersion() { return version; }
        public void setVersion(String version) { this.version = version; }
    }

    /**
     * Serves only as a namespace: Timer has no fields of its own.
     */
    public static class Timer {

        public static class TimerBean {
            private ArrayList<TimerArrayBean> timerArray;

            public ArrayList<TimerArrayBean> getTimerArray() { return timerArray; }
            public void setTimerArray(ArrayList<TimerArrayBean> timerArray) { this.timerArray = timerArray; }

            /**
             * One timer slot. week is a bit mask, bit 0 Monday to bit 6 Sunday; controlType 1 is
             * open/close/stop in controlState, 2 an opening percentage in controlState; enable is
             * 1 or 0.
             */
            public static class TimerArrayBean implements Parcelable {
                /**
                 * Slot number. The one-argument constructor sets only this, which leaves the slot
                 * disabled (enable 0), with no days (week 0) and control type 0.
                 */
                private int index;
                private int enable;
                /**
                 * Example: Monday and Wednesday set bits 0 and 2, which gives 1 + 4 = 5; every day
                 * of the week gives 127.
                 */
                private int week;
                private int hour;
                private int minute;
                private int second;
                private int controlType;
                /**
                 * Read together with controlType: it is a percentage when that is 2 and an
                 * open/close/stop code when it is 1.
                 */
                private int controlState;

                public TimerArrayBean() {}

                public TimerArrayBean(int index) {
                    this.index = index;
                }

                /**
                 * Reads the eight ints in the order writeToParcel writes them. A new field must go
                 * into both at the same place, or every later field shifts.
                 */
                protected TimerArrayBean(Parcel in) {
                    index = in.readInt();
                    enable = in.readInt();
                    week = in.readInt();
                    hour = in.readInt();
                    minute = in.readInt();
                    second = in.readInt();
                    controlType = in.readInt();
                    controlState = in.readInt();
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeInt(index);
                    dest.writeInt(enable);
                    dest.writeInt(week);
                    dest.writeInt(hour);
                    dest.writeInt(minute);
                    dest.writeInt(second);
                    dest.writeInt(controlType);
                    dest.writeInt(controlState);
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Android looks up this static field to rebuild a slot from a Parcel.
                 */
                public static final Creator<TimerArrayBean> CREATOR = new Creator<TimerArrayBean>() {
                    @Override
                    public TimerArrayBean createFromParcel(Parcel in) {
                        return new TimerArrayBean(in);
                    }

                    @Override
                    public TimerArrayBean[] newArray(int size) {
                        // The slots start as null and are filled by the caller.
                        return new TimerArrayBean[size];
                    }
                };

                public int getIndex() { return index; }
                public void setIndex(int index) { this.index = index; }
                public int getEnable() { return enable; }
                public void setEnable(int enable) { this.enable = enable; }
                public int getWeek() { return week; }
                public void setWeek(int week) { this.week = week; }
                public int getHour() { return hour; }
                public void setHour(int hour) { this.hour = hour; }
                public int getMinute() { return minute; }
                public void setMinute(int minute) { this.minute = minute; }
                public int getSecond() { return second; }
                public void setSecond(int second) { this.second = second; }
                public int getControlType() { return controlType; }
                public void setControlType(int controlType) { this.controlType = controlType; }
                public int getControlState() { return controlState; }
                public void setControlState(int controlState) { this.controlState = controlState; }
            }
        }
    }
}
