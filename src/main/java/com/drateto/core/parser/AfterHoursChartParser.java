/*
 * Parses after-hours minute-chart data into an AfterHoursChartResponse of OHLCItem rows and merges
 * those rows with the rows that ChartCache holds for the same code. Both public entry points build
 * rows by splitting on record and field separators and stamp every row with the current and
 * reference price. They then call applyHistoryItems. That method drops cached rows from another
 * day, merges the rest by datetime, sets the maxima, and hands the cache a copy. Only after that
 * does it pad empty minutes with zero-volume rows, so the filler rows go only into the response.
 * Times are HHmm integers read from characters 8 to 12 of the datetime strings, and the first
 * eight characters mark the day.
 */
package com.drateto.core.parser;

import android.text.TextUtils;

import com.drateto.core.MarketInfo;
import com.drateto.core.MarketInfoItem;
import com.drateto.core.OHLCItem;
import com.drateto.core.disklrucache.L;
import com.drateto.core.model.ChartCache;
import com.drateto.core.network.HttpData;
import com.drateto.core.request.chart.AfterHoursChartResponse;
import com.drateto.core.util.FormatUtility;
import com.drateto.util.Base93;

import java.util.concurrent.CopyOnWriteArrayList;

public class AfterHoursChartParser {
    /**
     * Field order inside one minute row: position 0 is the traded volume and position 1 the
     * datetime; any later fields in a row are ignored.
     */
    private static String[] itemFieldNames = new String[]{"tradeVolume","datetime"};

    /**
     * Builds a response from a raw HTTP reply, with mainTime taken from the Base93-decoded "it"
     * header. The body has up to two item-separated sections: section 0 holds the minute rows, and
     * section 1 holds a record whose first two fields are the current and reference price. If the
     * market has no after-hours session, only mainTime is set. If the body is empty, tradeTimes is
     * also set, but the method returns before the cache or any padding is touched.
     */
    public static AfterHoursChartResponse parseAfterHoursChart(HttpData httpData,String code,String stockType,String marketType){
        AfterHoursChartResponse response = new AfterHoursChartResponse();

        response.mainTime = Base93.getDecodeNumber(httpData.headers.get("it"));

        int[] times = getAfterHoursTimes(stockType,marketType);
        if(times == null)
            return response;

        // tradeTimes is the market-wide after-hours total from getAfterHoursTimes, not a count of
        // parsed rows.
        response.tradeTimes = String.valueOf(times[2]);

        if(TextUtils.isEmpty(httpData.data))
            return response;

        CopyOnWriteArrayList<OHLCItem> items = null;
        String[] parsingArray = httpData.data.split(Delimiters.ITEM_SEP);
        // Both prices stay "0" when section 1 is missing or has too few fields; they are copied
        // into every row, including rows that came only from this reply.
        String currentPrice = "0";
        String referencePrice = "0";

        if(parsingArray.length != 0){
            items = new CopyOnWriteArrayList<>();

            String[] pricePieces = parsingArray.length > 1 ? parsingArray[1].split(Delimiters.RECORD_SEP) : null;
            if(pricePieces != null && pricePieces.length > 0){
                String[] fields = pricePieces[0].split(Delimiters.FIELD_SEP);

                if(fields != null){
                    if(fields.length > 0){
                        currentPrice = FormatUtility.formatPrice(Base93.getDecodeNumber(fields[0]),stockType,marketType);
                    }

                    if(fields.length > 1){
                        referencePrice = FormatUtility.formatPrice(Base93.getDecodeNumber(fields[1]),stockType,marketType);
                    }
                }
            }

            // Each non-empty record becomes one item; empty records between two separators are
            // skipped rather than producing blank rows.
            String[] row = parsingArray[0].split(Delimiters.RECORD_SEP);
            for (String rowData : row) {
                if (!TextUtils.isEmpty(rowData)) {
                    String[] rowPiece = rowData.split(Delimiters.FIELD_SEP);
                    OHLCItem item = new OHLCItem();

                    // Caps the field loop at two, so a longer row cannot index past
                    // itemFieldNames, and a one-field row gives an item with only tradeVolume set.
                    int count = rowPiece.length >= itemFieldNames.length ? itemFieldNames.length : rowPiece.length;

                    for (int index = 0; index < count; index++) {
                        item.isAfterHours = true;
                        item.closePrice = currentPrice;
                        item.reference_price = referencePrice;
                        setItemField(itemFieldNames[index], rowPiece[index], item, stockType,marketType);
                    }

                    items.add(item);
                }
            }
        }

        // items stays null when the body splits into no sections; applyHistoryItems then builds
        // the result from cached rows alone.
        applyHistoryItems(response,items,stockType,marketType,code,currentPrice,referencePrice);

        return response;
    }

