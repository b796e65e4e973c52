/*
 * Holds a ticket's number, id and status as three separate strings; the number and the id are
 * distinct fields, and neither is derived from the other.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;

public class ZohoTicketInfoModel implements Serializable {
    private String ticketNumber;
    private String id;
    private String status;
    public String getTicketNumber() { return ticketNumber; }
    public void setTicketNumber(String ticketNumber) { this.ticketNumber = ticketNumber; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
}
