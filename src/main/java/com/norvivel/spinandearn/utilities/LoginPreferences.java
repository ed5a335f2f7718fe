/*
 * Keeps a spin count, a scratch count and a date as strings in app-private shared preferences, and
 * reads all three back together as a map. Each setter commits synchronously through the single
 * editor created in the constructor.
 */
package com.norvivel.spinandearn.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Values live in the SharedPreferences file "Loginpref", private to the app.
 */
public class LoginPreferences {
    Context context;
    SharedPreferences.Editor editor;
    SharedPreferences preferences;

    public LoginPreferences(Context context) {
        this.context = context;
        this.preferences = this.context.getSharedPreferences("Loginpref", Context.MODE_PRIVATE);
        this.editor = this.preferences.edit();
    }

    public void setScratch(String scratch) {
        this.editor.putString("scratch", scratch);
        this.editor.commit();
    }

    public void setSpinCount(String spinCount) {
        this.editor.putString("spincount", spinCount);
        this.editor.commit();
    }

    public void setDate(String date) {
        this.editor.putString("date", date);
        this.editor.commit();
    }

    public void clear() {
        // Removes every key, so the next getStoredValues returns the defaults again.
        this.editor.clear();
        this.editor.commit();
    }

    public HashMap<String, String> getStoredValues() {
        HashMap<String, String> hashMap = new HashMap<>();
        // Defaults for a new or cleared store are spincount "10", scratch "5" and an empty date;
        // the keys match those the setters write.
        hashMap.put("spincount", this.preferences.getString("spincount", "10"));
        hashMap.put("scratch", this.preferences.getString("scratch", "5"));
        hashMap.put("date", this.preferences.getString("date", ""));
        return hashMap;
    }
}
