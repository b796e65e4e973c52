/*
 * Holds a single begin time and end time; both start at 00:00:00, so neither is null unless a
 * setter passes null.
 */
package com.valroto.foxapp.api.request;

import java.io.Serializable;

public class OperateTimeOnceSet implements Serializable {
    private HourRequest bg = new HourRequest(0, 0, 0);
    private HourRequest ed = new HourRequest(0, 0, 0);
    public HourRequest getBg() { return bg; }
    public void setBg(HourRequest bg) { this.bg = bg; }
    public HourRequest getEd() { return ed; }
    public void setEd(HourRequest ed) { this.ed = ed; }
}
