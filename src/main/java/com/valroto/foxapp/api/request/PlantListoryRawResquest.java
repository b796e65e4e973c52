/*
 * Serializable request for raw history of one station: a stationID, a start date as a nested
 * BeginDateBean, a timespan string, a list of variable names and a micro flag.
 */
package com.valroto.foxapp.api.request;

import java.io.Serializable;
import java.util.List;

public class PlantListoryRawResquest implements Serializable {
    private String stationID;
    private BeginDateBean beginDate;
    private String timespan;
    private List<String> variables;
    private boolean micro;
    /**
     * The four-argument form leaves micro at false, the default for a boolean field.
     */
    public PlantListoryRawResquest(String stationID, BeginDateBean beginDate, String timespan, List<String> variables) { this.stationID = stationID; this.beginDate = beginDate; this.timespan = timespan; this.variables = variables; }
    /**
     * The five-argument form sets micro explicitly; in both forms the variables list is stored by
     * reference.
     */
    public PlantListoryRawResquest(String stationID, BeginDateBean beginDate, String timespan, List<String> variables, boolean micro) { this.stationID = stationID; this.beginDate = beginDate; this.timespan = timespan; this.variables = variables; this.micro = micro; }
    public String getStationID() { return stationID; }
    public void setStationID(String stationID) { this.stationID = stationID; }
    public BeginDateBean getBeginDate() { return beginDate; }
    public void setBeginDate(BeginDateBean beginDate) { this.beginDate = beginDate; }
    public String getTimespan() { return timespan; }
    public void setTimespan(String timespan) { this.timespan = timespan; }
    public List<String> getVariables() { return variables; }
    public void setVariables(List<String> variables) { this.variables = variables; }
    public boolean isMicro() { return micro; }
    public void setMicro(boolean micro) { this.micro = micro; }

    /**
     * Its constructor takes day, month and year in that order, so new BeginDateBean(9, 4, y) gives
     * day 9 and month 4; reversing the first two would swap them without any error.
     */
    public static class BeginDateBean implements Serializable {
        private int day;
        private int month;
        private int year;
        public BeginDateBean(int day, int month, int year) { this.day = day; this.month = month; this.year = year; }
        public int getDay() { return day; }
        public void setDay(int day) { this.day = day; }
        public int getMonth() { return month; }
        public void setMonth(int month) { this.month = month; }
        public int getYear() { return year; }
        public void setYear(int year) { this.year = year; }
    }
}
