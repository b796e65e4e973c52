/*
 * Queries report values for one deviceID at a given dimension and query date, limited to the
 * listed variable names.
 */
package com.valroto.foxapp.api.request;

import java.io.Serializable;
import java.util.List;

public class DeviceListoryReportResquest implements Serializable {
    private String deviceID;
    private String dimension;
    /**
     * Reuses QueryDateBean from PlantListoryReportResquest, so device and plant report queries
     * share one date type; the instance is held by reference.
     */
    private PlantListoryReportResquest.QueryDateBean queryDate;
    /**
     * The variables list is stored as passed, so later edits by the caller change what this
     * request holds.
     */
    private List<String> variables;
    public DeviceListoryReportResquest(String deviceID, String dimension, PlantListoryReportResquest.QueryDateBean queryDate, List<String> variables) { this.deviceID = deviceID; this.dimension = dimension; this.queryDate = queryDate; this.variables = variables; }
    public String getDeviceID() { return deviceID; }
    public void setDeviceID(String deviceID) { this.deviceID = deviceID; }
    public String getDimension() { return dimension; }
    public void setDimension(String dimension) { this.dimension = dimension; }
    public PlantListoryReportResquest.QueryDateBean getQueryDate() { return queryDate; }
    public void setQueryDate(PlantListoryReportResquest.QueryDateBean queryDate) { this.queryDate = queryDate; }
    public List<String> getVariables() { return variables; }
    public void setVariables(List<String> variables) { this.variables = variables; }
}
