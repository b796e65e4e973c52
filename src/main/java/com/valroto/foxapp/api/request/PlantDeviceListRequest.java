/*
 * Serializable paged query for one station: a stationID, a page number and a page size, with a
 * nested ConditionBean holding an int status and a queryText filter.
 */
package com.valroto.foxapp.api.request;

import java.io.Serializable;

public class PlantDeviceListRequest implements Serializable {
    private String stationID;
    private int currentPage;
    private int pageSize;
    private ConditionBean condition;
    /**
     * Page values are stored without range checks, so zero or negative numbers pass through as
     * given; condition may be null.
     */
    public PlantDeviceListRequest(String stationID, int currentPage, int pageSize, ConditionBean condition) { this.stationID = stationID; this.currentPage = currentPage; this.pageSize = pageSize; this.condition = condition; }
    public String getStationID() { return stationID; }
    public void setStationID(String stationID) { this.stationID = stationID; }
    public int getCurrentPage() { return currentPage; }
    public void setCurrentPage(int currentPage) { this.currentPage = currentPage; }
    public int getPageSize() { return pageSize; }
    public void setPageSize(int pageSize) { this.pageSize = pageSize; }
    public ConditionBean getCondition() { return condition; }
    public void setCondition(ConditionBean condition) { this.condition = condition; }

    /**
     * Distinct from the ConditionBean nested in PlantListResquest, which also carries a queryType;
     * this one holds only status and queryText.
     */
    public static class ConditionBean implements Serializable {
        private int status;
        private String queryText;
        public ConditionBean(int status, String queryText) { this.status = status; this.queryText = queryText; }
        public int getStatus() { return status; }
        public void setStatus(int status) { this.status = status; }
        public String getQueryText() { return queryText; }
        public void setQueryText(String queryText) { this.queryText = queryText; }
    }
}
