/*
 * Holds a single download address string for a report, null until set.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;

public class ReportDownloadModel implements Serializable {
    private String downloadUrl;
    public String getDownloadUrl() { return downloadUrl; }
    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
}
