/*
 * SQLite store named SpinEarn at schema version 1 with three tables: Wallet for coin entries, and
 * Spin and Scratch for count rows. Each table maps to one model class. Inserts copy model getters
 * into ContentValues one row at a time, and reads walk a cursor into new model objects, looking
 * columns up by name. The clear methods delete every row of one table. getWalletEntries also mixes
 * kind-2 placeholder entries into its result, depending on InterstitialAdHelper.adsEnabled.
 */
package com.norvivel.spinandearn.utilities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norvivel.spinandearn.model.ScratchEntry;
import com.norvivel.spinandearn.model.SpinEntry;
import com.norvivel.spinandearn.model.WalletEntry;

import java.util.ArrayList;
import java.util.Iterator;

public class SpinEarnDatabase extends SQLiteOpenHelper {
    /**
     * The constructor fixes the version at 1, so this runs only if that number is raised.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    public void clearScratch() {
        SQLiteDatabase dba = getWritableDatabase();
        // The "1=1" clause matches every row, so the table is emptied; AUTOINCREMENT ids carry on
        // from the highest id used before.
        dba.delete("Scratch", "1=1", null);
        dba.close();
    }

    /**
     * Inserts every entry. An empty list inserts nothing. The result is always 1 whatever happens
     * to the rows.
     */
    public long insertWallet(ArrayList<WalletEntry> array) {
        SQLiteDatabase dba = getWritableDatabase();
        Iterator<WalletEntry> iterator = array.iterator();

        while(iterator.hasNext()) {
            WalletEntry ref = iterator.next();
            ContentValues cr_val = new ContentValues();
            cr_val.put("gname", ref.getName());
            cr_val.put("gdate", ref.getDate());
            cr_val.put("gtime", ref.getTime());
            cr_val.put("gcoin", ref.getCoin());
            cr_val.put("ttype", ref.getType());
            // id is never supplied and no other column is unique, so each entry becomes a new row
            // despite CONFLICT_REPLACE.
            dba.insertWithOnConflict("Wallet", null, cr_val, SQLiteDatabase.CONFLICT_REPLACE);
        }
        return 1L;
    }

    public long insertSpin(ArrayList<SpinEntry> array) {
        SQLiteDatabase dba = this.getWritableDatabase();
        Iterator<SpinEntry> iter = array.iterator();

        while(iter.hasNext()) {
            SpinEntry elem = iter.next();
            ContentValues cr_val = new ContentValues();
            // A null getter value is stored as SQL NULL rather than the column default, because
            // the key is still present in the ContentValues.
            cr_val.put("cnt100", elem.getCnt100());
            cr_val.put("cnt1030", elem.getCnt1030());
            cr_val.put("cnt4050", elem.getCnt4050());
            cr_val.put("cnt00", elem.getCnt00());
            dba.insert("Spin", null, cr_val);
        }

        return 1L;
    }

    public void clearSpin() {
        SQLiteDatabase dba = getWritableDatabase();
        dba.delete("Spin", "1=1", null);
        dba.close();
    }

    public ArrayList<ScratchEntry> getScratchEntries() {
        ArrayList<ScratchEntry> array = new ArrayList();
        SQLiteDatabase dba = getWritableDatabase();
        Cursor ref = dba.rawQuery("SELECT  * FROM Scratch", null);
        // An empty table skips the loop, and the method returns an empty list.
        if(ref.moveToFirst()) {
            do {
                // cnt00 is read first because the ScratchEntry constructor takes it as its first
                // argument.
                array.add(new ScratchEntry(ref.getString(ref.getColumnIndex("cnt00")), ref.getString(ref.getColumnIndex("cnt100"))));
            } while(ref.moveToNext());
        }

        ref.close();
        return array;
    }

    public ArrayList<SpinEntry> getSpinEntries() {
        ArrayList<SpinEntry> array = new ArrayList();
        SQLiteDatabase dba = this.getWritableDatabase();
        Cursor ref = dba.rawQuery("SELECT  * FROM Spin", null);
        if(ref.moveToFirst()) {
            do {
                // Built through setters, so the mapping does not depend on the parameter order of
                // the four-argument constructor.
                SpinEntry spen = new SpinEntry();
                spen.setCnt100(ref.getString(ref.getColumnIndex("cnt100")));
                spen.setCnt1030(ref.getString(ref.getColumnIndex("cnt1030")));
                spen.setCnt4050(ref.getString(ref.getColumnIndex("cnt4050")));
                spen.setCnt00(ref.getString(ref.getColumnIndex("cnt00")));
                array.add(spen);
            } while(ref.moveToNext());
        }

        ref.close();
        return array;
    }

