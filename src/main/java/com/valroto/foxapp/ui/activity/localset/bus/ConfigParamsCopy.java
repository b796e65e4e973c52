/*
 * Same shape as ConfigParams: a mutable name, empty by default, and a string map that is null
 * until setMap stores the reference it is given.
 */
package com.valroto.foxapp.ui.activity.localset.bus;

import java.util.HashMap;

public class ConfigParamsCopy {
    private String name = "";
    private HashMap<String, String> map;

    public HashMap<String, String> getMap() {
        return map;
    }

    public String getName() {
        return name;
    }

    public void setMap(HashMap<String, String> map) {
        this.map = map;
    }

    public void setName(String name) {
        this.name = name;
    }
}
