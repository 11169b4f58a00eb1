package com.wellebex.common.utils.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local settings database. Table "kv" holds named values (config strings sent by the
 * server, remembered trade accounts ...) with the time they were stored. Table "records" holds
 * function rows: key, position, name, code, trade code, value (FunctionConfig reads columns 0, 2,
 * 3 and 5); the row ("version", position) keeps the version code of the parameter set of that
 * position ("0" after a reset, so the next start asks for the whole set).
 * Callers group writes with getDatabase().beginTransaction()/endTransaction().
 */
public class PreferenceHelper extends SQLiteOpenHelper {
    private static final String KV = "kv";
    private static final String RECORDS = "records";
    private static PreferenceHelper instance;
    private final Context appContext;

    private PreferenceHelper(Context appContext) {
        super(appContext, "app_settings.db", null, 1);
        this.appContext = appContext;
    }

    /** One helper per application (a new application, as in each test, gets a new one). */
    public static synchronized PreferenceHelper getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.appContext != app) {
            instance = new PreferenceHelper(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + KV + " (key TEXT PRIMARY KEY, value TEXT, time TEXT)");
        db.execSQL("CREATE TABLE " + RECORDS + " (key TEXT, position INTEGER, name TEXT, code TEXT,"
                + " tradecode TEXT, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Opens (and on the first start creates) the database. */
    public void init() {
        getDatabase();
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    /** The stored value, null when there is none. */
    public String getValue(String key) {
        Cursor c = getDatabase().query(KV, new String[]{"value"}, "key=?", new String[]{key}, null, null, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /** Stores value under key (replacing an older one) with the given time stamp. */
    public void putValue(String key, String value, String time) {
        ContentValues cv = new ContentValues();
        cv.put("key", key);
        cv.put("value", value);
        cv.put("time", time);
        getDatabase().insertWithOnConflict(KV, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void addValue(String key, String value, String time) {
        putValue(key, value, time);
    }

    public void insertValue(String key, String value, String time) {
        putValue(key, value, time);
    }

    public void updateValue(String key, String value, String time) {
        putValue(key, value, time);
    }

    public void remove(String key) {
        getDatabase().delete(KV, "key=?", new String[]{key});
    }

    /** The value of the record (key, position, code), null when there is no such record. */
    public String queryRecord(String key, int position, String code) {
        Cursor c = getDatabase().query(RECORDS, new String[]{"value"}, "key=? AND position=? AND code=?",
                new String[]{key, String.valueOf(position), code}, null, null, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    public void insertRecord(String key, int position, String name, String code, String tradeCode, String value) {
        getDatabase().insert(RECORDS, null, record(key, position, name, code, tradeCode, value));
    }

    public void updateRecord(String key, int position, String name, String code, String tradeCode, String value) {
        getDatabase().update(RECORDS, record(key, position, name, code, tradeCode, value),
                "key=? AND position=? AND code=?", new String[]{key, String.valueOf(position), code});
    }

    /** The records of a position (of one key when key is not null), all six columns. */
    public Cursor queryFunctions(String key, int position) {
        String where = "position=?";
        String[] args = {String.valueOf(position)};
        if (key != null) {
            where += " AND key=?";
            args = new String[]{args[0], key};
        }
        return getDatabase().query(RECORDS, new String[]{"key", "position", "name", "code", "tradecode", "value"},
                where, args, null, null, null);
    }

    /** The version code of the parameter set of a position, "0" when none is stored. */
    public String getCode(int position) {
        Cursor c = queryFunctions("version", position);
        try {
            return c.moveToFirst() && c.getString(5) != null ? c.getString(5) : "0";
        } finally {
            c.close();
        }
    }

    private static ContentValues record(String key, int position, String name, String code, String tradeCode, String value) {
        ContentValues cv = new ContentValues();
        cv.put("key", key);
        cv.put("position", position);
        cv.put("name", name);
        cv.put("code", code);
        cv.put("tradecode", tradeCode);
        cv.put("value", value);
        return cv;
    }
}
