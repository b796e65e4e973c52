/*
 * Holds one response: an integer errno, a message type string and a data block of power readings.
 * Most readings in the data block are ChildDataBean wrappers around a single double. A few helper
 * methods turn these into plain numbers and treat any absent wrapper as zero, so callers can read
 * the values without null checks.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;
import java.util.List;

public class DeviceRealFlowModel implements Serializable {
    private int errno;
    private String msgType;
    private DataBean data;
    public int getErrno() { return errno; }
    public void setErrno(int errno) { this.errno = errno; }
    public String getMsgType() { return msgType; }
    public void setMsgType(String msgType) { this.msgType = msgType; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean implements Serializable {
        private int status;
        private double chargingPower;
        /**
         * pvPower is a list rather than a single wrapper, and none of the helper methods below
         * read it, so callers must pick or sum its entries themselves.
         */
        private List<ChildDataBean> pvPower;
        private ChildDataBean invBatPower;
        private ChildDataBean generationPower;
        private ChildDataBean loadsPower;
        private ChildDataBean feedinPower;
        private ChildDataBean gridConsumptionPower;
        private ChildDataBean meter2Power;
        /**
         * A boxed Boolean, unlike the primitive fields, so it can be null when never set; unboxing
         * it into a boolean would then throw NullPointerException.
         */
        private Boolean meter2Status;
        private double paralInvPower;
        private double paralGridPower;
        private int flowToLoadsAndGridLabel;
        public int getStatus() { return status; }
        public void setStatus(int status) { this.status = status; }
        public double getChargingPower() { return chargingPower; }
        public void setChargingPower(double chargingPower) { this.chargingPower = chargingPower; }
        public List<ChildDataBean> getPvPower() { return pvPower; }
        public void setPvPower(List<ChildDataBean> pvPower) { this.pvPower = pvPower; }
        public ChildDataBean getInvBatPower() { return invBatPower; }
        public void setInvBatPower(ChildDataBean invBatPower) { this.invBatPower = invBatPower; }
        public ChildDataBean getGenerationPower() { return generationPower; }
        public void setGenerationPower(ChildDataBean generationPower) { this.generationPower = generationPower; }
        public ChildDataBean getLoadsPower() { return loadsPower; }
        public void setLoadsPower(ChildDataBean loadsPower) { this.loadsPower = loadsPower; }
        public ChildDataBean getFeedinPower() { return feedinPower; }
        public void setFeedinPower(ChildDataBean feedinPower) { this.feedinPower = feedinPower; }
        public ChildDataBean getGridConsumptionPower() { return gridConsumptionPower; }
        public void setGridConsumptionPower(ChildDataBean gridConsumptionPower) { this.gridConsumptionPower = gridConsumptionPower; }
        public ChildDataBean getMeter2Power() { return meter2Power; }
        public void setMeter2Power(ChildDataBean meter2Power) { this.meter2Power = meter2Power; }
        public Boolean getMeter2Status() { return meter2Status; }
        public void setMeter2Status(Boolean meter2Status) { this.meter2Status = meter2Status; }
        public double getParalInvPower() { return paralInvPower; }
        public void setParalInvPower(double paralInvPower) { this.paralInvPower = paralInvPower; }
        public double getParalGridPower() { return paralGridPower; }
        public void setParalGridPower(double paralGridPower) { this.paralGridPower = paralGridPower; }
        public int getFlowToLoadsAndGridLabel() { return flowToLoadsAndGridLabel; }
        public void setFlowToLoadsAndGridLabel(int flowToLoadsAndGridLabel) { this.flowToLoadsAndGridLabel = flowToLoadsAndGridLabel; }
        /**
         * Maps a missing wrapper to 0 and otherwise returns its value, so each helper below yields
         * 0 rather than throwing when its source field was never set.
         */
        private static double v(ChildDataBean b) { return b == null ? 0 : b.getValue(); }
        /**
         * Reads meter2Power; returns 0 when that wrapper is null.
         */
        public double genPower() { return v(meter2Power); }
        /**
         * Reads generationPower; returns 0 when that wrapper is null.
         */
        public double invPower() { return v(generationPower); }
        public double batPower() { return v(invBatPower); }
        /**
         * Net of two readings: feedinPower minus gridConsumptionPower, with each null taken as 0.
         * For example, feed-in 1.5 and consumption 0.4 give 1.1, while an unset feed-in and
         * consumption 2.0 give -2.0. The sign shows which reading is larger.
         */
        public double gridPower() { return v(feedinPower) - v(gridConsumptionPower); }
        public double loadPower() { return v(loadsPower); }

        /**
         * Single-value wrapper; value defaults to 0.0 when never set, which the helper v cannot
         * tell apart from a null wrapper.
         */
        public static class ChildDataBean implements Serializable {
            private double value;
            public double getValue() { return value; }
            public void setValue(double value) { this.value = value; }
        }
    }
}
