/*
 * Holds an Integer direction, set through the only constructor, and a list of ArrangeModel entries
 * that the getter creates on first read. Because the getter returns the stored list, adding to it
 * changes this layout.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;
import java.util.List;

public class LayoutMiniModel implements Serializable {
    private Integer direction;
    private List<ArrangeModel> arrange;
    public LayoutMiniModel(Integer direction) { this.direction = direction; }
    public Integer getDirection() { return direction; }
    public void setDirection(Integer direction) { this.direction = direction; }
    /** Never null: a layout without modules has an empty arrangement. */
    public List<ArrangeModel> getArrange() { if (arrange == null) arrange = new java.util.ArrayList<>(); return arrange; }
    /**
     * Passing null here is allowed; the next getArrange call replaces it with a fresh empty list.
     */
    public void setArrange(List<ArrangeModel> arrange) { this.arrange = arrange; }
}
