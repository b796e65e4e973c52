/*
 * Describes one node with a display flag, an integer soc and state, a time string and a nested
 * power block. The power block carries its own display flag and keeps value and unit as strings,
 * so any numeric use needs parsing by the caller. Primitive fields read false or 0 when never set,
 * while the strings and the power block stay null.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;

public class FlowNodeBean implements Serializable {
    private boolean display;
    private PowerBean power;
    private int soc;
    private int state;
    private String time;
    public boolean isDisplay() { return display; }
    public void setDisplay(boolean display) { this.display = display; }
    public PowerBean getPower() { return power; }
    public void setPower(PowerBean power) { this.power = power; }
    public int getSoc() { return soc; }
    public void setSoc(int soc) { this.soc = soc; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }

    public static class PowerBean implements Serializable {
        private boolean display;
        private String value;
        private String unit;
        public boolean isDisplay() { return display; }
        public void setDisplay(boolean display) { this.display = display; }
        public String getValue() { return value; }
        public void setValue(String value) { this.value = value; }
        public String getUnit() { return unit; }
        public void setUnit(String unit) { this.unit = unit; }
    }
}
