/*
 * Serializable request pairing a mode string with a pileID; the constructor takes mode first and
 * pileID second, both strings, so swapping them compiles without error.
 */
package com.valroto.foxapp.api.request;

import java.io.Serializable;

public class PileModelSetRequest implements Serializable {
    private String mode;
    private String pileID;
    public PileModelSetRequest(String mode, String pileID) { this.mode = mode; this.pileID = pileID; }
    public String getMode() { return mode; }
    public void setMode(String mode) { this.mode = mode; }
    public String getPileID() { return pileID; }
    public void setPileID(String pileID) { this.pileID = pileID; }
}
