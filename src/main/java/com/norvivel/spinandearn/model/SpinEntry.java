/*
 * Carries one Spin table row as four strings. SpinEarnDatabase fills it through the no-argument
 * constructor and setters when reading, and reads the getters when inserting.
 */
package com.norvivel.spinandearn.model;

public class SpinEntry {
    public String cnt00;
    public String cnt100;
    public String cnt1030;
    public String cnt4050;

    public SpinEntry() {
    }

    public String getCnt00() {
        return this.cnt00;
    }

    public String getCnt100() {
        return this.cnt100;
    }

    public String getCnt1030() {
        return this.cnt1030;
    }

    public String getCnt4050() {
        return this.cnt4050;
    }

    /**
     * The parameter order differs from the field order, with cnt100 first and cnt00 last, so
     * positional callers must pass values in this order.
     */
    public SpinEntry(String cnt100, String cnt1030, String cnt4050, String cnt00) {
        this.cnt100 = cnt100;
        this.cnt1030 = cnt1030;
        this.cnt4050 = cnt4050;
        this.cnt00 = cnt00;
    }

    public void setCnt00(String cnt00) {
        this.cnt00 = cnt00;
    }

    public void setCnt100(String cnt100) {
        this.cnt100 = cnt100;
    }

    public void setCnt1030(String cnt1030) {
        this.cnt1030 = cnt1030;
    }

    public void setCnt4050(String cnt4050) {
        this.cnt4050 = cnt4050;
    }
}
