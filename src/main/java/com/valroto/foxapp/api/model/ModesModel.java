/*
 * Wraps one list of strings, null until set; the getter returns the stored list.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;
import java.util.List;

public class ModesModel implements Serializable {
    private List<String> modes;
    public List<String> getModes() { return modes; }
    public void setModes(List<String> modes) { this.modes = modes; }
}
