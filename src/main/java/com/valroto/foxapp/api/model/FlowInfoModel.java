/*
 * Holds seven integer fields, each with a plain getter and setter and each defaulting to 0 when
 * never set. Two of the names pair a source with the device, and the other five pair a node with
 * Hidden. No method here reads or combines the values, so their meaning comes from the code that
 * fills and reads them.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;

public class FlowInfoModel implements Serializable {
    private int solarToDevice;
    private int batToDevice;
    private int gridToHidden;
    private int loadToHidden;
    private int genToHidden;
    private int deviceToHidden;
    private int chargerToHidden;
    public int getSolarToDevice() { return solarToDevice; }
    public void setSolarToDevice(int solarToDevice) { this.solarToDevice = solarToDevice; }
    public int getBatToDevice() { return batToDevice; }
    public void setBatToDevice(int batToDevice) { this.batToDevice = batToDevice; }
    public int getGridToHidden() { return gridToHidden; }
    public void setGridToHidden(int gridToHidden) { this.gridToHidden = gridToHidden; }
    public int getLoadToHidden() { return loadToHidden; }
    public void setLoadToHidden(int loadToHidden) { this.loadToHidden = loadToHidden; }
    public int getGenToHidden() { return genToHidden; }
    public void setGenToHidden(int genToHidden) { this.genToHidden = genToHidden; }
    public int getDeviceToHidden() { return deviceToHidden; }
    public void setDeviceToHidden(int deviceToHidden) { this.deviceToHidden = deviceToHidden; }
    public int getChargerToHidden() { return chargerToHidden; }
    public void setChargerToHidden(int chargerToHidden) { this.chargerToHidden = chargerToHidden; }
}
