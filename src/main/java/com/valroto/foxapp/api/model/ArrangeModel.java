/*
 * One panel's place in a plant layout: horizontal and vertical are 1-based grid coordinates, and
 * the two calculate methods turn them into a 0-based list index. For example, horizontal 2 and
 * vertical 3 in a four-column grid give (2-1)*4+3-1 = 6.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;

public class ArrangeModel implements Serializable {
    private String sn;
    /**
     * Boxed, so it may be null after parsing; both calculate methods unbox horizontal and vertical
     * and throw NullPointerException if either is null.
     */
    private Integer horizontal;
    private Integer vertical;
    /**
     * azimuth, dipAngle and capacity are kept as strings exactly as the server sends them.
     */
    private String azimuth;
    private String dipAngle;
    private Integer direction;
    private String capacity;
    private String model;
    public String getSn() { return sn; }
    public void setSn(String sn) { this.sn = sn; }
    public Integer getHorizontal() { return horizontal; }
    public void setHorizontal(Integer horizontal) { this.horizontal = horizontal; }
    public Integer getVertical() { return vertical; }
    public void setVertical(Integer vertical) { this.vertical = vertical; }
    public String getAzimuth() { return azimuth; }
    public void setAzimuth(String azimuth) { this.azimuth = azimuth; }
    public String getDipAngle() { return dipAngle; }
    public void setDipAngle(String dipAngle) { this.dipAngle = dipAngle; }
    public Integer getDirection() { return direction; }
    public void setDirection(Integer direction) { this.direction = direction; }
    public String getCapacity() { return capacity; }
    public void setCapacity(String capacity) { this.capacity = capacity; }
    public String getModel() { return model; }
    public void setModel(String model) { this.model = model; }
    /** Index (0-based) of this panel in a grid of columnCount columns filled row by row. */
    public int calculateVerPosition(int columnCount) { return (horizontal - 1) * columnCount + vertical - 1; }
    /** Index (0-based) of this panel in a grid of rowCount rows filled column by column. */
    public int calculateHorPosition(int rowCount) { return (vertical - 1) * rowCount + horizontal - 1; }
}
