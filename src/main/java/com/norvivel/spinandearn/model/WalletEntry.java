package com.norvivel.spinandearn.model;

/**
 * One Wallet row or a list placeholder. The database reader sets kind 1 for a stored entry and
 * kind 2 for an ad slot whose other fields stay null. Position counts stored rows only.
 */
public class WalletEntry {
    public String coin;
    public String date;
    public String name;
    public int position;
    public String time;
    public String type;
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

    public void setPosition(int i) {
        this.position = i;
    }

    public String getName() {
        return this.name;
    }

    public String getCoin() {
        return this.coin;
    }

    public void setTime(String str) {
        this.time = str;
    }

    public void setType(String str) {
        this.type = str;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setCoin(String str) {
        this.coin = str;
    }

    public WalletEntry() {

    }

    /**
     * Leaves kind and position at 0; getWalletEntries sets them itself.
     */
    public WalletEntry(String str, String str2, String str3, String str4, String str5) {
        this.name = str;
        this.date = str2;
        this.time = str3;
        this.coin = str4;
        this.type = str5;
    }
}
