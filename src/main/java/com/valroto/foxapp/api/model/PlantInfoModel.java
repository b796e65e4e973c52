/*
 * Holds a plant's name and location as five free-text strings with getters and setters.
 * QuestionsInfoModel embeds one of these and writes it through Parcel.writeValue as a
 * Serializable, so this class must keep implementing Serializable.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;

public class PlantInfoModel implements Serializable {
    private String plantName;
    private String country;
    private String city;
    private String address;
    private String postcode;
    public String getPlantName() { return plantName; }
    public void setPlantName(String plantName) { this.plantName = plantName; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getPostcode() { return postcode; }
    public void setPostcode(String postcode) { this.postcode = postcode; }
}
