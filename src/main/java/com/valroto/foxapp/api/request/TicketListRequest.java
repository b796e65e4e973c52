/*
 * Serializable paged query carrying a page number, a page size and a nested Condition that holds a
 * ticketSerialNumber.
 */
package com.valroto.foxapp.api.request;

import java.io.Serializable;

/**
 * No constructor is declared, so a new instance has page values of 0 and a null condition until
 * the setters are called.
 */
public class TicketListRequest implements Serializable {
    private int currentPage;
    private int pageSize;
    private Condition condition;
    public int getCurrentPage() { return currentPage; }
    public void setCurrentPage(int currentPage) { this.currentPage = currentPage; }
    public int getPageSize() { return pageSize; }
    public void setPageSize(int pageSize) { this.pageSize = pageSize; }
    public Condition getCondition() { return condition; }
    public void setCondition(Condition condition) { this.condition = condition; }

    /**
     * Holds only ticketSerialNumber, which stays null until its setter is called, since there is
     * no constructor.
     */
    public static class Condition implements Serializable {
        private String ticketSerialNumber;
        public String getTicketSerialNumber() { return ticketSerialNumber; }
        public void setTicketSerialNumber(String ticketSerialNumber) { this.ticketSerialNumber = ticketSerialNumber; }
    }
}
