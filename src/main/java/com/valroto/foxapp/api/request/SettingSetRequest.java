/*
 * Serializable request carrying an id, a key and a map of string values.
 */
package com.valroto.foxapp.api.request;

import java.io.Serializable;
import java.util.Map;

public class SettingSetRequest implements Serializable {
    private String id;
    private String key;
    private Map<String,String> values;
    /**
     * The map is stored by reference, so later edits by the caller show through; null is accepted.
     */
    public SettingSetRequest(String id, String key, Map<String,String> values) { this.id = id; this.key = key; this.values = values; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public Map<String,String> getValues() { return values; }
    public void setValues(Map<String,String> values) { this.values = values; }
}
