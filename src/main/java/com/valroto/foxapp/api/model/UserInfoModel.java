/*
 * Plain holder for a user's account and contact details: user, name, email, phone, three country
 * fields, city, address and postcode, all strings, with no checks.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;

public class UserInfoModel implements Serializable {
    private String user;
    private String name;
    private String email;
    private String phone;
    /**
     * country, countryCode and countryName are three independent fields; nothing keeps them in
     * step, so updating one leaves the others stale until they are set too.
     */
    private String country;
    private String countryCode;
    private String countryName;
    private String city;
    /**
     * address and postcode accept any string, including null or empty, so any checking has to
     * happen before the setters are called.
     */
    private String address;
    private String postcode;
    public String getUser() { return user; }
    public void setUser(String user) { this.user = user; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
    public String getCountryName() { return countryName; }
    public void setCountryName(String countryName) { this.countryName = countryName; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getPostcode() { return postcode; }
    public void setPostcode(String postcode) { this.postcode = postcode; }
}
