/*
 * Models a list of plants, each a PlantsBean that holds identity, location, live figures and
 * several integer state codes. A PlantsBean nests a PositionBean whose two coordinates are
 * strings, so they must be parsed before any numeric use. Every type in the tree is Serializable.
 * The lists and nested beans are stored by reference, so a change made through a getter affects
 * the shared object.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;
import java.util.List;

public class PlantListModel implements Serializable {
    private List<PlantsBean> plants;
    public List<PlantsBean> getPlants() { return plants; }
    public void setPlants(List<PlantsBean> plants) { this.plants = plants; }

    /**
     * Numeric fields are primitives and default to 0, while text and the position default to null,
     * so a zero cannot be told apart from a value that was never set.
     */
    public static class PlantsBean implements Serializable {
        private String stationID;
        private int type;
        private String country;
        private String city;
        private String address;
        private PositionBean position;
        private String name;
        private double generationToday;
        private double power;
        private String createdDate;
        /**
         * status, deviceScope and pileState are bare int codes, and this class attaches no meaning
         * to their values.
         */
        private int status;
        private int deviceScope;
        private int pileState;
        public String getStationID() { return stationID; }
        public void setStationID(String stationID) { this.stationID = stationID; }
        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public String getCountry() { return country; }
        public void setCountry(String country) { this.country = country; }
        public String getCity() { return city; }
        public void setCity(String city) { this.city = city; }
        public String getAddress() { return address; }
        public void setAddress(String address) { this.address = address; }
        public PositionBean getPosition() { return position; }
        public void setPosition(PositionBean position) { this.position = position; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public double getGenerationToday() { return generationToday; }
        public void setGenerationToday(double generationToday) { this.generationToday = generationToday; }
        public double getPower() { return power; }
        public void setPower(double power) { this.power = power; }
        public String getCreatedDate() { return createdDate; }
        public void setCreatedDate(String createdDate) { this.createdDate = createdDate; }
        public int getStatus() { return status; }
        public void setStatus(int status) { this.status = status; }
        public int getDeviceScope() { return deviceScope; }
        public void setDeviceScope(int deviceScope) { this.deviceScope = deviceScope; }
        public int getPileState() { return pileState; }
        public void setPileState(int pileState) { this.pileState = pileState; }

        /**
         * Both fields are strings, so a caller needing numbers must parse them, for example with
         * Double.parseDouble. That call throws NullPointerException on null and
         * NumberFormatException on non-numeric text.
         */
        public static class PositionBean implements Serializable {
            private String x;
            private String y;
            public String getX() { return x; }
            public void setX(String x) { this.x = x; }
            public String getY() { return y; }
            public void setY(String y) { this.y = y; }
        }
    }
}
