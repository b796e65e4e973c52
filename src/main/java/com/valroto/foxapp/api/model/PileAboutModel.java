/*
 * Holds three strings, series, model and version, each with a plain getter and setter and each
 * null until set; version is text, so comparing versions needs parsing.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;

public class PileAboutModel implements Serializable {
    private String series;
    private String model;
    private String version;
    public String getSeries() { return series; }
    public void setSeries(String series) { this.series = series; }
    public String getModel() { return model; }
    public void setModel(String model) { this.model = model; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
}
