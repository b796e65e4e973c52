/*
 * Describes one scheduled period by its start and end hour and minute, a work mode string and four
 * double settings. Three of those settings are read back as rounded ints, while maxsoc is read
 * back unrounded. Three constructors build a period with or without maxsoc, taking the settings
 * either as ints or as doubles.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;

public class SchedulerPollcyBean implements Serializable {
    private int startH;
    private int startM;
    private int endH;
    private int endM;
    private String workMode;
    private double minsocongrid;
    private double fdsoc;
    private double fdpwr;
    private double maxsoc;
    /**
     * Leaves maxsoc at 0.0, so getMaxsoc on a period built this way returns 0.0.
     */
    public SchedulerPollcyBean(int startH, int startM, int endH, int endM, String workMode, double minsocongrid, double fdsoc, double fdpwr) { this.startH = startH; this.startM = startM; this.endH = endH; this.endM = endM; this.workMode = workMode; this.minsocongrid = minsocongrid; this.fdsoc = fdsoc; this.fdpwr = fdpwr; }
    public SchedulerPollcyBean(int startH, int startM, int endH, int endM, String workMode, double minsocongrid, double fdsoc, double fdpwr, double maxsoc) { this.startH = startH; this.startM = startM; this.endH = endH; this.endM = endM; this.workMode = workMode; this.minsocongrid = minsocongrid; this.fdsoc = fdsoc; this.fdpwr = fdpwr; this.maxsoc = maxsoc; }
    public int getStartH() { return startH; }
    public void setStartH(int startH) { this.startH = startH; }
    public int getStartM() { return startM; }
    public void setStartM(int startM) { this.startM = startM; }
    public int getEndH() { return endH; }
    public void setEndH(int endH) { this.endH = endH; }
    public int getEndM() { return endM; }
    public void setEndM(int endM) { this.endM = endM; }
    public String getWorkMode() { return workMode; }
    public void setWorkMode(String workMode) { this.workMode = workMode; }
    // Whole numbers: the period screens pre-fill their dialogs with these and parse the text back as an int.
    public int getMinsocongrid() { return (int) Math.round(minsocongrid); }
    public void setMinsocongrid(double minsocongrid) { this.minsocongrid = minsocongrid; }
    /**
     * Math.round rounds half up, so a stored 9.5 reads back as 10 and 9.4 as 9. The stored double
     * keeps its fraction, so a set-then-get round trip can change the value.
     */
    public int getFdsoc() { return (int) Math.round(fdsoc); }
    public void setFdsoc(double fdsoc) { this.fdsoc = fdsoc; }
    public int getFdpwr() { return (int) Math.round(fdpwr); }
    public void setFdpwr(double fdpwr) { this.fdpwr = fdpwr; }
    /**
     * Not rounded, unlike the three getters above, so a stored 85.5 reads back as 85.5.
     */
    public double getMaxsoc() { return maxsoc; }
    public void setMaxsoc(double maxsoc) { this.maxsoc = maxsoc; }
    /**
     * Widens the three int settings to double and delegates to the eight-argument constructor, so
     * maxsoc stays 0.0. A call passing ints for all three settings picks this overload as the more
     * specific one.
     */
    public SchedulerPollcyBean(int startH, int startM, int endH, int endM, String workMode, int minsocongrid, int fdsoc, int fdpwr) { this(startH, startM, endH, endM, workMode, (double) minsocongrid, (double) fdsoc, (double) fdpwr); }
}
