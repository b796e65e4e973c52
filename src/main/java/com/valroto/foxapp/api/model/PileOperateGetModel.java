/*
 * Wraps a times block that pairs a byCycle flag with one OperateTimeOnceSet and a list of
 * OperateTimeCycleSet entries, reusing the types from the request package.
 */
package com.valroto.foxapp.api.model;

import com.valroto.foxapp.api.request.OperateTimeCycleSet;
import com.valroto.foxapp.api.request.OperateTimeOnceSet;
import java.io.Serializable;
import java.util.List;

public class PileOperateGetModel implements Serializable {
    private PileOperateTimeModel times;
    public PileOperateTimeModel getTimes() { return times; }
    public void setTimes(PileOperateTimeModel times) { this.times = times; }

    /**
     * once and cycle are independent fields; setting byCycle does not clear or fill either of
     * them.
     */
    public static class PileOperateTimeModel implements Serializable {
        private boolean byCycle;
        private OperateTimeOnceSet once;
        private List<OperateTimeCycleSet> cycle;
        public boolean isByCycle() { return byCycle; }
        public void setByCycle(boolean byCycle) { this.byCycle = byCycle; }
        public OperateTimeOnceSet getOnce() { return once; }
        public void setOnce(OperateTimeOnceSet once) { this.once = once; }
        public List<OperateTimeCycleSet> getCycle() { return cycle; }
        public void setCycle(List<OperateTimeCycleSet> cycle) { this.cycle = cycle; }
    }
}
