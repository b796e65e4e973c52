/*
 * Serializable request for a history report of one station: a stationID, a dimension string, a
 * nested QueryDateBean, a list of variable names and a micro flag.
 */
package com.valroto.foxapp.api.request;

import java.io.Serializable;
import java.util.List;

public class PlantListoryReportResquest implements Serializable {
    private String stationID;
    private String dimension;
    private QueryDateBean queryDate;
    private List<String> variables;
    private boolean micro;
    /**
     * The four-argument form leaves micro false; the queryDate and variables objects are stored by
     * reference, not copied.
     */
    public PlantListoryReportResquest(String stationID, String dimension, QueryDateBean queryDate, List<String> variables) { this.stationID = stationID; this.dimension = dimension; this.queryDate = queryDate; this.variables = variables; }
    /**
     * The five-argument form differs only in setting micro.
     */
    public PlantListoryReportResquest(String stationID, String dimension, QueryDateBean queryDate, List<String> variables, boolean micro) { this.stationID = stationID; this.dimension = dimension; this.queryDate = queryDate; this.variables = variables; this.micro = micro; }
    public String getStationID() { return stationID; }
    public void setStationID(String stationID) { this.stationID = stationID; }
    public String getDimension() { return dimension; }
    public void setDimension(String dimension) { this.dimension = dimension; }
    public QueryDateBean getQueryDate() { return queryDate; }
    public void setQueryDate(QueryDateBean queryDate) { this.queryDate = queryDate; }
    public List<String> getVariables() { return variables; }
    public void setVariables(List<String> variables) { this.variables = variables; }
    public boolean isMicro() { return micro; }
    public void setMicro(boolean micro) { this.micro = micro; }

    /**
     * Unlike BeginDateBean in the raw request, this class declares no constructor, so a new
     * instance starts with year, month and day all 0, and each must be set through its setter; a
     * field left unset is sent as 0.
     */
    public static class QueryDateBean implements Serializable {
        private int year;
        private int month;
        private int day;
        public int getYear() { return year; }
        public void setYear(int year) { this.year = year; }
        public int getMonth() { return month; }
        public void setMonth(int month) { this.month = month; }
        public int getDay() { return day; }
        public void setDay(int day) { this.day = day; }
    }
}
