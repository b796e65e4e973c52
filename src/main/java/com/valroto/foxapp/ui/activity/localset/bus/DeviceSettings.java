/*
 * Carries one setting's display data (level, title, unit, description and a string-to-string map)
 * as a mutable bean that is read and written only through its getters and setters.
 */
package com.valroto.foxapp.ui.activity.localset.bus;

import java.util.HashMap;

public class DeviceSettings {
    /**
     * Level defaults to 2 and the text fields to empty strings, so their getters return non-null
     * text before any setter runs; map stays null until set.
     */
    private int level = 2;
    private String title = "";
    private String unit = "";
    private String desc = "";
    private HashMap<String, String> map;

    public int getLevel() {
        return level;
    }

    public String getUnit() {
        return unit;
    }

    public HashMap<String, String> getMap() {
        return map;
    }

    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setMap(HashMap<String, String> map) {
        this.map = map;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
