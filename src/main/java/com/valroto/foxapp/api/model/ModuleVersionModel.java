/*
 * Holds a list of version entries, each made of five strings: id, name, version, path and crc16.
 * crc16 and version are kept as text like the rest, so any numeric comparison needs parsing by the
 * caller. Every field, and the list itself, stays null until set.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;
import java.util.List;

public class ModuleVersionModel implements Serializable {
    private List<VersionModel> version;
    public List<VersionModel> getVersion() { return version; }
    public void setVersion(List<VersionModel> version) { this.version = version; }

    public static class VersionModel implements Serializable {
        private String id;
        private String name;
        private String version;
        private String path;
        private String crc16;
        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getVersion() { return version; }
        public void setVersion(String version) { this.version = version; }
        public String getPath() { return path; }
        public void setPath(String path) { this.path = path; }
        public String getCrc16() { return crc16; }
        public void setCrc16(String crc16) { this.crc16 = crc16; }
    }
}
