/*
 * Bundles the scheduler's available modes, a list of field names and a list of PsukFieldUnitModel
 * limits.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;
import java.util.List;

public class SchedulerModesModel implements Serializable {
    private List<ModsBeanModel> modes;
    /**
     * fields and fieldUnits are separate lists, so a caller pairing them should match on
     * PsukFieldUnitModel's fieldName, since nothing keeps their order in step.
     */
    private List<String> fields;
    private List<PsukFieldUnitModel> fieldUnits;
    public List<ModsBeanModel> getModes() { return modes; }
    public void setModes(List<ModsBeanModel> modes) { this.modes = modes; }
    public List<String> getFields() { return fields; }
    public void setFields(List<String> fields) { this.fields = fields; }
    public List<PsukFieldUnitModel> getFieldUnits() { return fieldUnits; }
    public void setFieldUnits(List<PsukFieldUnitModel> fieldUnits) { this.fieldUnits = fieldUnits; }
}
