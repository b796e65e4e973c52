/*
 * Holds a list of device entries. Each entry mixes identifying strings, generationToday and power
 * as doubles, integer status, flowType and inParallel values, and boolean flags for battery, PV
 * and atFlag. The outer getter returns the stored list. Every entry's primitives default to 0 or
 * false when never set, so a missing field cannot be told apart from a real zero.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;
import java.util.List;

public class PlantDeviceListModel implements Serializable {
    private List<DevicesBean> devices;
    public List<DevicesBean> getDevices() { return devices; }
    public void setDevices(List<DevicesBean> devices) { this.devices = devices; }

    public static class DevicesBean implements Serializable {
        private String deviceID;
        private String deviceSN;
        private String moduleSN;
        private double generationToday;
        private double power;
        private boolean hasBattery;
        private int status;
        private int flowType;
        /**
         * wifiMeterID and wifiMeterSN are independent strings; either may be null while the other
         * is set.
         */
        private String wifiMeterID;
        private String wifiMeterSN;
        /**
         * inParallel is an int rather than a boolean, so it can hold values other than 0 and 1; no
         * constants for it are defined here.
         */
        private int inParallel;
        private boolean hasPV;
        /**
         * The boolean getters use the is-prefix bean form, giving isHasPV and isAtFlag for the
         * fields hasPV and atFlag.
         */
        private boolean atFlag;
        public String getDeviceID() { return deviceID; }
        public void setDeviceID(String deviceID) { this.deviceID = deviceID; }
        public String getDeviceSN() { return deviceSN; }
        public void setDeviceSN(String deviceSN) { this.deviceSN = deviceSN; }
        public String getModuleSN() { return moduleSN; }
        public void setModuleSN(String moduleSN) { this.moduleSN = moduleSN; }
        public double getGenerationToday() { return generationToday; }
        public void setGenerationToday(double generationToday) { this.generationToday = generationToday; }
        public double getPower() { return power; }
        public void setPower(double power) { this.power = power; }
        public boolean isHasBattery() { return hasBattery; }
        public void setHasBattery(boolean hasBattery) { this.hasBattery = hasBattery; }
        public int getStatus() { return status; }
        public void setStatus(int status) { this.status = status; }
        public int getFlowType() { return flowType; }
        public void setFlowType(int flowType) { this.flowType = flowType; }
        public String getWifiMeterID() { return wifiMeterID; }
        public void setWifiMeterID(String wifiMeterID) { this.wifiMeterID = wifiMeterID; }
        public String getWifiMeterSN() { return wifiMeterSN; }
        public void setWifiMeterSN(String wifiMeterSN) { this.wifiMeterSN = wifiMeterSN; }
        public int getInParallel() { return inParallel; }
        public void setInParallel(int inParallel) { this.inParallel = inParallel; }
        public boolean isHasPV() { return hasPV; }
        public void setHasPV(boolean hasPV) { this.hasPV = hasPV; }
        public boolean isAtFlag() { return atFlag; }
        public void setAtFlag(boolean atFlag) { this.atFlag = atFlag; }
    }
}
