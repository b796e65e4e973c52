/*
 * Serializable request carrying eight station fields: stationID, name, countryCode, city, address,
 * postcode, timezone and agent.
 */
package com.valroto.foxapp.api.request;

import java.io.Serializable;

public class PileUpdateResquest implements Serializable {
    private String stationID;
    private String name;
    private String countryCode;
    private String city;
    private String address;
    private String postcode;
    private String timezone;
    private String agent;
    /**
     * All eight values are positional strings of the same type, so swapped arguments, such as city
     * and address, compile without error and land in the wrong fields; nothing here checks or
     * trims them, and null is kept as null.
     */
    public PileUpdateResquest(String stationID, String name, String countryCode, String city, String address, String postcode, String timezone, String agent) { this.stationID = stationID; this.name = name; this.countryCode = countryCode; this.city = city; this.address = address; this.postcode = postcode; this.timezone = timezone; this.agent = agent; }
    public String getStationID() { return stationID; }
    public void setStationID(String stationID) { this.stationID = stationID; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getPostcode() { return postcode; }
    public void setPostcode(String postcode) { this.postcode = postcode; }
    public String getTimezone() { return timezone; }
    public void setTimezone(String timezone) { this.timezone = timezone; }
    public String getAgent() { return agent; }
    public void setAgent(String agent) { this.agent = agent; }
}
