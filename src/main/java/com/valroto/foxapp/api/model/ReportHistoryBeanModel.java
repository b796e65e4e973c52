/*
 * Describes one past report by its ID, creation time and download address, all kept as unparsed
 * strings.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;

public class ReportHistoryBeanModel implements Serializable {
    /**
     * ReportProgressModel carries a reportID too, so the two can be matched on this string.
     */
    private String reportID;
    private String createTime;
    private String downloadUrl;
    public String getReportID() { return reportID; }
    public void setReportID(String reportID) { this.reportID = reportID; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public String getDownloadUrl() { return downloadUrl; }
    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
}
