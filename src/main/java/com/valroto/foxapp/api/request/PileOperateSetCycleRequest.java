/*
 * Serializable request that sends a pileID, an operate string and a type string, together with a
 * timing block whose cycle list holds OperateTimeCycleSet entries. The nested OperateTimeSet is
 * its own type, distinct from the class of the same simple name in PileOperateSetOnceRequest, so
 * the two are not interchangeable.
 */
package com.valroto.foxapp.api.request;

import java.io.Serializable;
import java.util.List;

public class PileOperateSetCycleRequest implements Serializable {
    private String pileID;
    private String operate;
    private String type;
    private OperateTimeSet timeSet;
    public PileOperateSetCycleRequest(String pileID, String operate, String type, OperateTimeSet timeSet) { this.pileID = pileID; this.operate = operate; this.type = type; this.timeSet = timeSet; }
    public String getPileID() { return pileID; }
    public void setPileID(String pileID) { this.pileID = pileID; }
    public String getOperate() { return operate; }
    public void setOperate(String operate) { this.operate = operate; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public OperateTimeSet getTimeSet() { return timeSet; }
    public void setTimeSet(OperateTimeSet timeSet) { this.timeSet = timeSet; }

    /**
     * The byCycle flag, timezone and cycle list are stored exactly as passed; the list is kept by
     * reference and may be null or empty.
     */
    public static class OperateTimeSet implements Serializable {
        private boolean byCycle;
        private String timezone;
        private List<OperateTimeCycleSet> cycle;
        public OperateTimeSet(boolean byCycle, String timezone, List<OperateTimeCycleSet> cycle) { this.byCycle = byCycle; this.timezone = timezone; this.cycle = cycle; }
        public boolean isByCycle() { return byCycle; }
        public void setByCycle(boolean byCycle) { this.byCycle = byCycle; }
        public String getTimezone() { return timezone; }
        public void setTimezone(String timezone) { this.timezone = timezone; }
        public List<OperateTimeCycleSet> getCycle() { return cycle; }
        public void setCycle(List<OperateTimeCycleSet> cycle) { this.cycle = cycle; }
    }
}
