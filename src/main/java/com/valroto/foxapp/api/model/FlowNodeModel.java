/*
 * Groups seven FlowNodeBean slots: gen, solar, grid, bat, device, load and charger, each with a
 * getter and setter. Any slot left unset reads as null, so callers must check it before reading
 * that node's flags or power block. The getters return the stored beans themselves, so changes
 * made through them show up in this model.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;

public class FlowNodeModel implements Serializable {
    private FlowNodeBean gen;
    private FlowNodeBean solar;
    private FlowNodeBean grid;
    private FlowNodeBean bat;
    private FlowNodeBean device;
    private FlowNodeBean load;
    private FlowNodeBean charger;
    public FlowNodeBean getGen() { return gen; }
    public void setGen(FlowNodeBean gen) { this.gen = gen; }
    public FlowNodeBean getSolar() { return solar; }
    public void setSolar(FlowNodeBean solar) { this.solar = solar; }
    public FlowNodeBean getGrid() { return grid; }
    public void setGrid(FlowNodeBean grid) { this.grid = grid; }
    public FlowNodeBean getBat() { return bat; }
    public void setBat(FlowNodeBean bat) { this.bat = bat; }
    public FlowNodeBean getDevice() { return device; }
    public void setDevice(FlowNodeBean device) { this.device = device; }
    public FlowNodeBean getLoad() { return load; }
    public void setLoad(FlowNodeBean load) { this.load = load; }
    public FlowNodeBean getCharger() { return charger; }
    public void setCharger(FlowNodeBean charger) { this.charger = charger; }
}
