/*
 * Holds a time of day as hour, minute and second ints.
 */
package com.valroto.foxapp.api.request;

import java.io.Serializable;

public class HourRequest implements Serializable {
    private int hour;
    private int minute;
    private int second;
    public HourRequest(int hour, int minute, int second) { this.hour = hour; this.minute = minute; this.second = second; }
    public int getHour() { return hour; }
    public void setHour(int hour) { this.hour = hour; }
    public int getMinute() { return minute; }
    public void setMinute(int minute) { this.minute = minute; }
    public int getSecond() { return second; }
    public void setSecond(int second) { this.second = second; }
    /**
     * Formats the hour and minute as two digits each and drops the seconds; for example, hour 7,
     * minute 5 and second 30 give "07:05". Locale.US keeps the digits ASCII.
     */
    @Override public String toString() { return String.format(java.util.Locale.US, "%02d:%02d", hour, minute); }
}
