/*
 * Payload of batteryList: one BatteryControlModel per entry in batteries, null if the key is
 * absent.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;
import java.util.List;

public class BatteryInfoListModel implements Serializable {
    private List<BatteryControlModel> batteries;
    public List<BatteryControlModel> getBatteries() { return batteries; }
    public void setBatteries(List<BatteryControlModel> batteries) { this.batteries = batteries; }
}
