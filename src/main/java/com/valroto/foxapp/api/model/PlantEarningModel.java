/*
 * Gathers a plant's current power, system capacity, generation totals and earnings into one
 * Serializable tree. Generation is a single set of three doubles for today, month and cumulative.
 * Earnings are lists of currency and value pairs for today and cumulatively, so one object can
 * report several currencies at once.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;
import java.util.List;

public class PlantEarningModel implements Serializable {
    /**
     * Primitive doubles read as 0.0 when absent, while the nested beans below are references and
     * read as null until set.
     */
    private double power;
    private double systemCapacity;
    private GenerationBean generation;
    private EarningsBean earnings;
    public double getPower() { return power; }
    public void setPower(double power) { this.power = power; }
    public double getSystemCapacity() { return systemCapacity; }
    public void setSystemCapacity(double systemCapacity) { this.systemCapacity = systemCapacity; }
    public GenerationBean getGeneration() { return generation; }
    public void setGeneration(GenerationBean generation) { this.generation = generation; }
    public EarningsBean getEarnings() { return earnings; }
    public void setEarnings(EarningsBean earnings) { this.earnings = earnings; }

    public static class GenerationBean implements Serializable {
        private double today;
        private double month;
        private double cumulate;
        public double getToday() { return today; }
        public void setToday(double today) { this.today = today; }
        public double getMonth() { return month; }
        public void setMonth(double month) { this.month = month; }
        public double getCumulate() { return cumulate; }
        public void setCumulate(double cumulate) { this.cumulate = cumulate; }
    }

    /**
     * Each list may hold several ComeBean entries, so a caller that needs one figure must choose
     * an entry by its currency field, for example the first entry whose currency matches the one
     * to show.
     */
    public static class EarningsBean implements Serializable {
        private List<ComeBean> today;
        private List<ComeBean> cumulate;
        public List<ComeBean> getToday() { return today; }
        public void setToday(List<ComeBean> today) { this.today = today; }
        public List<ComeBean> getCumulate() { return cumulate; }
        public void setCumulate(List<ComeBean> cumulate) { this.cumulate = cumulate; }

        /**
         * Unlike PlantEarningDetailModel, the currency travels with each value here instead of
         * once per object.
         */
        public static class ComeBean implements Serializable {
            private String currency;
            private double value;
            public String getCurrency() { return currency; }
            public void setCurrency(String currency) { this.currency = currency; }
            public double getValue() { return value; }
            public void setValue(double value) { this.value = value; }
        }
    }
}
