/*
 * Payload of BatteryInfo: the battery's soc, power, volt and current readings, a status code, a
 * warning flag and a descUrl.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;

public class BatteryInfoModel implements Serializable {
    /**
     * Primitive fields default to 0 or false when the answer lacks the key, so a missing reading
     * cannot be told apart from a zero.
     */
    private int soc;
    private double power;
    private double volt;
    private double current;
    /**
     * status is an integer code that this class gives no meaning.
     */
    private int status;
    private boolean warning;
    private String descUrl;
    public int getSoc() { return soc; }
    public void setSoc(int soc) { this.soc = soc; }
    public double getPower() { return power; }
    public void setPower(double power) { this.power = power; }
    public double getVolt() { return volt; }
    public void setVolt(double volt) { this.volt = volt; }
    public double getCurrent() { return current; }
    public void setCurrent(double current) { this.current = current; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public boolean isWarning() { return warning; }
    public void setWarning(boolean warning) { this.warning = warning; }
    public String getDescUrl() { return descUrl; }
    public void setDescUrl(String descUrl) { this.descUrl = descUrl; }
}
