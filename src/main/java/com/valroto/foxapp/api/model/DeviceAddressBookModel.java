/*
 * Payload of DeviceAddressBook for one device: its serial, plant, module and type, a status code,
 * location, feedinDate, hardware version and the software versions in SoftVersionBean. Gson fills
 * each field by its JSON key, so a getter returns null, or 0 for status, when the answer omits
 * that key. Detail is a separate name/value pair that no field here refers to, so Gson never
 * creates one from this answer.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;

public class DeviceAddressBookModel implements Serializable {
    private String deviceSN;
    private String plantName;
    private String moduleSN;
    private String deviceType;
    /**
     * An integer code that this class gives no meaning; it is 0 both when the server sends 0 and
     * when the key is absent.
     */
    private int status;
    private String country;
    private String city;
    private String address;
    /**
     * Kept as the server's string; nothing here parses it as a date.
     */
    private String feedinDate;
    private String hardwareVersion;
    private SoftVersionBean softVersion;
    public String getDeviceSN() { return deviceSN; }
    public void setDeviceSN(String deviceSN) { this.deviceSN = deviceSN; }
    public String getPlantName() { return plantName; }
    public void setPlantName(String plantName) { this.plantName = plantName; }
    public String getModuleSN() { return moduleSN; }
    public void setModuleSN(String moduleSN) { this.moduleSN = moduleSN; }
    public String getDeviceType() { return deviceType; }
    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getFeedinDate() { return feedinDate; }
    public void setFeedinDate(String feedinDate) { this.feedinDate = feedinDate; }
    public String getHardwareVersion() { return hardwareVersion; }
    public void setHardwareVersion(String hardwareVersion) { this.hardwareVersion = hardwareVersion; }
    public SoftVersionBean getSoftVersion() { return softVersion; }
    public void setSoftVersion(SoftVersionBean softVersion) { this.softVersion = softVersion; }

    /**
     * Software versions per part (master, slave and manager), each a string and null when absent.
     */
    public static class SoftVersionBean implements Serializable {
        private String master;
        private String slave;
        private String manager;
        public String getMaster() { return master; }
        public void setMaster(String master) { this.master = master; }
        public String getSlave() { return slave; }
        public void setSlave(String slave) { this.slave = slave; }
        public String getManager() { return manager; }
        public void setManager(String manager) { this.manager = manager; }
    }

    public static class Detail implements Serializable {
        private String name;
        private String value;
        /**
         * Takes both values up front; the class has no no-argument constructor.
         */
        public Detail(String name, String value) { this.name = name; this.value = value; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getValue() { return value; }
        public void setValue(String value) { this.value = value; }
    }
}
