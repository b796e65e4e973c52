/*
 * Describes a two-level tree. The outer object holds a list of series entries. Each series has a
 * name string, its own update flag and a list of protocol entries, and each protocol has a name, a
 * url string and a flag of its own. Getters return the stored references, so lists are null until
 * set and are shared with callers.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;
import java.util.List;

public class DeviceProtocolsModel implements Serializable {
    private List<SeriesBean> series;
    public List<SeriesBean> getSeries() { return series; }
    public void setSeries(List<SeriesBean> series) { this.series = series; }

    /**
     * Nested types also implement Serializable, because Java serialization of the outer list
     * throws NotSerializableException on any element that does not.
     */
    public static class SeriesBean implements Serializable {
        private String series;
        private boolean updateFlag;
        private List<ProtocolsBean> protocols;
        public String getSeries() { return series; }
        public void setSeries(String series) { this.series = series; }
        public boolean isUpdateFlag() { return updateFlag; }
        public void setUpdateFlag(boolean updateFlag) { this.updateFlag = updateFlag; }
        public List<ProtocolsBean> getProtocols() { return protocols; }
        public void setProtocols(List<ProtocolsBean> protocols) { this.protocols = protocols; }
    }

    public static class ProtocolsBean implements Serializable {
        private String name;
        private String url;
        private boolean updateFlag;
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public boolean isUpdateFlag() { return updateFlag; }
        public void setUpdateFlag(boolean updateFlag) { this.updateFlag = updateFlag; }
    }
}
