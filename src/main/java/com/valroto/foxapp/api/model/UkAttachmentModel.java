/*
 * Carries a set of string settings (apiKey, mpan, number, product, tariff and a validFrom and
 * validTo pair) and a list of strings in sn. Access is through plain getters and setters with no
 * validation.
 */
package com.valroto.foxapp.api.model;

import java.util.List;

public class UkAttachmentModel {

    private String apiKey;
    private String mpan;
    private String number;
    private String product;
    /**
     * getSn returns this same list reference and setSn stores the caller's list, so a change made
     * through either side is seen by the other.
     */
    private List<String> sn;
    private String tariff;
    /**
     * validFrom and validTo stay raw strings; nothing here parses or compares them, so a pair is
     * stored exactly as given.
     */
    private String validFrom;
    private String validTo;

    public String getApiKey() {
        return apiKey;
    }

    public String getMpan() {
        return mpan;
    }

    public String getNumber() {
        return number;
    }

    public String getProduct() {
        return product;
    }

    public List<String> getSn() {
        return sn;
    }

    public String getTariff() {
        return tariff;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public String getValidTo() {
        return validTo;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setMpan(String mpan) {
        this.mpan = mpan;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setSn(List<String> sn) {
        this.sn = sn;
    }

    public void setTariff(String tariff) {
        this.tariff = tariff;
    }

    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    public void setValidTo(String validTo) {
        this.validTo = validTo;
    }
}
