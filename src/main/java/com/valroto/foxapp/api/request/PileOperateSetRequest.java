/*
 * Serializable request with a pileID, an operate string and a type string and no timing block; the
 * constructor sets them in that order.
 */
package com.valroto.foxapp.api.request;

import java.io.Serializable;

public class PileOperateSetRequest implements Serializable {
    private String pileID;
    private String operate;
    private String type;
    public PileOperateSetRequest(String pileID, String operate, String type) { this.pileID = pileID; this.operate = operate; this.type = type; }
    public String getPileID() { return pileID; }
    public void setPileID(String pileID) { this.pileID = pileID; }
    public String getOperate() { return operate; }
    public void setOperate(String operate) { this.operate = operate; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}
