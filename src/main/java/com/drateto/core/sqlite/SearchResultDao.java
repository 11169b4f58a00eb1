/*
 * Keeps a local SQLite copy of code records and searches it. db() lazily opens one shared database
 * through Helper, which creates the codes and hk_codes tables. saveAll upserts records in one
 * transaction and can add indexes. The query overloads build a parameterised LIKE search with
 * optional market, subtype and st filters. HkCodesDao uses the same database.
 */
package com.drateto.core.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drateto.core.SearchResultItem;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.Network;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The local copy of the code list (table codes: stockID, name, pinyin, subtype, hktype, st,
 * market), searched by code, pinyin or name. Values always go as SQL parameters. Without a
 * context (or without SQLite) nothing is stored and queries give null, so searches go to the
 * server.
 */
public class SearchResultDao {
    /**
     * Whitelist for setIndexFields. Column names cannot be SQL parameters, so only these names are
     * ever joined into CREATE INDEX.
     */
    private static final List<String> COLUMNS = Arrays.asList("stockID", "name", "pinyin", "subtype", "hktype", "st", "market");
    /**
     * Shared by every instance and by HkCodesDao; it is created once, under the lock of db().
     */
    private static Helper helper;
    /**
     * Held per instance and read by saveAll on each call.
     */
    private List<String> indexFields;

