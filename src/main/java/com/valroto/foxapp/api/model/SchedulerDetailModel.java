/*
 * Holds one scheduler template: its name, its content text, an enable flag and two lists of
 * periods, one of SchedulerPollcyBean entries and one of SchedulerPriceBean entries.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;
import java.util.List;

public class SchedulerDetailModel implements Serializable {
    private String templateName;
    private String content;
    private boolean enable;
    /**
     * The two lists are independent, nothing here keeps their periods aligned or non-overlapping,
     * and either list may be null.
     */
    private List<SchedulerPollcyBean> pollcy;
    private List<SchedulerPriceBean> price;
    public String getTemplateName() { return templateName; }
    public void setTemplateName(String templateName) { this.templateName = templateName; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public boolean isEnable() { return enable; }
    public void setEnable(boolean enable) { this.enable = enable; }
    public List<SchedulerPollcyBean> getPollcy() { return pollcy; }
    public void setPollcy(List<SchedulerPollcyBean> pollcy) { this.pollcy = pollcy; }
    public List<SchedulerPriceBean> getPrice() { return price; }
    public void setPrice(List<SchedulerPriceBean> price) { this.price = price; }
}
