/*
 * Holds a list of results, each reduced to a single name string; the list and every name stay null
 * until set.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;
import java.util.List;

public class GoogleNearModel implements Serializable {
    private List<ResultsBean> results;
    public List<ResultsBean> getResults() { return results; }
    public void setResults(List<ResultsBean> results) { this.results = results; }

    public static class ResultsBean implements Serializable {
        private String name;
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
    }
}