    /**
     * Builds the same response from values the caller has already extracted: payloadData holds
     * only the minute records, the prices come in as arguments, and requestDate becomes mainTime.
     * Unlike the HTTP overload, an empty payload still reaches applyHistoryItems with null rows,
     * so the day's cached rows and the padded time slots are still produced.
     */
    public static AfterHoursChartResponse parseAfterHoursChart(String payloadData,String currentPrice,String referencePrice,String requestDate,String code,String stockType,String marketType){
        AfterHoursChartResponse response = new AfterHoursChartResponse();

        response.mainTime = requestDate;

        int[] times = getAfterHoursTimes(stockType,marketType);
        if(times == null)
            return response;

        response.tradeTimes = String.valueOf(times[2]);

        CopyOnWriteArrayList<OHLCItem> items = null;
        if(!TextUtils.isEmpty(payloadData)){
            items = new CopyOnWriteArrayList<>();

            String[] row = payloadData.split(Delimiters.RECORD_SEP);
            for (String rowData : row) {
                if (!TextUtils.isEmpty(rowData)) {
                    String[] rowPiece = rowData.split(Delimiters.FIELD_SEP);
                    OHLCItem item = new OHLCItem();

                    int count = rowPiece.length >= itemFieldNames.length ? itemFieldNames.length : rowPiece.length;

                    for (int index = 0; index < count; index++) {
                        item.isAfterHours = true;
                        item.closePrice = currentPrice;
                        item.reference_price = referencePrice;
                        setItemField(itemFieldNames[index], rowPiece[index], item, stockType,marketType);
                    }

                    items.add(item);
                }
            }
        }

        applyHistoryItems(response,items,stockType,marketType,code,currentPrice,referencePrice);

        return response;
    }

    /**
     * Appends new rows after the cached ones by comparing datetimes as longs against the last
     * cached time, which is read once before the loop. Newer rows are appended, a row equal to
     * that time replaces the current last row, and older rows are dropped. Example: cached last
     * time 1605 and new rows 1604, 1605, 1606 give 1604 dropped, 1605 replacing the last row, and
     * 1606 appended. cachedItems is changed in place, and a copy of it is returned.
     */
    private static CopyOnWriteArrayList<OHLCItem> mergeHistoryItems(CopyOnWriteArrayList<OHLCItem> cachedItems, CopyOnWriteArrayList<OHLCItem> newItems){

        OHLCItem item;
        if(cachedItems.size() > 0){
            item = cachedItems.get(cachedItems.size() - 1);
        } else {
            item = null;
        }

        // An empty cache list yields -1, which makes every new row count as newer.
        long cachedLastDateTime = FormatUtility.formatStringToLong(cachedItems.size() > 0 && item != null ? item.datetime : "-1");
        for (OHLCItem newItem : newItems) {

            long newDateTime = FormatUtility.formatStringToLong(newItem.datetime);
            if (newDateTime > cachedLastDateTime) {
                cachedItems.add(newItem);
            } else if (newDateTime == cachedLastDateTime) {
                cachedItems.set(cachedItems.size() - 1,newItem);
            }
        }

        return new CopyOnWriteArrayList<>(cachedItems);
    }

