/*
 * Bundles a device serial and the scheduling values into one object that can be set only through
 * its constructor. Every value, numbers included, is a string.
 */
package com.valroto.foxapp.api.request;

public class OctopusSetRequest {


    private String deviceSN;
    private String mode;
    private String buyPrice;
    private String buyPeriods;
    private String maxSoc;
    private String isExport;
    private String sellPrice;
    private String sellPeriods;
    private String minSoc;

    /**
     * All nine parameters are strings, so argument order matters: swapping buyPrice and buyPeriods
     * still compiles but carries the wrong values.
     */
    public OctopusSetRequest(String deviceSN, String mode, String buyPrice, String buyPeriods, String maxSoc, String isExport, String sellPrice, String sellPeriods, String minSoc) {
        this.deviceSN = deviceSN;
        this.mode = mode;
        this.buyPrice = buyPrice;
        this.buyPeriods = buyPeriods;
        this.maxSoc = maxSoc;
        this.isExport = isExport;
        this.sellPrice = sellPrice;
        this.sellPeriods = sellPeriods;
        this.minSoc = minSoc;
    }
}
