/*
 * Wraps a list of ticket rows; the list is returned live, so edits made through the getter change
 * this model.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;
import java.util.List;

public class TicketListModel implements Serializable {
    private List<TicketListInfoModel> data;
    public List<TicketListInfoModel> getData() { return data; }
    public void setData(List<TicketListInfoModel> data) { this.data = data; }
}
