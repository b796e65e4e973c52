/*
 * Describes one price period by its start and end hour and minute and an int price mode.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;

public class SchedulerPriceBean implements Serializable {
    private int startH;
    private int startM;
    private int endH;
    private int endM;
    private int priceMode;
    /**
     * This is the only constructor, so a period cannot be created empty with new; none of the
     * times are range-checked.
     */
    public SchedulerPriceBean(int startH, int startM, int endH, int endM, int priceMode) { this.startH = startH; this.startM = startM; this.endH = endH; this.endM = endM; this.priceMode = priceMode; }
    public int getStartH() { return startH; }
    public void setStartH(int startH) { this.startH = startH; }
    public int getStartM() { return startM; }
    public void setStartM(int startM) { this.startM = startM; }
    public int getEndH() { return endH; }
    public void setEndH(int endH) { this.endH = endH; }
    public int getEndM() { return endM; }
    public void setEndM(int endM) { this.endM = endM; }
    public int getPriceMode() { return priceMode; }
    public void setPriceMode(int priceMode) { this.priceMode = priceMode; }
}
