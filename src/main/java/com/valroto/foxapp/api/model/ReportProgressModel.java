/*
 * Reports how far one report has progressed, as an ID, an int progress value and a done flag.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;

public class ReportProgressModel implements Serializable {
    /**
     * Defaults to false, and its getter is isIdDone, following the boolean getter form for this
     * field name.
     */
    private boolean idDone;
    private String reportID;
    private int progress;
    public boolean isIdDone() { return idDone; }
    public void setIdDone(boolean idDone) { this.idDone = idDone; }
    public String getReportID() { return reportID; }
    public void setReportID(String reportID) { this.reportID = reportID; }
    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
}
