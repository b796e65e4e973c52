/*
 * Describes one ticket row: a subject, submit and modify times kept as raw strings, two product
 * fields, and three nested objects for the question type, the ticket number, id and status, and
 * custom device fields. Every field is null until set. The nested objects are held by reference,
 * so a change made through a getter also changes this row.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;

public class TicketListInfoModel implements Serializable {
    private String subject;
    /**
     * Dates stay strings exactly as received; nothing here parses or checks their format, so
     * callers must parse them before sorting or comparing.
     */
    private String submitDate;
    private String modifyDate;
    /**
     * productName and product are separate fields with no link kept between them; setting one
     * leaves the other unchanged.
     */
    private String productName;
    private String product;
    private QuestionTypeInfoModel questionTypeInfo;
    private ZohoTicketInfoModel zohoTicketInfo;
    private CustomFieldBean customField;
    public String getSubject() { return subject; }
    public void setSubject(String subject) { this.subject = subject; }
    public String getSubmitDate() { return submitDate; }
    public void setSubmitDate(String submitDate) { this.submitDate = submitDate; }
    public String getModifyDate() { return modifyDate; }
    public void setModifyDate(String modifyDate) { this.modifyDate = modifyDate; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public String getProduct() { return product; }
    public void setProduct(String product) { this.product = product; }
    public QuestionTypeInfoModel getQuestionTypeInfo() { return questionTypeInfo; }
    public void setQuestionTypeInfo(QuestionTypeInfoModel questionTypeInfo) { this.questionTypeInfo = questionTypeInfo; }
    public ZohoTicketInfoModel getZohoTicketInfo() { return zohoTicketInfo; }
    public void setZohoTicketInfo(ZohoTicketInfoModel zohoTicketInfo) { this.zohoTicketInfo = zohoTicketInfo; }
    public CustomFieldBean getCustomField() { return customField; }
    public void setCustomField(CustomFieldBean customField) { this.customField = customField; }

    /**
     * Holds the plant name and serial numbers for the ticket; it implements Serializable itself
     * because Java serialization of the outer row throws NotSerializableException on any field
     * whose object is not serializable.
     */
    public static class CustomFieldBean implements Serializable {
        private String plantName;
        private String deviceSN;
        private String moduleSN;
        private String batterySN;
        private String meterSN;
        public String getPlantName() { return plantName; }
        public void setPlantName(String plantName) { this.plantName = plantName; }
        public String getDeviceSN() { return deviceSN; }
        public void setDeviceSN(String deviceSN) { this.deviceSN = deviceSN; }
        public String getModuleSN() { return moduleSN; }
        public void setModuleSN(String moduleSN) { this.moduleSN = moduleSN; }
        public String getBatterySN() { return batterySN; }
        public void setBatterySN(String batterySN) { this.batterySN = batterySN; }
        public String getMeterSN() { return meterSN; }
        public void setMeterSN(String meterSN) { this.meterSN = meterSN; }
    }
}
