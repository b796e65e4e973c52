/*
 * Serializable request tying a deviceSN to either a list of SchedulerPollcyBean entries or a
 * templateID, depending on which constructor is used.
 */
package com.valroto.foxapp.api.request;

import com.valroto.foxapp.api.model.SchedulerPollcyBean;
import java.io.Serializable;
import java.util.List;

public class SchedulerEnableRequest implements Serializable {
    private String deviceSN;
    private String templateID;
    private List<SchedulerPollcyBean> pollcy;
    /**
     * Leaves templateID null.
     */
    public SchedulerEnableRequest(String deviceSN, List<SchedulerPollcyBean> pollcy) { this.deviceSN = deviceSN; this.pollcy = pollcy; }
    public String getDeviceSN() { return deviceSN; }
    public void setDeviceSN(String deviceSN) { this.deviceSN = deviceSN; }
    public String getTemplateID() { return templateID; }
    public void setTemplateID(String templateID) { this.templateID = templateID; }
    public List<SchedulerPollcyBean> getPollcy() { return pollcy; }
    public void setPollcy(List<SchedulerPollcyBean> pollcy) { this.pollcy = pollcy; }
    /**
     * Takes templateID first and deviceSN second, the reverse of the other constructor's leading
     * deviceSN, and leaves pollcy null.
     */
    public SchedulerEnableRequest(String templateID, String deviceSN) { this.templateID = templateID; this.deviceSN = deviceSN; }
}
