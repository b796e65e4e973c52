/*
 * Carries a device serial number plus the two limits minSoc and minSocOnGrid, all fixed at
 * construction but changeable through setters.
 */
package com.valroto.foxapp.api.request;

import java.io.Serializable;

public class BatterySocSetRequest implements Serializable {
    private String sn;
    private int minSoc;
    private int minSocOnGrid;
    /**
     * Both limits are plain ints with no range check, so any value, including a negative one, is
     * stored as given.
     */
    public BatterySocSetRequest(String sn, int minSoc, int minSocOnGrid) { this.sn = sn; this.minSoc = minSoc; this.minSocOnGrid = minSocOnGrid; }
    public String getSn() { return sn; }
    public void setSn(String sn) { this.sn = sn; }
    public int getMinSoc() { return minSoc; }
    public void setMinSoc(int minSoc) { this.minSoc = minSoc; }
    public int getMinSocOnGrid() { return minSocOnGrid; }
    public void setMinSocOnGrid(int minSocOnGrid) { this.minSocOnGrid = minSocOnGrid; }
}
