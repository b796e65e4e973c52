/*
 * Serializable request holding only a stationID string, set by the constructor and changeable
 * through its setter.
 */
package com.valroto.foxapp.api.request;

import java.io.Serializable;

public class PlantAlarmResquest implements Serializable {
    private String stationID;
    public PlantAlarmResquest(String stationID) { this.stationID = stationID; }
    public String getStationID() { return stationID; }
    public void setStationID(String stationID) { this.stationID = stationID; }
}