    public ArrayList<WalletEntry> getWalletEntries() {
        ArrayList<WalletEntry> array = new ArrayList();
        SQLiteDatabase dba = getWritableDatabase();
        // Newest rows come first, because id grows with each insert.
        Cursor ref = dba.rawQuery("SELECT  * FROM Wallet ORDER BY id DESC", null);
        if(ref.moveToFirst()) {
            int num = 0;
            do {
                // when ads are on, an ad placeholder row goes before every third entry
                if(!"false".equals(InterstitialAdHelper.adsEnabled) && num != 0 && num % 3 == 0) {
                    WalletEntry entry = new WalletEntry();
                    entry.setKind(2);
                    array.add(entry);
                }

                WalletEntry entry_val = new WalletEntry();
                entry_val.setName(ref.getString(ref.getColumnIndex("gname")));
                entry_val.setDate(ref.getString(ref.getColumnIndex("gdate")));
                entry_val.setTime(ref.getString(ref.getColumnIndex("gtime")));
                entry_val.setCoin(ref.getString(ref.getColumnIndex("gcoin")));
                entry_val.setType(ref.getString(ref.getColumnIndex("ttype")));
                entry_val.setKind(1);
                // Counts only stored rows, so position stays the cursor index even after
                // placeholders shift list indexes.
                entry_val.setPosition(num);
                array.add(entry_val);
                ++num;
            } while(ref.moveToNext());
        }

        ref.close();
        return array;
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Wallet(id INTEGER PRIMARY KEY AUTOINCREMENT, gname TEXT, gdate TEXT, gtime TEXT, ttype TEXT, gcoin TEXT)");
        // Column defaults apply only when an insert omits a column; insertSpin always supplies all
        // four, possibly as NULL.
        db.execSQL("CREATE TABLE Spin(id INTEGER PRIMARY KEY AUTOINCREMENT, cnt100 INTEGER DEFAULT 3, cnt1030 INTEGER DEFAULT 5, cnt4050 TEXT DEFAULT 5, cnt00 TEXT DEFAULT 7)");
        db.execSQL("CREATE TABLE Scratch(id INTEGER PRIMARY KEY AUTOINCREMENT, cnt100 TEXT, cnt00 TEXT)");
    }

    public long insertScratch(ArrayList<ScratchEntry> array) {
        SQLiteDatabase dba = getWritableDatabase();
        Iterator<ScratchEntry> iter = array.iterator();
        while(iter.hasNext()) {
            ScratchEntry entry = iter.next();
            ContentValues cr_val = new ContentValues();
            cr_val.put("cnt100", entry.getCnt100());
            cr_val.put("cnt00", entry.getCnt00());
            dba.insert("Scratch", null, cr_val);
        }
        // Returns 1 whatever number of rows was added, including none for an empty list.
        return 1L;
    }

    public SpinEarnDatabase(Context context) {
        super(context, "SpinEarn", null, 1);
    }

    public int getCoinTotal(String type) {
        // SUM converts each TEXT gcoin to a number; for example, "10" and "25" give 35. With no
        // matching rows SUM is NULL, which getInt reads as 0. A null type becomes the text "null"
        // through String.valueOf.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT SUM(gcoin) FROM Wallet WHERE ttype = ?", new String[]{String.valueOf(type)});
        int total = 0;
        if (cursor.moveToFirst()) {
            total = cursor.getInt(0);
        }
        while (cursor.moveToNext()) {
        }
        cursor.close();
        return total;
    }

    public int getCoinTotalByType(String type) {
        // Runs the same query as getCoinTotal and returns the same total.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT SUM(gcoin) FROM Wallet WHERE ttype = ?", new String[]{String.valueOf(type)});
        int total = 0;
        if (cursor.moveToFirst()) {
            total = cursor.getInt(0);
        }
        while (cursor.moveToNext()) {
        }
        cursor.close();
        return total;
    }
}
