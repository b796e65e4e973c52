/*
 * Serializable request carrying a templateID with two lists, one of SchedulerPollcyBean entries
 * and one of SchedulerPriceBean entries.
 */
package com.valroto.foxapp.api.request;

import com.valroto.foxapp.api.model.SchedulerPollcyBean;
import com.valroto.foxapp.api.model.SchedulerPriceBean;
import java.io.Serializable;
import java.util.List;

public class SchedulerSaveRequest implements Serializable {
    private List<SchedulerPollcyBean> pollcy;
    private List<SchedulerPriceBean> price;
    private String templateID;
    /**
     * Takes the lists before the templateID; both lists are stored by reference, so changes the
     * caller makes afterwards are seen by this object.
     */
    public SchedulerSaveRequest(List<SchedulerPollcyBean> pollcy, List<SchedulerPriceBean> price, String templateID) { this.pollcy = pollcy; this.price = price; this.templateID = templateID; }
    public List<SchedulerPollcyBean> getPollcy() { return pollcy; }
    public void setPollcy(List<SchedulerPollcyBean> pollcy) { this.pollcy = pollcy; }
    public List<SchedulerPriceBean> getPrice() { return price; }
    public void setPrice(List<SchedulerPriceBean> price) { this.price = price; }
    public String getTemplateID() { return templateID; }
    public void setTemplateID(String templateID) { this.templateID = templateID; }
}
