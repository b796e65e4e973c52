/*
 * Serializable request naming a reportID and, optionally, an email address.
 */
package com.valroto.foxapp.api.request;

import java.io.Serializable;

public class ReportDownloadRequest implements Serializable {
    private String reportID;
    private String email;
    /**
     * The one-argument form leaves email null; the two-argument form sets both fields.
     */
    public ReportDownloadRequest(String reportID) { this.reportID = reportID; }
    public ReportDownloadRequest(String reportID, String email) { this.reportID = reportID; this.email = email; }
    public String getReportID() { return reportID; }
    public void setReportID(String reportID) { this.reportID = reportID; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
}
