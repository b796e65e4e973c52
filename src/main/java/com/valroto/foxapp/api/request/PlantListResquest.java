/*
 * Serializable paged query for a plant list with no stationID: a page number, a page size and a
 * nested ConditionBean with status, queryText and queryType.
 */
package com.valroto.foxapp.api.request;

import java.io.Serializable;

public class PlantListResquest implements Serializable {
    private int currentPage;
    private int pageSize;
    private ConditionBean condition;
    /**
     * currentPage and pageSize are primitive ints stored as given, with no check for zero or
     * negative values; a null condition is kept as null.
     */
    public PlantListResquest(int currentPage, int pageSize, ConditionBean condition) { this.currentPage = currentPage; this.pageSize = pageSize; this.condition = condition; }
    public int getCurrentPage() { return currentPage; }
    public void setCurrentPage(int currentPage) { this.currentPage = currentPage; }
    public int getPageSize() { return pageSize; }
    public void setPageSize(int pageSize) { this.pageSize = pageSize; }
    public ConditionBean getCondition() { return condition; }
    public void setCondition(ConditionBean condition) { this.condition = condition; }

    public static class ConditionBean implements Serializable {
        private int status;
        private String queryText;
        private int queryType;
        /**
         * The constructor requires all three filter values; the two ints cannot be left unset, so
         * callers must pass some number for each.
         */
        public ConditionBean(int status, String queryText, int queryType) { this.status = status; this.queryText = queryText; this.queryType = queryType; }
        public int getStatus() { return status; }
        public void setStatus(int status) { this.status = status; }
        public String getQueryText() { return queryText; }
        public void setQueryText(String queryText) { this.queryText = queryText; }
        public int getQueryType() { return queryType; }
        public void setQueryType(int queryType) { this.queryType = queryType; }
    }
}
