/*
 * Holds a named time window, with an on/off flag, running from bg to ed, plus seven per-day flags.
 */
package com.valroto.foxapp.api.request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OperateTimeCycleSet implements Serializable {
    private String name;
    private boolean enable;
    /**
     * Begin and end start at 00:00:00, so on a fresh object getBg().toString() gives "00:00"
     * instead of failing on null.
     */
    private HourRequest bg = new HourRequest(0, 0, 0);
    private HourRequest ed = new HourRequest(0, 0, 0);
    /**
     * nCopies returns an immutable list, so it is copied into an ArrayList to allow set(i, true);
     * the copy starts with seven false entries.
     */
    private List<Boolean> weeks = new ArrayList<>(Collections.nCopies(7, false));
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean isEnable() { return enable; }
    public void setEnable(boolean enable) { this.enable = enable; }
    public HourRequest getBg() { return bg; }
    public void setBg(HourRequest bg) { this.bg = bg; }
    public HourRequest getEd() { return ed; }
    public void setEd(HourRequest ed) { this.ed = ed; }
    public List<Boolean> getWeeks() { return weeks; }
    public void setWeeks(List<Boolean> weeks) { this.weeks = weeks; }
}
