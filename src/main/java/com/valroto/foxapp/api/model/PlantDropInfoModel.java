/*
 * Holds one plant entry as a flat set of text fields plus an integer type, each read and written
 * through a plain getter and setter pair. PlantDropListModel keeps a list of these.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;

public class PlantDropInfoModel implements Serializable {
    private String stationID;
    private String plantName;
    /**
     * Dates and the time flag stay as raw strings, and this class neither parses nor validates
     * them.
     */
    private String createdDate;
    private String timeFlag;
    private String country;
    private int type;
    public String getStationID() { return stationID; }
    public void setStationID(String stationID) { this.stationID = stationID; }
    public String getPlantName() { return plantName; }
    public void setPlantName(String plantName) { this.plantName = plantName; }
    public String getCreatedDate() { return createdDate; }
    public void setCreatedDate(String createdDate) { this.createdDate = createdDate; }
    public String getTimeFlag() { return timeFlag; }
    public void setTimeFlag(String timeFlag) { this.timeFlag = timeFlag; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
