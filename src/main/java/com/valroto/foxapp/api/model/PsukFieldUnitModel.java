/*
 * Describes one named field with a numeric min, a max and an int precision.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;

public class PsukFieldUnitModel implements Serializable {
    private String fieldName;
    /**
     * Nothing here ties min to max or keeps precision non-negative, and the setters store whatever
     * they are given.
     */
    private double min;
    private double max;
    private int precision;
    public String getFieldName() { return fieldName; }
    public void setFieldName(String fieldName) { this.fieldName = fieldName; }
    public double getMin() { return min; }
    public void setMin(double min) { this.min = min; }
    public double getMax() { return max; }
    public void setMax(double max) { this.max = max; }
    public int getPrecision() { return precision; }
    public void setPrecision(int precision) { this.precision = precision; }
}
