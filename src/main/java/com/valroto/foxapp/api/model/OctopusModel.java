/*
 * Holds one set of scheduling values as plain mutable fields: buy and sell prices, buy and sell
 * period counts, minimum and maximum SoC, a mode and an export flag. Each value is read and
 * written through a matching getter and setter with no checks, and every field starts at zero
 * until set. OctopusSetRequest carries the same values as strings, plus a device serial.
 */
package com.valroto.foxapp.api.model;

public class OctopusModel {

    private int buyPeriods;
    private double buyPrice;
    /**
     * This is an int, not a boolean, and the setter accepts any int, so the code that reads it
     * decides which values mean export is on.
     */
    private int isExport;
    private double maxSoc;
    private double minSoc;
    private int mode;
    private int sellPeriods;
    private double sellPrice;

    public int getBuyPeriods() {
        return buyPeriods;
    }

    public double getBuyPrice() {
        return buyPrice;
    }

    public int getIsExport() {
        return isExport;
    }

    public double getMaxSoc() {
        return maxSoc;
    }

    public double getMinSoc() {
        return minSoc;
    }

    public int getMode() {
        return mode;
    }

    public int getSellPeriods() {
        return sellPeriods;
    }

    public double getSellPrice() {
        return sellPrice;
    }

    public void setBuyPeriods(int buyPeriods) {
        this.buyPeriods = buyPeriods;
    }

    public void setBuyPrice(double buyPrice) {
        this.buyPrice = buyPrice;
    }

    public void setIsExport(int isExport) {
        this.isExport = isExport;
    }

    public void setMaxSoc(double maxSoc) {
        this.maxSoc = maxSoc;
    }

    public void setMinSoc(double minSoc) {
        this.minSoc = minSoc;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSellPeriods(int sellPeriods) {
        this.sellPeriods = sellPeriods;
    }

    public void setSellPrice(double sellPrice) {
        this.sellPrice = sellPrice;
    }
}
