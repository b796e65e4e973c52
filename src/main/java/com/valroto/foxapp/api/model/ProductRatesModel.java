/*
 * Holds one rate row with start and end times and export and import values, all kept as strings
 * with no parsing.
 */
package com.valroto.foxapp.api.model;

import com.google.gson.annotations.SerializedName;

public class ProductRatesModel {

    private String end;
    private String export;
    /**
     * Gson maps the JSON key import to this field because import is a Java keyword and cannot be a
     * field name; the other fields use their own names as keys.
     */
    @SerializedName("import")
    private String importString;
    private String start;

    public String getEnd() {
        return end;
    }

    public String getExport() {
        return export;
    }

    public String getImportString() {
        return importString;
    }

    public String getStart() {
        return start;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setExport(String export) {
        this.export = export;
    }

    public void setImportString(String importString) {
        this.importString = importString;
    }

    public void setStart(String start) {
        this.start = start;
    }
}
