/*
 * Stores and reads code/type pairs in the hk_codes table of the database that SearchResultDao
 * opens. Each method gets the database from SearchResultDao.db() and does nothing when it is null.
 * Each method also logs and swallows any Throwable, so callers never see an exception.
 */
package com.drateto.core.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drateto.core.disklrucache.L;
import com.drateto.core.sqlite.table.HkCodes;

import java.util.ArrayList;
import java.util.List;

/** Table hk_codes: Hong Kong codes by kind. */
public class HkCodesDao {

    public void clear() {
        try {
            SQLiteDatabase db = SearchResultDao.db();
            // A null where-clause deletes every row of the table.
            if (db != null) db.delete("hk_codes", null, null);
        } catch (Throwable e) {
            L.e("HkCodesDao", "clear: " + e);
        }
    }

    public void insertAll(List<HkCodes> codes) {
        try {
            SQLiteDatabase db = SearchResultDao.db();
            if (db == null) return;
            for (HkCodes c : codes) {
                ContentValues v = new ContentValues();
                v.put("code", c.getCode());
                v.put("type", c.getType());
                // code is the primary key, so a repeated code replaces the earlier row and its
                // type. A null list throws, and the catch below logs it.
                db.insertWithOnConflict("hk_codes", null, v, SQLiteDatabase.CONFLICT_REPLACE);
            }
        } catch (Throwable e) {
            L.e("HkCodesDao", "insert: " + e);
        }
    }

    /** Codes of one kind. */
    public List<HkCodes> query(String type) {
        List<HkCodes> out = new ArrayList<>();
        try {
            SQLiteDatabase db = SearchResultDao.db();
            if (db == null) return out;
            try (Cursor c = db.rawQuery("SELECT code, type FROM hk_codes WHERE type = ?", new String[]{type})) {
                while (c.moveToNext()) out.add(new HkCodes(c.getString(0), c.getString(1)));
            }
        } catch (Throwable e) {
            L.e("HkCodesDao", "query: " + e);
        }
        // After a failure the list still holds whatever rows were read before it, so it may be
        // partial.
        return out;
    }
}
