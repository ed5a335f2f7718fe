/*
 * Holds one Scratch table row as two strings; SpinEarnDatabase builds it when reading and reads
 * its getters when inserting.
 */
package com.norvivel.spinandearn.model;

public class ScratchEntry {
    public String cnt00;
    public String cnt100;

    public ScratchEntry(String cnt00, String cnt100) {
        this.cnt00 = cnt00;
        this.cnt100 = cnt100;
    }

    public String getCnt00() {
        return this.cnt00;
    }

    public String getCnt100() {
        return this.cnt100;
    }
}
