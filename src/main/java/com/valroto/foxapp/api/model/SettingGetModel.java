/*
 * Holds one map of string keys to string values; the setter stores the given map and the getter
 * returns that same map, uncopied.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;
import java.util.Map;

public class SettingGetModel implements Serializable {
    private Map<String,String> values;
    public Map<String,String> getValues() { return values; }
    public void setValues(Map<String,String> values) { this.values = values; }
}