    /**
     * Pads response.historyItems so the chart has one row per minute, from the session start up to
     * the earlier of the session end and the current minute. It first adds anchor rows at those
     * two minutes when they are missing. It then inserts a zero-volume filler for each minute
     * skipped between consecutive rows. Returns early when either bound is zero or when the
     * clamped end falls before the start.
     */
    private static void fillTimeSlots(AfterHoursChartResponse response,int startTime, int endTime, String currentPrice, String referencePrice) {
        if (startTime == 0 || endTime == 0)
            return;

        int currentTime = FormatUtility.formatStringToInt(response.mainTime.substring(8, 12));
        if (response.mainTime.length() >= 12) {
            // Any non-zero digits after position 12 of mainTime round the current minute up, so a
            // partly elapsed minute counts as reached.
            if (FormatUtility.formatStringToInt(response.mainTime.substring(12, response.mainTime.length())) > 0) {
                currentTime++;
                // HHmm minute rollover: 1059 plus one gives 1060, which becomes 1100.
                if (String.valueOf(currentTime).endsWith("60")) {
                    currentTime += 40;
                }
            }
        }
        // Clamps the end to the current minute; a request made before the session opens leaves end
        // below start, and nothing is padded.
        endTime = currentTime <= endTime ? currentTime : endTime;
        if (endTime < startTime) {
            return;
        }

        CopyOnWriteArrayList<OHLCItem> tmpList = new CopyOnWriteArrayList<>();
        // The first eight characters of mainTime are used as the day prefix of every anchor and
        // filler datetime.
        String dateTime = response.mainTime.substring(0, 8);

        if(response.historyItems == null){
            response.historyItems = new CopyOnWriteArrayList<>();
        }

        // With no rows at all, only the start anchor, and the end anchor if it is later, are added
        // at the given prices; the loop below then fills the minutes between them.
        if (response.historyItems.isEmpty()) {
            OHLCItem item = new OHLCItem();
            item.isAfterHours = true;
            item.datetime = dateTime + startTime;
            item.tradeVolume = "0";
            item.closePrice = currentPrice;
            item.reference_price = referencePrice;
            response.historyItems.add(item);
            if (endTime > startTime) {
                item = new OHLCItem();
                item.isAfterHours = true;
                item.datetime = dateTime + endTime;
                item.tradeVolume = "0";
                item.closePrice = currentPrice;
                item.reference_price = referencePrice;
                response.historyItems.add(item);
            }

        } else {
            // A start anchor is inserted at the front unless the first row already sits on the
            // start minute. The end anchor copies the last row's prices so the line stays flat up
            // to the current minute.
            if (!response.historyItems.get(0).datetime.substring(8, 12).equals(String.valueOf(startTime))) {
                OHLCItem item = new OHLCItem();
                item.isAfterHours = true;
                item.datetime = dateTime + startTime;
                item.tradeVolume = "0";
                item.closePrice = currentPrice;
                item.reference_price = referencePrice;
                response.historyItems.add(0, item);
            }

            if (!response.historyItems.get(response.historyItems.size() - 1).datetime.substring(8, 12).equals(String.valueOf(endTime))) {
                OHLCItem item = new OHLCItem();
                item.isAfterHours = true;
                item.datetime = dateTime + endTime;
                item.tradeVolume = "0";
                item.closePrice = response.historyItems.get(response.historyItems.size() - 1).closePrice;
                item.reference_price = response.historyItems.get(response.historyItems.size() - 1).reference_price;
                response.historyItems.add(item);
            }
        }

        // startTime is reused as a cursor: it begins at the session start and is moved to each
        // row's minute. Fillers for a gap take the prices of the row that ends the gap. Example:
        // rows at 1601 and 1604 insert 1602 and 1603 before the 1604 row.
        for (int i = 0; i < response.historyItems.size(); i++) {
            int end = FormatUtility.formatStringToInt(response.historyItems.get(i).datetime.substring(8, 12));
            int time = end - startTime;

            if (time > 1) {
                int limit = time;

                // Crosses an hour rollover. For start 1158 and end 1202, the limit is 60 + 2 - 58
                // - 1 = 3, giving fillers for 1159, 1200 and 1201.
                if (startTime / 100 != end / 100) {
                    limit = (end / 100 - startTime / 100) * 60 + end % 100 - startTime % 100 - 1;
                }else{
                    // Within one hour, time - 1 minutes lie strictly between the cursor and the
                    // row; a gap of 1 or 0 adds nothing.
                    limit = time - 1;
                }

                for (; limit > 0; limit--) {
                    OHLCItem itemtmp = new OHLCItem();
                    startTime++;

                    // Same HHmm rollover as above, so fillers never carry minutes 60 to 99.
                    if (startTime % 100 == 60)
                        startTime += 40;

                    itemtmp.isAfterHours = true;
                    itemtmp.datetime = dateTime + startTime;
                    itemtmp.tradeVolume = "0";
                    itemtmp.closePrice = response.historyItems.get(i).closePrice;
                    itemtmp.reference_price = response.historyItems.get(i).reference_price;

                    tmpList.add(itemtmp);
                }
            }

            tmpList.add(response.historyItems.get(i));
            startTime = end;
        }

        // Swaps in a freshly built list, which leaves untouched the copy that applyHistoryItems
        // already gave to the cache.
        response.historyItems = tmpList;
    }

