/*
 * Collects one submission's fields: subject, department id, product, record id, description, a
 * classify string, attachments, and a CustomFieldDTO of plant and device details. Only attachments
 * has a starting value; every other field is null until set. The nested DTO is static and
 * serializable, so the whole request can go through Java serialization.
 */
package com.valroto.foxapp.api.request;

import com.valroto.foxapp.api.model.AttachmentModel;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OpinionRequest implements Serializable {
    private String subject;
    private String departmentID;
    private String product;
    private String recordID;
    private String description;
    private String classify;
    /**
     * Starts as an empty ArrayList, so callers can add attachments straight away without a null
     * check; setAttachments replaces the list and can put null back.
     */
    private List<AttachmentModel> attachments = new ArrayList<>();
    /**
     * customField stays null until setCustomField is called, so code reading its fields must check
     * for null first.
     */
    private CustomFieldDTO customField;
    public String getSubject() { return subject; }
    public void setSubject(String subject) { this.subject = subject; }
    public String getDepartmentID() { return departmentID; }
    public void setDepartmentID(String departmentID) { this.departmentID = departmentID; }
    public String getProduct() { return product; }
    public void setProduct(String product) { this.product = product; }
    public String getRecordID() { return recordID; }
    public void setRecordID(String recordID) { this.recordID = recordID; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getClassify() { return classify; }
    public void setClassify(String classify) { this.classify = classify; }
    public List<AttachmentModel> getAttachments() { return attachments; }
    public void setAttachments(List<AttachmentModel> attachments) { this.attachments = attachments; }
    public CustomFieldDTO getCustomField() { return customField; }
    public void setCustomField(CustomFieldDTO customField) { this.customField = customField; }

    /**
     * Extra details for the submission: product type and model, plant name, four serial numbers
     * for the device, module, battery and meter, and the plant's country, city, address and
     * postcode.
     */
    public static class CustomFieldDTO implements Serializable {
        private String productType;
        private String productModel;
        private String plantName;
        /**
         * The four serial fields are separate strings with no format check; whatever is set, empty
         * or null, is stored as given.
         */
        private String deviceSN;
        private String moduleSN;
        private String batterySN;
        private String meterSN;
        private String country;
        private String city;
        /**
         * Named plantAddress here, unlike address in the other types, so any mapping keyed on
         * field names sees a different key.
         */
        private String plantAddress;
        private String postcode;
        public String getProductType() { return productType; }
        public void setProductType(String productType) { this.productType = productType; }
        public String getProductModel() { return productModel; }
        public void setProductModel(String productModel) { this.productModel = productModel; }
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
        public String getCountry() { return country; }
        public void setCountry(String country) { this.country = country; }
        public String getCity() { return city; }
        public void setCity(String city) { this.city = city; }
        public String getPlantAddress() { return plantAddress; }
        public void setPlantAddress(String plantAddress) { this.plantAddress = plantAddress; }
        public String getPostcode() { return postcode; }
        public void setPostcode(String postcode) { this.postcode = postcode; }
    }
}
