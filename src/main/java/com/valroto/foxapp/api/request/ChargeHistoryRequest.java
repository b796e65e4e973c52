/*
 * Groups a pileID, paging values, and begin and end timestamps into one query object.
 */
package com.valroto.foxapp.api.request;

import java.io.Serializable;

public class ChargeHistoryRequest implements Serializable {
    private String pileID;
    /**
     * pageNo and pageSize are unchecked ints; which number marks the first page is not fixed here,
     * so callers must follow the receiver's convention.
     */
    private int pageNo;
    private int pageSize;
    /**
     * begin and end are held by reference; passing one ChargeDateRequest for both and then
     * changing it moves both bounds.
     */
    private ChargeDateRequest begin;
    private ChargeDateRequest end;
    public ChargeHistoryRequest(String pileID, int pageNo, int pageSize, ChargeDateRequest begin, ChargeDateRequest end) { this.pileID = pileID; this.pageNo = pageNo; this.pageSize = pageSize; this.begin = begin; this.end = end; }
    public String getPileID() { return pileID; }
    public void setPileID(String pileID) { this.pileID = pileID; }
    public int getPageNo() { return pageNo; }
    public void setPageNo(int pageNo) { this.pageNo = pageNo; }
    public int getPageSize() { return pageSize; }
    public void setPageSize(int pageSize) { this.pageSize = pageSize; }
    public ChargeDateRequest getBegin() { return begin; }
    public void setBegin(ChargeDateRequest begin) { this.begin = begin; }
    public ChargeDateRequest getEnd() { return end; }
    public void setEnd(ChargeDateRequest end) { this.end = end; }
}
