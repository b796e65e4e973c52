/*
 * Holds an integer state, a lastUpdateDate kept as an unparsed string and a double yieldToday; the
 * numbers read 0 when never set and the string reads null.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;

public class FlowStatusModel implements Serializable {
    private int state;
    private String lastUpdateDate;
    private double yieldToday;
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public String getLastUpdateDate() { return lastUpdateDate; }
    public void setLastUpdateDate(String lastUpdateDate) { this.lastUpdateDate = lastUpdateDate; }
    public double getYieldToday() { return yieldToday; }
    public void setYieldToday(double yieldToday) { this.yieldToday = yieldToday; }
}
