/*
 * Bundles a token, an int interval, a ParametersBean of ids, a path and a lang string into one
 * request, all set by the constructor.
 */
package com.valroto.foxapp.api.request;

import java.io.Serializable;
import java.util.List;

public class DeviceRealFlowResquest implements Serializable {
    private String token;
    /**
     * interval is an unchecked int; its unit is not set here, and 0 or a negative value passes
     * through unchanged.
     */
    private int interval;
    private ParametersBean parameters;
    private String path;
    private String lang;
    /**
     * Argument order is token, interval, parameters, path, lang. token, path and lang are all
     * Strings, so swapping any two of them compiles without error.
     */
    public DeviceRealFlowResquest(String token, int interval, ParametersBean parameters, String path, String lang) { this.token = token; this.interval = interval; this.parameters = parameters; this.path = path; this.lang = lang; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public int getInterval() { return interval; }
    public void setInterval(int interval) { this.interval = interval; }
    public ParametersBean getParameters() { return parameters; }
    public void setParameters(ParametersBean parameters) { this.parameters = parameters; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getLang() { return lang; }
    public void setLang(String lang) { this.lang = lang; }

    /**
     * Names what the request covers: one deviceID, one wifiMeterID and a list of charger serials.
     * Any of them may be null, since nothing checks.
     */
    public static class ParametersBean implements Serializable {
        private String deviceID;
        private String wifiMeterID;
        /**
         * The chargersSN list is kept by reference, so adding to it after construction changes
         * this request.
         */
        private List<String> chargersSN;
        public ParametersBean(String deviceID, String wifiMeterID, List<String> chargersSN) { this.deviceID = deviceID; this.wifiMeterID = wifiMeterID; this.chargersSN = chargersSN; }
        public String getDeviceID() { return deviceID; }
        public void setDeviceID(String deviceID) { this.deviceID = deviceID; }
        public String getWifiMeterID() { return wifiMeterID; }
        public void setWifiMeterID(String wifiMeterID) { this.wifiMeterID = wifiMeterID; }
        public List<String> getChargersSN() { return chargersSN; }
        public void setChargersSN(List<String> chargersSN) { this.chargersSN = chargersSN; }
    }
}
