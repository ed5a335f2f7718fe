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
     * Argument order differs from field order: the first three fill cnt100, cnt1030 and cnt4050,
     * and the last one fills cnt00.
     */
    public SpinEntry(String str, String str2, String str3, String str4) {
        this.cnt100 = str;
        this.cnt1030 = str2;
        this.cnt4050 = str3;
        this.cnt00 = str4;
    }

    public void setCnt00(String str) {
        this.cnt00 = str;
    }

    public void setCnt100(String str) {
        this.cnt100 = str;
    }

    public void setCnt1030(String str) {
        this.cnt1030 = str;
    }

    public void setCnt4050(String str) {
        this.cnt4050 = str;
    }
}
