/*
 * Wraps a list of PlantDropInfoModel entries; the list is stored and returned by reference, and
 * stays null until set.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;
import java.util.List;

public class PlantDropListModel implements Serializable {
    private List<PlantDropInfoModel> plants;
    public List<PlantDropInfoModel> getPlants() { return plants; }
    public void setPlants(List<PlantDropInfoModel> plants) { this.plants = plants; }
}
