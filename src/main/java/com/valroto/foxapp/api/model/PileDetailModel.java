/*
 * Holds one snapshot of readings. voltage, electricCurrent, power, temperature and chargedTimeMin
 * are strings, so arithmetic on them needs parsing by the caller. ts is a long, and
 * maxChargeLimit, mode and state are ints that read 0 when never set.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;

public class PileDetailModel implements Serializable {
    private String pileSN;
    private String voltage;
    private String electricCurrent;
    private String power;
    private String temperature;
    /**
     * A long rather than an int, so values beyond the int range fit; 0 when never set.
     */
    private long ts;
    private int maxChargeLimit;
    private String chargedTimeMin;
    /**
     * mode and state are plain ints with no named constants here; their values are defined by the
     * code that sets and reads them.
     */
    private int mode;
    private int state;
    public String getPileSN() { return pileSN; }
    public void setPileSN(String pileSN) { this.pileSN = pileSN; }
    public String getVoltage() { return voltage; }
    public void setVoltage(String voltage) { this.voltage = voltage; }
    public String getElectricCurrent() { return electricCurrent; }
    public void setElectricCurrent(String electricCurrent) { this.electricCurrent = electricCurrent; }
    public String getPower() { return power; }
    public void setPower(String power) { this.power = power; }
    public String getTemperature() { return temperature; }
    public void setTemperature(String temperature) { this.temperature = temperature; }
    public long getTs() { return ts; }
    public void setTs(long ts) { this.ts = ts; }
    public int getMaxChargeLimit() { return maxChargeLimit; }
    public void setMaxChargeLimit(int maxChargeLimit) { this.maxChargeLimit = maxChargeLimit; }
    public String getChargedTimeMin() { return chargedTimeMin; }
    public void setChargedTimeMin(String chargedTimeMin) { this.chargedTimeMin = chargedTimeMin; }
    public int getMode() { return mode; }
    public void setMode(int mode) { this.mode = mode; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
}
