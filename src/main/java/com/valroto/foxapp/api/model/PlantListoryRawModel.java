/*
 * Describes one named variable with its unit and a list of time and value samples. Each DataBean
 * keeps its time as an unparsed string and its value as a double.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;
import java.util.List;

public class PlantListoryRawModel implements Serializable {
    private String variable;
    private String unit;
    private List<DataBean> data;
    public String getVariable() { return variable; }
    public void setVariable(String variable) { this.variable = variable; }
    public String getUnit() { return unit; }
    public void setUnit(String unit) { this.unit = unit; }
    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }

    /**
     * An unset value reads as 0.0, which cannot be told apart from a real zero sample.
     */
    public static class DataBean implements Serializable {
        private String time;
        private double value;
        public String getTime() { return time; }
        public void setTime(String time) { this.time = time; }
        public double getValue() { return value; }
        public void setValue(double value) { this.value = value; }
    }
}
