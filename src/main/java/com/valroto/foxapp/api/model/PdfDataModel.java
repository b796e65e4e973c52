/*
 * Holds one table group: a group name, a header list of strings and a body of rows, each row an
 * ArrayList of cell strings.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PdfDataModel implements Serializable {
    private String group;
    private List<String> header;
    /**
     * Declared with the concrete ArrayList type, so setBody accepts only ArrayList rows and not
     * other List implementations.
     */
    private ArrayList<ArrayList<String>> body;
    public String getGroup() { return group; }
    public void setGroup(String group) { this.group = group; }
    public List<String> getHeader() { return header; }
    public void setHeader(List<String> header) { this.header = header; }
    public ArrayList<ArrayList<String>> getBody() { return body; }
    public void setBody(ArrayList<ArrayList<String>> body) { this.body = body; }
}
