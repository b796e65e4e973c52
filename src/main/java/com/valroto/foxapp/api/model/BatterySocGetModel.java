/*
 * Payload of batterySocGet: the two integers minSoc and minSocOnGrid, each 0 when the answer omits
 * it.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;

public class BatterySocGetModel implements Serializable {
    private int minSoc;
    private int minSocOnGrid;
    public int getMinSoc() { return minSoc; }
    public void setMinSoc(int minSoc) { this.minSoc = minSoc; }
    public int getMinSocOnGrid() { return minSocOnGrid; }
    public void setMinSocOnGrid(int minSocOnGrid) { this.minSocOnGrid = minSocOnGrid; }
}
