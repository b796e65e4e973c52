/*
 * Carries a list of time zone names, a daylight flag and a list of daylight options, all passed
 * through unchanged.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;
import java.util.List;

public class TimezonesModel implements Serializable {
    private List<String> timezones;
    /**
     * Primitive boolean, so it reads false when never set, rather than null.
     */
    private boolean useDaylight;
    private List<String> daylights;
    public List<String> getTimezones() { return timezones; }
    public void setTimezones(List<String> timezones) { this.timezones = timezones; }
    public boolean isUseDaylight() { return useDaylight; }
    public void setUseDaylight(boolean useDaylight) { this.useDaylight = useDaylight; }
    public List<String> getDaylights() { return daylights; }
    public void setDaylights(List<String> daylights) { this.daylights = daylights; }
}
