/*
 * Holds a stationID string and a list of device entries, each carrying two separate string fields,
 * sn and deviceSN, that are set and read independently.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;
import java.util.List;

public class PlantCreateModel implements Serializable {
    private String stationID;
    private List<DevicesBean> devices;
    public String getStationID() { return stationID; }
    public void setStationID(String stationID) { this.stationID = stationID; }
    public List<DevicesBean> getDevices() { return devices; }
    public void setDevices(List<DevicesBean> devices) { this.devices = devices; }

    /**
     * Nested and Serializable so the devices list can be written with the outer object; both
     * strings stay null until set.
     */
    public static class DevicesBean implements Serializable {
        private String sn;
        private String deviceSN;
        public String getSn() { return sn; }
        public void setSn(String sn) { this.sn = sn; }
        public String getDeviceSN() { return deviceSN; }
        public void setDeviceSN(String deviceSN) { this.deviceSN = deviceSN; }
    }
}
