/*
 * Serializable request holding only a deviceID string, set by the constructor and changeable
 * through its setter.
 */
package com.valroto.foxapp.api.request;

import java.io.Serializable;

public class ReportHistoryRequest implements Serializable {
    private String deviceID;
    public ReportHistoryRequest(String deviceID) { this.deviceID = deviceID; }
    public String getDeviceID() { return deviceID; }
    public void setDeviceID(String deviceID) { this.deviceID = deviceID; }
}
