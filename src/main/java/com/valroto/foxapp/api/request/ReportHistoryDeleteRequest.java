/*
 * Serializable request holding only a reportID string, set by the constructor and changeable
 * through its setter.
 */
package com.valroto.foxapp.api.request;

import java.io.Serializable;

public class ReportHistoryDeleteRequest implements Serializable {
    private String reportID;
    public ReportHistoryDeleteRequest(String reportID) { this.reportID = reportID; }
    public String getReportID() { return reportID; }
    public void setReportID(String reportID) { this.reportID = reportID; }
}
