/*
 * Pairs two PsukFieldUnitModel values, an import limit and a threshold SoC, behind plain getters
 * and setters. Both fields stay null until they are set.
 */
package com.valroto.foxapp.api.model;

public class PeakLimitModel {

    private PsukFieldUnitModel import_limit;
    private PsukFieldUnitModel thresholdsoc;

    public PsukFieldUnitModel getImport_limit() {
        return import_limit;
    }

    public PsukFieldUnitModel getThresholdsoc() {
        return thresholdsoc;
    }

    public void setImport_limit(PsukFieldUnitModel import_limit) {
        this.import_limit = import_limit;
    }

    public void setThresholdsoc(PsukFieldUnitModel thresholdsoc) {
        this.thresholdsoc = thresholdsoc;
    }
}
