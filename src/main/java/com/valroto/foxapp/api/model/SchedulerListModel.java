/*
 * Lists scheduler templates as SchedulerListBean entries and, alongside them, a separate list of
 * SchedulerPollcyBean periods. SchedulerEditListModel reuses the nested bean for its own list.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;
import java.util.List;

public class SchedulerListModel implements Serializable {
    private List<SchedulerListBean> data;
    private List<SchedulerPollcyBean> pollcy;
    public List<SchedulerListBean> getData() { return data; }
    public void setData(List<SchedulerListBean> data) { this.data = data; }
    public List<SchedulerPollcyBean> getPollcy() { return pollcy; }
    public void setPollcy(List<SchedulerPollcyBean> pollcy) { this.pollcy = pollcy; }

    /**
     * Identifies a template by templateID and templateName along with its enable flag.
     * SchedulerDetailModel repeats the name and the flag but has no ID field.
     */
    public static class SchedulerListBean implements Serializable {
        private String templateID;
        private String templateName;
        private boolean enable;
        public String getTemplateID() { return templateID; }
        public void setTemplateID(String templateID) { this.templateID = templateID; }
        public String getTemplateName() { return templateName; }
        public void setTemplateName(String templateName) { this.templateName = templateName; }
        public boolean isEnable() { return enable; }
        public void setEnable(boolean enable) { this.enable = enable; }
    }
}