    /**
     * maxVolume is the largest tradeVolume across the items, with 0 as the floor. maxPrice is read
     * from the first item's closePrice only. The caller guarantees that items is non-empty.
     */
    private static void updateMaxVolumeAndPrice(AfterHoursChartResponse response,CopyOnWriteArrayList<OHLCItem> items){
        float maxVolume = 0;

        for (int j = 0; j < items.size(); j++) {
            maxVolume = Math.max(maxVolume, FormatUtility.formatStringToFloat(items.get(j).tradeVolume));
        }

        response.maxVolume = maxVolume;
        response.maxPrice = FormatUtility.formatStringToFloat(items.get(0).closePrice);
    }

    /**
     * Decides the final row list from the cached rows and the new rows, then caches it and pads
     * it. The cache write must come before fillTimeSlots, or filler rows would be stored and later
     * merged as real data.
     */
    private static void applyHistoryItems(AfterHoursChartResponse response,CopyOnWriteArrayList<OHLCItem> newItems,String stockType,String marketType, String code, String currentPrice, String referencePrice){

        CopyOnWriteArrayList<OHLCItem> items = null;
        items = ChartCache.getInstance().getAfterPlateItems(code);
        // Cached rows are dropped when the day prefix of the last cached row differs from that of
        // mainTime.
        if(items != null && !items.isEmpty()){
            OHLCItem cacheCheckItem = items.get(items.size() - 1);
            if(!response.mainTime.substring(0,8).equals(cacheCheckItem.datetime.substring(0,8))){
                //開新天了
                ChartCache.getInstance().removeAfterPlateItems(code);
                items = null;
            }
        }

        // Three cases: with cached and new rows, merge them; with cached rows only, use a copy of
        // the cache; with no cached rows, use the new rows as they are, which may be null.
        if(items != null && items.size() > 0) {
            if (newItems != null && newItems.size() != 0) {
                response.historyItems = mergeHistoryItems(items, newItems);
            } else {
                response.historyItems = new CopyOnWriteArrayList<>(items);
            }
        } else {
            response.historyItems = newItems;
        }

        if(response.historyItems != null && !response.historyItems.isEmpty()){
            updateMaxVolumeAndPrice(response,response.historyItems);
        }

        int[] times = getAfterHoursTimes(stockType, marketType);

        if(response.historyItems != null) {
            ChartCache.getInstance().addToAfterPlateCache(code, new CopyOnWriteArrayList<OHLCItem>(response.historyItems));
        }

        if (times != null) {
            // A failure while padding is logged and not rethrown; historyItems then keeps whatever
            // state it had reached.
            try {
                fillTimeSlots(response, times[0], times[1], currentPrice, referencePrice);
            } catch (Exception e) {
                L.printStackTrace(e);
            }
        }
    }

    /**
     * Every raw field is Base93-decoded first. Volume is then formatted for the market, datetime
     * is stored as decoded, and unknown names are ignored.
     */
    private static void setItemField(String fieldName, String rawData, OHLCItem item,String stockType,String marketType) {
        String data = Base93.getDecodeNumber(rawData);

        switch (fieldName) {
            case "tradeVolume":
                item.tradeVolume = FormatUtility.formatVolumeRowData(data, stockType, marketType);
                break;
            case "datetime":
                item.datetime = data;
                break;
            default:
                break;
        }
    }

    /**
     * Returns {start, end, total after-hours times} of the market's after-hours session, or null if unknown.
     */
    private static int[] getAfterHoursTimes(String stockType, String marketType){
        int start = 0;
        int end = 0;
        // The combined stockType+marketType key is tried first, falling back to the stockType
        // entry alone.
        MarketInfoItem info = MarketInfo.get(stockType + marketType);
        if (info == null) {
            info = MarketInfo.get(stockType);
        }
        if (info != null) {
            if(info.afterTrading == null){
                return null;
            }
            // Only the first afterTrading start/end pair is read, so a market with several
            // after-hours windows is charted by its first one.
            start = FormatUtility.formatStringToInt(info.afterTrading[0][0]);
            end = FormatUtility.formatStringToInt(info.afterTrading[0][1]);
        }

        // An unknown market, or a zero start or end, gives null, which every caller treats as
        // having no after-hours session.
        if(start == 0 || end == 0)
            return null;

        return new int[]{start,end, MarketInfo.getAfterHoursTotalTimes()};
    }

}
