/*
 * Holds four plant counts, total, normal, abnormal and offline, all stored as strings.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;

public class PlantStatusModel implements Serializable {
    /**
     * Because the counts are text, comparing or summing them needs parsing first; for example,
     * Integer.parseInt("3") gives 3, and null or non-numeric text would throw.
     */
    private String total;
    private String normal;
    private String abnormal;
    private String offline;
    public String getTotal() { return total; }
    public void setTotal(String total) { this.total = total; }
    public String getNormal() { return normal; }
    public void setNormal(String normal) { this.normal = normal; }
    public String getAbnormal() { return abnormal; }
    public void setAbnormal(String abnormal) { this.abnormal = abnormal; }
    public String getOffline() { return offline; }
    public void setOffline(String offline) { this.offline = offline; }
}
