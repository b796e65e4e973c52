package com.valroto.foxapp.api.model;

import java.io.Serializable;
import java.util.List;

public class LayoutMiniModel implements Serializable {
    private Integer direction;
    private List<ArrangeModel> arrange;
    public LayoutMiniModel(Integer direction) { this.direction = direction; }
    public Integer getDirection() { return direction; }
    public void setDirection(Integer direction) { this.direction = direction; }
    public List<ArrangeModel> getArrange() { return arrange; }
    public void setArrange(List<ArrangeModel> arrange) { this.arrange = arrange; }
}
