/*
 * Represents either one Wallet table row or a placeholder slot in the list that
 * SpinEarnDatabase.getWalletEntries builds; a placeholder has kind 2 and no other fields set. The
 * text fields mirror the gname, gdate, gtime, gcoin and ttype columns, while kind and position are
 * set only when rows are read back.
 */
package com.norvivel.spinandearn.model;

public class WalletEntry {
    public String coin;
    public String date;
    public String name;
    /**
     * Zero-based index of a stored row in the read order; placeholders keep the default 0.
     */
    public int position;
    public String time;
    public String type;
    /**
     * getWalletEntries sets 1 for a stored row and 2 for a placeholder; the five-argument
     * constructor leaves it at 0.
     */
    public int kind;

    public int getPosition() {
        return this.position;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return this.date;
    }

    public String getTime() {
        return this.time;
    }

    public int getKind() {
        return this.kind;
    }

    public String getType() {
        return this.type;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getName() {
        return this.name;
    }

    public String getCoin() {
        return this.coin;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public WalletEntry() {

    }

    public WalletEntry(String name, String date, String time, String coin, String type) {
        this.name = name;
        this.date = date;
        this.time = time;
        this.coin = coin;
        this.type = type;
    }
}
