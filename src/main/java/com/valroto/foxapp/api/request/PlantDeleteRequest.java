/*
 * Serializable request naming a stationID, plus a keepData flag.
 */
package com.valroto.foxapp.api.request;

import java.io.Serializable;

public class PlantDeleteRequest implements Serializable {
    private String stationID;
    private boolean keepData;
    /**
     * keepData is a primitive boolean, so it always holds true or false and can never be left out.
     */
    public PlantDeleteRequest(String stationID, boolean keepData) { this.stationID = stationID; this.keepData = keepData; }
    public String getStationID() { return stationID; }
    public void setStationID(String stationID) { this.stationID = stationID; }
    public boolean isKeepData() { return keepData; }
    public void setKeepData(boolean keepData) { this.keepData = keepData; }
}
