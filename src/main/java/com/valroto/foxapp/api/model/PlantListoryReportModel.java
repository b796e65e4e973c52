/*
 * Describes one named variable with its unit and a list of indexed values. It mirrors
 * PlantListoryRawModel, except that each point is keyed by an int index instead of a time string.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;
import java.util.List;

public class PlantListoryReportModel implements Serializable {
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
     * Both fields are primitives defaulting to 0, so an unset index collides with a real index 0.
     */
    public static class DataBean implements Serializable {
        private int index;
        private double value;
        public int getIndex() { return index; }
        public void setIndex(int index) { this.index = index; }
        public double getValue() { return value; }
        public void setValue(double value) { this.value = value; }
    }
}
