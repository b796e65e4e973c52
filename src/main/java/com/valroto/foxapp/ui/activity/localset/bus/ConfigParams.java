/*
 * Holds a name and a string-to-string map as a plain mutable bean; the name starts as an empty
 * string, while the map stays null until setMap assigns it.
 */
package com.valroto.foxapp.ui.activity.localset.bus;

import java.util.HashMap;

public class ConfigParams {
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
