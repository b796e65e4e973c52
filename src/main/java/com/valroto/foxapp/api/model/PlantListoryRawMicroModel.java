/*
 * Holds one untyped Object value, which callers must check and cast before use.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;

public class PlantListoryRawMicroModel implements Serializable {
    private Object miniData;
    public Object getMiniData() { return miniData; }
    public void setMiniData(Object miniData) { this.miniData = miniData; }
}
