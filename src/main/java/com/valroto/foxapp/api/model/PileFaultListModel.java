/*
 * Wraps a list of fault strings, null until set; the getter returns the stored list.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;
import java.util.List;

public class PileFaultListModel implements Serializable {
    private List<String> faults;
    public List<String> getFaults() { return faults; }
    public void setFaults(List<String> faults) { this.faults = faults; }
}
