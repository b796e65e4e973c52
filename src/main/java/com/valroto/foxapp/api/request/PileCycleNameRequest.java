/*
 * Serializable request pairing a pileID with a list of name strings.
 */
package com.valroto.foxapp.api.request;

import java.io.Serializable;
import java.util.List;

public class PileCycleNameRequest implements Serializable {
    private String pileID;
    private List<String> names;
    /**
     * Stores the given list reference itself, so later changes to the caller's list show through
     * here; null is accepted as is.
     */
    public PileCycleNameRequest(String pileID, List<String> names) { this.pileID = pileID; this.names = names; }
    public String getPileID() { return pileID; }
    public void setPileID(String pileID) { this.pileID = pileID; }
    public List<String> getNames() { return names; }
    public void setNames(List<String> names) { this.names = names; }
}
