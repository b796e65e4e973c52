/*
 * Holds a list of entries, each with a deviceSN, a code, a content string, a time string and a
 * hasBattery flag; the list and every string stay null until set.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;
import java.util.List;

public class PlantAlarmModel implements Serializable {
    private List<DataBean> data;
    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }

    public static class DataBean implements Serializable {
        private String deviceSN;
        /**
         * code is a string rather than a number, so leading zeros or letters are kept as given and
         * lookups must compare text.
         */
        private String code;
        private String content;
        private String time;
        /**
         * The getter is named isHasBattery, the usual bean form for a boolean field called
         * hasBattery; it reads false when never set.
         */
        private boolean hasBattery;
        public String getDeviceSN() { return deviceSN; }
        public void setDeviceSN(String deviceSN) { this.deviceSN = deviceSN; }
        public String getCode() { return code; }
        public void setCode(String code) { this.code = code; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public String getTime() { return time; }
        public void setTime(String time) { this.time = time; }
        public boolean isHasBattery() { return hasBattery; }
        public void setHasBattery(boolean hasBattery) { this.hasBattery = hasBattery; }
    }
}
