/*
 * Wraps the list of ReportHistoryBeanModel entries, held by reference and null until set.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;
import java.util.List;

public class ReportHistoryModel implements Serializable {
    private List<ReportHistoryBeanModel> data;
    public List<ReportHistoryBeanModel> getData() { return data; }
    public void setData(List<ReportHistoryBeanModel> data) { this.data = data; }
}
