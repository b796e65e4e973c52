/*
 * Pairs a path string with a type string, both given at construction; there is no no-argument
 * constructor, so each instance starts from those two values.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;

public class MediaModel implements Serializable {
    private String path;
    private String type;
    public MediaModel(String path, String type) { this.path = path; this.type = type; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}