    static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            // onCreate runs only when the database file is first created; the version passed here
            // is 1.
            super(context, "drateto_codes.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // stockID and code are primary keys, which the CONFLICT_REPLACE inserts rely on to
            // overwrite rows rather than duplicate them.
            db.execSQL("CREATE TABLE codes (stockID TEXT PRIMARY KEY, name TEXT, pinyin TEXT, subtype TEXT, hktype TEXT, st TEXT, market TEXT)");
            db.execSQL("CREATE TABLE hk_codes (code TEXT PRIMARY KEY, type TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Synchronized so that concurrent first calls build a single Helper. It returns null before
     * Network.context is set, and each method here and in HkCodesDao checks for that null.
     */
    static synchronized SQLiteDatabase db() {
        if (Network.context == null) return null;
        if (helper == null) helper = new Helper(Network.context);
        return helper.getWritableDatabase();
    }

    /** Columns to index (only known columns are taken). */
    public void setIndexFields(List<String> indexFields) {
        this.indexFields = indexFields;
    }

    /**
     * Keeps only the SearchResultItem elements and drops any others; headers is not read.
     */
    public <T> void insert(ArrayList<T> data, ConcurrentHashMap<String, String> headers) {
        ArrayList<SearchResultItem> items = new ArrayList<>();
        for (T t : data) {
            if (t instanceof SearchResultItem) items.add((SearchResultItem) t);
        }
        saveAll(items);
    }

    public void saveAll(ArrayList<SearchResultItem> items) {
        try {
            SQLiteDatabase db = db();
            // With a null items list or no database, nothing is written.
            if (db == null || items == null) return;
            // One transaction for all rows makes a large list all-or-nothing. A failure skips
            // setTransactionSuccessful, so endTransaction rolls back every insert.
            db.beginTransaction();
            try {
                if (indexFields != null) {
                    for (String f : indexFields) {
                        // IF NOT EXISTS makes repeated saves harmless. For example, the field name
                        // creates idx_codes_name on codes(name), and unknown fields are skipped.
                        if (COLUMNS.contains(f)) db.execSQL("CREATE INDEX IF NOT EXISTS idx_codes_" + f + " ON codes(" + f + ")");
                    }
                }
                for (SearchResultItem item : items) {
                    ContentValues v = new ContentValues();
                    v.put("stockID", item.stockID);
                    v.put("name", item.name);
                    v.put("pinyin", item.pinyin);
                    v.put("subtype", item.subtype);
                    v.put("hktype", item.hkType);
                    v.put("st", item.st);
                    v.put("market", item.market);
                    // An existing stockID is replaced as a whole row, so the new item's columns
                    // win, nulls included.
                    db.insertWithOnConflict("codes", null, v, SQLiteDatabase.CONFLICT_REPLACE);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Throwable e) {
            L.e("SearchResultDao", "save: " + e);
        }
    }

    /**
     * Row count of codes; it is also 0 when there is no database or the query fails.
     */
    public int count() {
        try {
            SQLiteDatabase db = db();
            if (db == null) return 0;
            try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM codes", null)) {
                return c.moveToFirst() ? c.getInt(0) : 0;
            }
        } catch (Throwable e) {
            return 0;
        }
    }

    /** Search within the markets of searchMap (market -> download time); all markets when null. */
    public ArrayList<SearchResultItem> query(String word, HashMap<String, String> searchMap, int limit, String[] keys) {
        // The map keys become the market list and subtypes are left open. For example, keys sh and
        // sz search only those two markets.
        return query(word, searchMap == null ? null : new ArrayList<>(searchMap.keySet()), null, limit, keys);
    }

    /** Search within markets (preCodes) and subtypes (afterCodes); null means any. */
    public ArrayList<SearchResultItem> query(String word, List<String> markets, List<String> subtypes, int limit, String[] keys) {
        try {
            SQLiteDatabase db = db();
            if (db == null) return null;
            StringBuilder sql = new StringBuilder("SELECT stockID, name, pinyin, subtype, hktype, st, market FROM codes WHERE (stockID LIKE ? OR pinyin LIKE ? OR name LIKE ?)");
            // The search matches a code prefix, a pinyin prefix in upper case, or a name
            // substring. For example, the word ab gives ab%, AB% and %ab%.
            List<String> args = new ArrayList<>(Arrays.asList(word + "%", word.toUpperCase() + "%", "%" + word + "%"));
            // An empty or null list adds no clause, which means any market or subtype.
            in(sql, args, "market", markets);
            in(sql, args, "subtype", subtypes);
            if (keys != null) {
                for (String k : keys) {
                    // Each key drops the rows whose st contains it. The IS NULL test keeps rows
                    // with no st, which NOT LIKE alone would drop because it yields null for them.
                    sql.append(" AND (st IS NULL OR st NOT LIKE ?)");
                    args.add("%" + k + "%");
                }
            }
            sql.append(" ORDER BY stockID");
            // A limit of 0 or below means no limit. The limit is an int, so it is appended
            // directly, not bound.
            if (limit > 0) sql.append(" LIMIT ").append(limit);
            ArrayList<SearchResultItem> out = new ArrayList<>();
            // Parameters are bound in the order they were added: the three word patterns, then
            // markets, subtypes and keys, matching the order of the placeholders.
            try (Cursor c = db.rawQuery(sql.toString(), args.toArray(new String[0]))) {
                while (c.moveToNext()) {
                    SearchResultItem item = new SearchResultItem();
                    item.stockID = c.getString(0);
                    item.name = c.getString(1);
                    item.pinyin = c.getString(2);
                    item.subtype = c.getString(3);
                    item.hkType = c.getString(4);
                    item.st = c.getString(5);
                    item.market = c.getString(6);
                    out.add(item);
                }
            }
            // An empty list means nothing matched locally. Null, from below or above, means no
            // database or an error, such as a null word.
            return out;
        } catch (Throwable e) {
            L.e("SearchResultDao", "query: " + e);
            return null;
        }
    }

    /**
     * For example, values [sh, sz] append AND market IN (?,?) and add sh and sz to args.
     */
    private static void in(StringBuilder sql, List<String> args, String column, List<String> values) {
        if (values == null || values.isEmpty()) return;
        sql.append(" AND ").append(column).append(" IN (");
        for (int i = 0; i < values.size(); i++) {
            sql.append(i == 0 ? "?" : ",?");
            args.add(values.get(i));
        }
        sql.append(')');
    }
}
