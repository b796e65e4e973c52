/*
 * Holds a list of name, value and unit entries in which all three parts are strings. A numeric
 * value must therefore be parsed by the caller, and a missing one reads as null rather than 0.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;
import java.util.List;

public class LocalRealInfoModel implements Serializable {
    private List<RealInfoBean> realInfo;
    public List<RealInfoBean> getRealInfo() { return realInfo; }
    public void setRealInfo(List<RealInfoBean> realInfo) { this.realInfo = realInfo; }

    public static class RealInfoBean implements Serializable {
        private String name;
        private String value;
        private String unit;
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getValue() { return value; }
        public void setValue(String value) { this.value = value; }
        public String getUnit() { return unit; }
        public void setUnit(String unit) { this.unit = unit; }
    }
}
