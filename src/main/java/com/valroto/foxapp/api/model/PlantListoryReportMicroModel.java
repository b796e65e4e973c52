/*
 * Wraps a single value typed only as Object, so its shape is left for the caller to check.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;

public class PlantListoryReportMicroModel implements Serializable {
    private Object miniData;
    public Object getMiniData() { return miniData; }
    public void setMiniData(Object miniData) { this.miniData = miniData; }
}
