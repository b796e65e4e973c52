/*
 * Queries raw values for one deviceID, using a start date, a timespan string and the list of
 * variable names wanted.
 */
package com.valroto.foxapp.api.request;

import java.io.Serializable;
import java.util.List;

public class DeviceListoryRawResquest implements Serializable {
    private String deviceID;
    /**
     * Reuses the BeginDateBean nested in PlantListoryRawResquest, so a date built for a plant
     * query can be passed here unchanged; the object is shared by reference, not copied.
     */
    private PlantListoryRawResquest.BeginDateBean beginDate;
    /**
     * timespan is a free string, with no check here.
     */
    private String timespan;
    private List<String> variables;
    public DeviceListoryRawResquest(String deviceID, PlantListoryRawResquest.BeginDateBean beginDate, String timespan, List<String> variables) { this.deviceID = deviceID; this.beginDate = beginDate; this.timespan = timespan; this.variables = variables; }
    public String getDeviceID() { return deviceID; }
    public void setDeviceID(String deviceID) { this.deviceID = deviceID; }
    public PlantListoryRawResquest.BeginDateBean getBeginDate() { return beginDate; }
    public void setBeginDate(PlantListoryRawResquest.BeginDateBean beginDate) { this.beginDate = beginDate; }
    public String getTimespan() { return timespan; }
    public void setTimespan(String timespan) { this.timespan = timespan; }
    public List<String> getVariables() { return variables; }
    public void setVariables(List<String> variables) { this.variables = variables; }
}
