/*
 * Pairs one currency code with two generation and earnings figures, one for today and one
 * cumulative, each an ItemBean of two doubles. The currency is held once at the top level, and
 * neither ItemBean carries a currency of its own.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;

public class PlantEarningDetailModel implements Serializable {
    private String currency;
    private ItemBean today;
    private ItemBean cumulate;
    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    public ItemBean getToday() { return today; }
    public void setToday(ItemBean today) { this.today = today; }
    public ItemBean getCumulate() { return cumulate; }
    public void setCumulate(ItemBean cumulate) { this.cumulate = cumulate; }

    /**
     * Both values are primitives that default to 0.0 when never set, so a missing figure reads as
     * zero rather than null.
     */
    public static class ItemBean implements Serializable {
        private double generation;
        private double earnings;
        public double getGeneration() { return generation; }
        public void setGeneration(double generation) { this.generation = generation; }
        public double getEarnings() { return earnings; }
        public void setEarnings(double earnings) { this.earnings = earnings; }
    }
}
