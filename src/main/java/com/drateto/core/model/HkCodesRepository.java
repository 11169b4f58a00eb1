/*
 * Stores and reads Hong Kong code rows and search results through DAOs, one new DAO per call.
 * saveToDatabase picks the DAO by the element class: an HkCodes list replaces the whole table, and
 * any other list is inserted as search results, with optional index fields.
 */
package com.drateto.core.model;

import android.text.TextUtils;

import com.drateto.core.disklrucache.L;
import com.drateto.core.sqlite.HkCodesDao;
import com.drateto.core.sqlite.table.HkCodes;
import com.drateto.core.sqlite.SearchResultDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class HkCodesRepository {
    private final String TAG = HkCodesRepository.class.getSimpleName();
    private static HkCodesRepository instance;

    public static HkCodesRepository getInstance() {
        if (instance == null) {
            synchronized (HkCodesRepository.class) {
                if (instance == null) instance = new HkCodesRepository();
            }
        }
        return instance;
    }

    public List<HkCodes> queryHkCodes(String where) {
        HkCodesDao hkCodesDao = new HkCodesDao();
        return hkCodesDao.query(where);
    }

    /**
     * Synchronized on the singleton, so concurrent saves run one at a time. Any exception is
     * logged and swallowed, so callers get no failure signal and a save can stop partway.
     */
    public synchronized <T> void saveToDatabase(ConcurrentHashMap<String, String> fieldsMap,
                                                List<T> data,
                                                Class<T> clazz,
                                                String... fields) {
        try {
            // This branch is taken when clazz is HkCodes or any supertype of it, including Object.
            // It clears the table before inserting, so the new list replaces all earlier rows.
            if (clazz.isAssignableFrom(HkCodes.class)) {
                HkCodesDao hkCodesDao = new HkCodesDao();
                hkCodesDao.clear();
                hkCodesDao.insertAll((List<HkCodes>) data);
            } else {
                SearchResultDao searchResultDao = new SearchResultDao();

                // Reads fields[0], so at least one field string must be passed. Each
                // comma-separated item is cut at its first underscore; for example,
                // "name_1,code_2" gives the index fields name and code. A null or empty first
                // entry skips index setup.
                if (!TextUtils.isEmpty(fields[0])) {
                    String[] searchFieldArray = fields[0].split(",");

                    List<String> searchFields = new ArrayList<>();

                    for (String searchFieldIndexDto : searchFieldArray) {
                        String searchField = searchFieldIndexDto.split("_")[0];
                        searchFields.add(searchField);
                    }
                    searchResultDao.setIndexFields(searchFields);
                }
                searchResultDao.insert((ArrayList<T>) data, fieldsMap);
            }
        } catch (Exception e) {
            // Prints the error through the library's logger; the exception does not reach the
            // caller.
            L.printStackTrace(e);
        }
    }

    /**
     * Counts search-result rows only, not Hong Kong code rows.
     */
    public int count(){
        return new SearchResultDao().count();
    }
}
