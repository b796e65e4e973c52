/*
 * Wraps the list of thread messages; it is null until set and is returned without copying.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;
import java.util.List;

public class TicketThreadsListModel implements Serializable {
    private List<TicketThreadsInfoModel> threads;
    public List<TicketThreadsInfoModel> getThreads() { return threads; }
    public void setThreads(List<TicketThreadsInfoModel> threads) { this.threads = threads; }
}
