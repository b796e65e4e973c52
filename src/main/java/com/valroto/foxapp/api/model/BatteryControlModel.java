/*
 * One master battery with its serial, type and version, plus the slaves attached to it, parsed
 * from one entry of batteryList's batteries array.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;
import java.util.List;

public class BatteryControlModel implements Serializable {
    private String masterSN;
    private String masterBatType;
    private String masterVersion;
    /**
     * Null when the JSON has no slaveBatteries key; an empty array gives an empty list.
     */
    private List<BatterySlaveModel> slaveBatteries;
    public String getMasterSN() { return masterSN; }
    public void setMasterSN(String masterSN) { this.masterSN = masterSN; }
    public String getMasterBatType() { return masterBatType; }
    public void setMasterBatType(String masterBatType) { this.masterBatType = masterBatType; }
    public String getMasterVersion() { return masterVersion; }
    public void setMasterVersion(String masterVersion) { this.masterVersion = masterVersion; }
    public List<BatterySlaveModel> getSlaveBatteries() { return slaveBatteries; }
    public void setSlaveBatteries(List<BatterySlaveModel> slaveBatteries) { this.slaveBatteries = slaveBatteries; }
}
