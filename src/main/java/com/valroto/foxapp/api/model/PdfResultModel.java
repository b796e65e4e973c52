/*
 * Holds one generated report. It carries identifying strings for the report and the device, a
 * generation time, a self-test time window, a file block with a url and a long size, and a list of
 * PdfDataModel table groups. Every time value is an unparsed string.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;
import java.util.List;

public class PdfResultModel implements Serializable {
    private String reportID;
    private String generationTime;
    private String deviceType;
    private String deviceSN;
    /**
     * The begin and end times are kept as separate unparsed strings, so any ordering or duration
     * between them is up to the caller.
     */
    private String selfTestTimeBegin;
    private String selfTestTimeEnd;
    /**
     * Null until set; read the url and size through FileBean.
     */
    private FileBean file;
    /**
     * Each entry is one table group with its own header and rows.
     */
    private List<PdfDataModel> pdfData;
    public String getReportID() { return reportID; }
    public void setReportID(String reportID) { this.reportID = reportID; }
    public String getGenerationTime() { return generationTime; }
    public void setGenerationTime(String generationTime) { this.generationTime = generationTime; }
    public String getDeviceType() { return deviceType; }
    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }
    public String getDeviceSN() { return deviceSN; }
    public void setDeviceSN(String deviceSN) { this.deviceSN = deviceSN; }
    public String getSelfTestTimeBegin() { return selfTestTimeBegin; }
    public void setSelfTestTimeBegin(String selfTestTimeBegin) { this.selfTestTimeBegin = selfTestTimeBegin; }
    public String getSelfTestTimeEnd() { return selfTestTimeEnd; }
    public void setSelfTestTimeEnd(String selfTestTimeEnd) { this.selfTestTimeEnd = selfTestTimeEnd; }
    public FileBean getFile() { return file; }
    public void setFile(FileBean file) { this.file = file; }
    public List<PdfDataModel> getPdfData() { return pdfData; }
    public void setPdfData(List<PdfDataModel> pdfData) { this.pdfData = pdfData; }

    /**
     * Nested and Serializable so the enclosing report can be written with Java serialization; size
     * is a long, so values beyond the int range fit, and it reads 0 when never set.
     */
    public static class FileBean implements Serializable {
        private String url;
        private long size;
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public long getSize() { return size; }
        public void setSize(long size) { this.size = size; }
    }
}
