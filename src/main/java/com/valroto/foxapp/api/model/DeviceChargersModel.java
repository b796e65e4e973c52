/*
 * Wraps one string list; the getter returns the stored reference itself, which stays null until
 * the setter runs.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;
import java.util.List;

public class DeviceChargersModel implements Serializable {
    private List<String> chargersSN;
    public List<String> getChargersSN() { return chargersSN; }
    public void setChargersSN(List<String> chargersSN) { this.chargersSN = chargersSN; }
}
