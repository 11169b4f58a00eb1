/*
 * Parses search-index text, made of records split by RECORD_SEP and fields split by FIELD_SEP,
 * into SearchResultItem lists. Fields map by position onto SEARCH_KEYS and pass through
 * setItemField, which derives market, stockType, hkType and extra st tags. search first expands
 * numbered reference markers into entries of a caller-supplied record buffer, stores buffer
 * entries that no marker referenced through SearchResultDao, and writes the expanded text in
 * checksummed chunks through CacheFileWriter. It then parses the text with the markers stripped,
 * so the returned results come only from records written inline. parseSearchResults drops any item
 * whose st contains one of the filter strings.
 */
package com.drateto.core.parser;

import android.text.TextUtils;

import com.drateto.core.SearchResultItem;
import com.drateto.core.disklrucache.L;
import com.drateto.core.response.SearchResponse;
import com.drateto.core.sqlite.SearchResultDao;
import com.drateto.core.util.CacheFileWriter;
import com.drateto.core.util.Checksum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchParser {
    private static final String TAG = "ab";

    /**
     * Field position j maps to SEARCH_KEYS[j], and fields past the sixth are ignored. Because
     * stockID comes first, its market is already set when the hktype and st cases read it.
     */
    private static final String[] SEARCH_KEYS = new String[] { "stockID","name", "pinyin", "subtype", "hktype", "st"};

    /**
     * For stockID the market is everything after the first dot, e.g. "00700.hk" gives market and
     * stockType "hk" and hkType "0". With no dot, indexOf returns −1 and the whole value becomes
     * the market.
     */
    private static void setItemField(String key, SearchResultItem item, String value){
        switch (key) {
            case "stockID":
                item.stockID = value;

                if (!TextUtils.isEmpty(value)) {
                    String market = value.substring(value.indexOf(".") + 1, value.length());

                    item.market = market;

                    switch (market) {
                        case "hk":
                            item.stockType = market;
                            item.hkType = "0";
                            break;
                        default:
                            item.stockType = market;
                            break;
                    }
                }
                break;
            case "name":
                item.name = value;
                break;
            case "pinyin":
                item.pinyin = value;
                break;
            case "subtype":
                item.subtype = value;
                break;
            case "hktype":
                // Two comma-separated parts set bits: "1,0" gives hkType "1", "0,1" gives "2",
                // "1,1" gives "3", and "0,0" leaves the value set from stockID. A single value
                // "HH" or "HZ" overrides stockType to "hh" or "hz". Any other single value
                // replaces subtype, but only for the "cff" market.
                String[] hktype = value.split(",");
                if (hktype.length > 1) {
                    if ("1".equals(hktype[0])) {
                        item.hkType = "1";
                    }
                    if ("1".equals(hktype[1])) {
                        if ("1".equals(item.hkType)) {
                            item.hkType = "3";
                        } else {
                            item.hkType = "2";
                        }
                    }

                } else {
                    if ("HH".equals(hktype[0])) {
                        item.stockType = "hh";
                        item.hkType = "1";
                    } else if ("HZ".equals(hktype[0])) {
                        item.stockType = "hz";
                        item.hkType = "2";
                    } else {
                        if("cff".equals(item.market)){
                            item.subtype = hktype[0];
                        }
                    }
                }

                break;
            case "st":
                item.st = value;

                // Block items get a tag from their code prefix appended to st, e.g. stockID
                // "A1001.bk" with st "x" becomes "x,BKA1", so a filter string such as "BKA1" can
                // exclude that group.
                if ("bk".equals(item.market)) {
                    if (item.stockID.startsWith("A1")) {
                        item.st += ",BKA1";
                    } else if (item.stockID.startsWith("A2")) {
                        item.st += ",BKA2";
                    } else if (item.stockID.startsWith("D1")) {
                        item.st += ",BKD1";
                    } else if (item.stockID.startsWith("D2")) {
                        item.st += ",BKD2";
                    } else if (item.stockID.startsWith("E0")) {
                        item.st += ",BKE0";
                    } else if (item.stockID.startsWith("F1")) {
                        item.st += ",BKF1";
                    }
                }
                break;
        }
    }



    /**
     * Always returns a non-null results list. Each record becomes one item, and an exception in
     * one field is logged and skipped so the remaining fields of that record are still set.
     */
    public static SearchResponse parseSearchResults(String results, String[] filterStr){
        SearchResponse result = new SearchResponse();
        result.results = new ArrayList<SearchResultItem>();

        if (results != null && (results.length() != 0))
        {
            String[] recordsSplit = results.split(Delimiters.RECORD_SEP);
            if (recordsSplit.length > 0)
            {
                List<String> filterList = null;
                if(filterStr != null && filterStr.length > 0){
                    filterList = Arrays.asList(filterStr);
                }


                for (int i=0;i<recordsSplit.length; i++)
                {
                    String record = recordsSplit[i];
                    SearchResultItem newItem = new SearchResultItem();

                    String[] fieldSplit = record.split(Delimiters.FIELD_SEP);

                    if (fieldSplit != null)
                    {
                        for(int j = 0; j < fieldSplit.length; j++)
                        {
                            if (j < SEARCH_KEYS.length)
                            {
                                String key = SEARCH_KEYS[j];

                                try {
                                    setItemField(key, newItem, fieldSplit[j]);
                                } catch (Exception e) {
                                    L.printStackTrace(e);
                                }
                            }
                        }
                    }

                    // 需要过滤属性
                    boolean filterFlag = false;
                    // Filtering is a substring test on st. Items with a null st are never
                    // filtered, and an empty or null filter array keeps every item.
                    if(filterList != null && newItem.st != null){
                        for(int len = 0; len < filterList.size(); len++){
                            if(newItem.st.contains(filterList.get(len))){
                                filterFlag = true;
                                break;
                            }
                        }
                    }

                    if(filterFlag){
                        continue;
                    }
                    // This overwrites the market set in setItemField with the segment between the
                    // first and second dot, so "A.B.C" yields "B" here rather than "B.C".
                    newItem.market = newItem.stockID.split("\\.")[1];

                    result.results.add(newItem);
                }
            }
        }

        return result;
    }


    /**
     * Markers in datas have the form REF_START, a decimal index, REF_END, and each index selects
     * an entry of recordBuffer. Returns an empty result for null or empty datas, without touching
     * the cache or the DAO.
     */
    public static SearchResponse search(String[] recordBuffer,
                                          String datas, String[] filterStr, String key) {
        SearchResponse result = new SearchResponse();
        result.results = new ArrayList<SearchResultItem>();
        if (datas != null && (datas.length() != 0))
        {
            String tmpSearchBuffer = datas;
            if(tmpSearchBuffer.contains(Delimiters.REF_START)){
                // The marker characters are control characters rather than regex metacharacters,
                // so the pattern matches them literally.
                String searchString = Delimiters.REF_START + "\\d+" + Delimiters.REF_END;
                Pattern pattern = Pattern.compile(searchString);
                Matcher matcher = pattern.matcher(tmpSearchBuffer);
                List<Integer> existID = new ArrayList<Integer>();

                while(matcher.find()) {
                    System.out.println(matcher.group());
                    String index = matcher.group().replace(Delimiters.REF_START, "");
                    index = index.replace(Delimiters.REF_END, "");
                    existID.add(Integer.parseInt(index));
                    // String.replace substitutes every occurrence of the matched marker. An index
                    // at or beyond recordBuffer.length throws ArrayIndexOutOfBoundsException out
                    // of search.
                    tmpSearchBuffer = tmpSearchBuffer.replace(matcher.group(), recordBuffer[Integer.parseInt(index)]);
                }

                // Buffer entries that no marker referenced, other than those equal to "ALL", are
                // joined with no separator added. storeResults can split them into records only if
                // each entry already ends with RECORD_SEP.
                StringBuffer otherResult = new StringBuffer();
                for (int i = 0; i < recordBuffer.length; i++) {
                    if(!existID.contains(i) && !"ALL".equals(recordBuffer[i])){
                        otherResult.append(recordBuffer[i]);
                    }
                }

                // 处理其他失效记录
                storeResults(otherResult.toString());

                // Stripping the markers leaves only the inline records for parsing. The expanded
                // text in tmpSearchBuffer goes only to the chunked cache.
                datas = datas.replaceAll(searchString, "");

            }
            
            // Without markers tmpSearchBuffer is still datas, so the cache then receives the raw
            // input unchanged.
            saveChunked(tmpSearchBuffer, key);
            return parseSearchResults(datas, filterStr);

        }

        return result;
    }

    /**
     * Parses records the same way as parseSearchResults but without filtering, then saves all of
     * them through SearchResultDao in one saveAll call.
     */
    private static void storeResults(String datas){
        if(TextUtils.isEmpty(datas)){
            return;
        }
        String[] recordsSplit = datas.split(Delimiters.RECORD_SEP);

        ArrayList<SearchResultItem> itemList = new ArrayList<>();
        if (recordsSplit.length > 0) {
            for (int i = 0; i < recordsSplit.length; i++) {
                String record = recordsSplit[i];
                SearchResultItem newItem = new SearchResultItem();

                String[] fieldSplit = record.split(Delimiters.FIELD_SEP);
                if (fieldSplit != null)
                {
                    for(int j = 0; j < fieldSplit.length; j++)
                    {
                        if (j < SearchParser.SEARCH_KEYS.length)
                        {
                            String key = SearchParser.SEARCH_KEYS[j];

                            try {
                                setItemField(key, newItem, fieldSplit[j]);
                            } catch (Exception e) {
                                L.printStackTrace(e);
                            }
                        }
                    }
                }
                newItem.market = newItem.stockID.split("\\.")[1];
                itemList.add(newItem);
            }
            SearchResultDao dao = new SearchResultDao();
            dao.saveAll(itemList);
        }
    }

    // 每段记录数, 分段缓存时使用
    private static final int MAX_CACHETIME_CHUNKED_COUNT = 30;

    /**
     * 处理分段缓存
     * @param datas
     */
    public static void saveChunked(String datas, String key){

        // Output has one slot per chunk plus a final summary slot. Each chunk is
        // "index|records|checksum", with every record followed by RECORD_SEP and the checksum
        // taken over that chunk's text. The summary is "chunkCount|ALL|checksum" over the whole
        // input. For example, 65 records give chunks 0 and 1 of 30 records, chunk 2 of 5, and
        // summary "3|ALL|...". Empty text still splits into one empty record, which gives one
        // chunk holding only RECORD_SEP.
        if(datas == null){
            return;
        }
        String[] recordsSplit = datas.split(Delimiters.RECORD_SEP);
        if(recordsSplit.length > 0){
            // 分段数
            int splitCount = recordsSplit.length / MAX_CACHETIME_CHUNKED_COUNT + 1;
            // This rounds the chunk count up: 65 records give 65/30 + 1 = 3, while an exact
            // multiple such as 60 gives 60/30 = 2 with no empty trailing slot.
            if(recordsSplit.length % MAX_CACHETIME_CHUNKED_COUNT == 0){
                splitCount = recordsSplit.length / MAX_CACHETIME_CHUNKED_COUNT;
            }

            StringBuilder splitChunkBuffer = new StringBuilder();

            String[] strings = new String[splitCount + 1];

            for (int i = 0; i < recordsSplit.length; i++) {
                splitChunkBuffer.append(recordsSplit[i]).append(Delimiters.RECORD_SEP);
                if(i == (recordsSplit.length - 1)){
                    // The last record closes its chunk here and nulls the buffer. The null test
                    // below then prevents a second write when the last record also completes a
                    // full chunk, as at i = 59 for 60 records.
                    String checksum = Checksum.compute(splitChunkBuffer.toString());
                    int index = i / MAX_CACHETIME_CHUNKED_COUNT;
                    strings[index] = index + "|" + splitChunkBuffer.toString() + "|" + checksum;
                    splitChunkBuffer = null;
                }

                if(!((i + 1) % MAX_CACHETIME_CHUNKED_COUNT == 0) || splitChunkBuffer == null){
                    continue;
                }
                String checksum = Checksum.compute(splitChunkBuffer.toString());

                int index = i / MAX_CACHETIME_CHUNKED_COUNT;
                strings[index] = index + "|" + splitChunkBuffer.toString() + "|" + checksum;

                splitChunkBuffer = new StringBuilder();
            }
            String checksum = Checksum.compute(datas);
            strings[strings.length - 1] = splitCount + "|" + "ALL" + "|" + checksum;

            CacheFileWriter.write(strings, key);

        }
    }
}
