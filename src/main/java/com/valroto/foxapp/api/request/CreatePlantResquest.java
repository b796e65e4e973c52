/*
 * Builds one plant creation payload from several parts: a DetailsBean of site data, a PositionBean
 * of location, a list of DevicesBean serial numbers, the agent, time zone, daylight, meter and
 * pile strings, and an optional layout. Two constructors fill it; the first leaves layoutByMini
 * null, and the second also sets it. The nested beans are static and serializable, so the whole
 * tree can go through Java serialization. Nested objects and the device list are held by
 * reference, not copied.
 */
package com.valroto.foxapp.api.request;

import com.valroto.foxapp.api.model.LayoutMiniModel;
import java.io.Serializable;
import java.util.List;

public class CreatePlantResquest implements Serializable {
    private DetailsBean details;
    private PositionBean position;
    /**
     * Each DevicesBean holds one serial number; the list is stored as passed and may be null or
     * empty, since no check is made.
     */
    private List<DevicesBean> devices;
    private String agent;
    private String timezone;
    /**
     * timezone and daylight are free strings; nothing here ties them to a set of allowed values.
     */
    private String daylight;
    private String electricmeterSN;
    private String pileSN;
    /**
     * Only the second constructor or setLayoutByMini fills this; after the first constructor it
     * stays null.
     */
    private LayoutMiniModel layoutByMini;
    /**
     * Parameter order is details, position, devices, agent, timezone, daylight, electricmeterSN,
     * pileSN. Five of these are Strings, so swapping two of them compiles and silently stores the
     * values in the wrong fields.
     */
    public CreatePlantResquest(DetailsBean details, PositionBean position, List<DevicesBean> devices, String agent, String timezone, String daylight, String electricmeterSN, String pileSN) { this.details = details; this.position = position; this.devices = devices; this.agent = agent; this.timezone = timezone; this.daylight = daylight; this.electricmeterSN = electricmeterSN; this.pileSN = pileSN; }
    /**
     * Takes the same values in a different order and adds layoutByMini. For example, agent comes
     * sixth here but fourth in the other constructor, so each call must match its own
     * constructor's order.
     */
    public CreatePlantResquest(List<DevicesBean> devices, String electricmeterSN, DetailsBean details, String timezone, String daylight, String agent, PositionBean position, String pileSN, LayoutMiniModel layoutByMini) { this.devices = devices; this.electricmeterSN = electricmeterSN; this.details = details; this.timezone = timezone; this.daylight = daylight; this.agent = agent; this.position = position; this.pileSN = pileSN; this.layoutByMini = layoutByMini; }
    public DetailsBean getDetails() { return details; }
    public void setDetails(DetailsBean details) { this.details = details; }
    public PositionBean getPosition() { return position; }
    public void setPosition(PositionBean position) { this.position = position; }
    public List<DevicesBean> getDevices() { return devices; }
    public void setDevices(List<DevicesBean> devices) { this.devices = devices; }
    public String getAgent() { return agent; }
    public void setAgent(String agent) { this.agent = agent; }
    public String getTimezone() { return timezone; }
    public void setTimezone(String timezone) { this.timezone = timezone; }
    public String getDaylight() { return daylight; }
    public void setDaylight(String daylight) { this.daylight = daylight; }
    public String getElectricmeterSN() { return electricmeterSN; }
    public void setElectricmeterSN(String electricmeterSN) { this.electricmeterSN = electricmeterSN; }
    public String getPileSN() { return pileSN; }
    public void setPileSN(String pileSN) { this.pileSN = pileSN; }
    public LayoutMiniModel getLayoutByMini() { return layoutByMini; }
    public void setLayoutByMini(LayoutMiniModel layoutByMini) { this.layoutByMini = layoutByMini; }

    /**
     * Site data for the plant. stationID is not a constructor parameter, so it stays null until
     * setStationID is called; the other thirteen fields come from the constructor in their
     * declared order.
     */
    public static class DetailsBean implements Serializable {
        private String stationID;
        private String name;
        /**
         * type, model and deviceCount are plain ints with no range check, and the meaning of the
         * type and model codes is not defined here.
         */
        private int type;
        private int model;
        private int deviceCount;
        private String country;
        private String city;
        private String address;
        /**
         * price, capacity and systemCapacity are kept as strings, so no number parsing or rounding
         * happens here; a value like "5.5" passes through exactly as typed.
         */
        private String price;
        private String currency;
        private String capacity;
        private String systemCapacity;
        private String postcode;
        private String countryCode;
        /**
         * Ten of the thirteen parameters are Strings in a fixed order, so a swapped argument, such
         * as city given for country, compiles and is stored without complaint.
         */
        public DetailsBean(String name, int type, int model, int deviceCount, String country, String city, String address, String price, String currency, String capacity, String systemCapacity, String postcode, String countryCode) { this.name = name; this.type = type; this.model = model; this.deviceCount = deviceCount; this.country = country; this.city = city; this.address = address; this.price = price; this.currency = currency; this.capacity = capacity; this.systemCapacity = systemCapacity; this.postcode = postcode; this.countryCode = countryCode; }
        public String getStationID() { return stationID; }
        public void setStationID(String stationID) { this.stationID = stationID; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public int getModel() { return model; }
        public void setModel(int model) { this.model = model; }
        public int getDeviceCount() { return deviceCount; }
        public void setDeviceCount(int deviceCount) { this.deviceCount = deviceCount; }
        public String getCountry() { return country; }
        public void setCountry(String country) { this.country = country; }
        public String getCity() { return city; }
        public void setCity(String city) { this.city = city; }
        public String getAddress() { return address; }
        public void setAddress(String address) { this.address = address; }
        public String getPrice() { return price; }
        public void setPrice(String price) { this.price = price; }
        public String getCurrency() { return currency; }
        public void setCurrency(String currency) { this.currency = currency; }
        public String getCapacity() { return capacity; }
        public void setCapacity(String capacity) { this.capacity = capacity; }
        public String getSystemCapacity() { return systemCapacity; }
        public void setSystemCapacity(String systemCapacity) { this.systemCapacity = systemCapacity; }
        public String getPostcode() { return postcode; }
        public void setPostcode(String postcode) { this.postcode = postcode; }
        public String getCountryCode() { return countryCode; }
        public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
    }

    /**
     * Location of the plant. latitude and longitude stay strings, so their format and range are
     * not checked, and type and placeID are free strings too.
     */
    public static class PositionBean implements Serializable {
        private String type;
        private String latitude;
        private String longitude;
        private String placeID;
        public PositionBean(String type, String latitude, String longitude, String placeID) { this.type = type; this.latitude = latitude; this.longitude = longitude; this.placeID = placeID; }
        public String getType() { return type; }
        public void setType(String type) { this.type = type; }
        public String getLatitude() { return latitude; }
        public void setLatitude(String latitude) { this.latitude = latitude; }
        public String getLongitude() { return longitude; }
        public void setLongitude(String longitude) { this.longitude = longitude; }
        public String getPlaceID() { return placeID; }
        public void setPlaceID(String placeID) { this.placeID = placeID; }
    }

    /**
     * Wraps a single device serial number, so the devices list holds one object per device.
     */
    public static class DevicesBean implements Serializable {
        private String sn;
        public DevicesBean(String sn) { this.sn = sn; }
        public String getSn() { return sn; }
        public void setSn(String sn) { this.sn = sn; }
    }
}
