/*
 * Sends a two-level list. Each series entry names a device series and lists its protocols, and
 * each protocol is a name paired with an md5 string.
 */
package com.valroto.foxapp.api.request;

import java.io.Serializable;
import java.util.List;

public class DeviceProtocolsRequest implements Serializable {
    private List<DeviceSeriesBean> series;
    /**
     * Holds the list by reference; a null or empty list is accepted without a check.
     */
    public DeviceProtocolsRequest(List<DeviceSeriesBean> series) { this.series = series; }
    public List<DeviceSeriesBean> getSeries() { return series; }
    public void setSeries(List<DeviceSeriesBean> series) { this.series = series; }

    /**
     * One series with its protocols; both static nested classes implement Serializable, so the
     * whole tree passes Java serialization.
     */
    public static class DeviceSeriesBean implements Serializable {
        private String series;
        private List<DeviceProtocolsBean> protocols;
        public DeviceSeriesBean(String series, List<DeviceProtocolsBean> protocols) { this.series = series; this.protocols = protocols; }
        public String getSeries() { return series; }
        public void setSeries(String series) { this.series = series; }
        public List<DeviceProtocolsBean> getProtocols() { return protocols; }
        public void setProtocols(List<DeviceProtocolsBean> protocols) { this.protocols = protocols; }
    }

    /**
     * One protocol entry, keeping its name and md5 together in a single object.
     */
    public static class DeviceProtocolsBean implements Serializable {
        private String name;
        private String md5;
        public DeviceProtocolsBean(String name, String md5) { this.name = name; this.md5 = md5; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getMd5() { return md5; }
        public void setMd5(String md5) { this.md5 = md5; }
    }
}
