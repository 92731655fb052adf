/*
 * Holds a label together with a count and a total, of which only count and total can be read.
 */
package com.pribetra.plugin.data;

public class Stats {
    private String label;

    /**
     * The no-argument constructor leaves count at 10 and total at 0, and the three-argument
     * constructor replaces both.
     */
    private int count = 10;

    private int total;

    public Stats() {
    }

    public Stats( String label, int count, int total) {
        this.label = label;
        this.count = count;
        this.total = total;
    }

    public int getCount() {
        return count;
    }

    public int getTotal() {
        return total;
    }
}
