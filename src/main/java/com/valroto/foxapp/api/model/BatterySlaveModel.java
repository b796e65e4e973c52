/*
 * One slave battery under a BatteryControlModel master: its serial, battery type and version, all
 * as strings.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;

public class BatterySlaveModel implements Serializable {
    private String sn;
    private String batType;
    private String version;
    public String getSn() { return sn; }
    public void setSn(String sn) { this.sn = sn; }
    public String getBatType() { return batType; }
    public void setBatType(String batType) { this.batType = batType; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
}
