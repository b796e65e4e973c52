/*
 * Payload of pileChargeHistory: a list of charge records, each with cspt and period strings and bg
 * and ed values.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;
import java.util.List;

public class ChargeHistoryModel implements Serializable {
    private List<RecordModel> data;
    public List<RecordModel> getData() { return data; }
    public void setData(List<RecordModel> data) { this.data = data; }

    public static class RecordModel implements Serializable {
        private String cspt;
        private String period;
        /**
         * bg and ed are declared Object, so Gson keeps whatever JSON type arrives: numbers become
         * Double, strings stay strings and objects become maps.
         */
        private Object bg;
        private Object ed;
        public String getCspt() { return cspt; }
        public void setCspt(String cspt) { this.cspt = cspt; }
        public String getPeriod() { return period; }
        public void setPeriod(String period) { this.period = period; }
        public Object getBg() { return bg; }
        public void setBg(Object bg) { this.bg = bg; }
        public Object getEd() { return ed; }
        public void setEd(Object ed) { this.ed = ed; }
    }
}
