/*
 * Wraps a list of SchedulerListModel.SchedulerListBean entries, reusing that nested type for its
 * items.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;
import java.util.List;

public class SchedulerEditListModel implements Serializable {
    private List<SchedulerListModel.SchedulerListBean> data;
    public List<SchedulerListModel.SchedulerListBean> getData() { return data; }
    public void setData(List<SchedulerListModel.SchedulerListBean> data) { this.data = data; }
}
