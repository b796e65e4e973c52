/*
 * Holds a list of name, value and unit triples; value is a double that defaults to 0.0, while name
 * and unit are strings that stay null until set.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;
import java.util.List;

public class DeviceVariablesModel implements Serializable {
    private List<VariablesBean> variables;
    public List<VariablesBean> getVariables() { return variables; }
    public void setVariables(List<VariablesBean> variables) { this.variables = variables; }

    /**
     * Serializable so the outer list can be written with Java serialization.
     */
    public static class VariablesBean implements Serializable {
        private String name;
        private double value;
        private String unit;
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public double getValue() { return value; }
        public void setValue(double value) { this.value = value; }
        public String getUnit() { return unit; }
        public void setUnit(String unit) { this.unit = unit; }
    }
}
