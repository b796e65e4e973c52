/*
 * Payload of countries: a list of entries, each a country name with its code, in the order the
 * server sends them.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;
import java.util.List;

public class CountriesModel implements Serializable {
    private List<CountriesBean> countries;
    public List<CountriesBean> getCountries() { return countries; }
    public void setCountries(List<CountriesBean> countries) { this.countries = countries; }

    /**
     * Gson fills name and code from each element of the countries array.
     */
    public static class CountriesBean implements Serializable {
        private String name;
        private String code;
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getCode() { return code; }
        public void setCode(String code) { this.code = code; }
    }
}
