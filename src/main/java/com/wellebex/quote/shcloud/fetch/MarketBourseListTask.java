/*
 * Loads market info and turns each entry of its JSON data object into a QuoteBourse with type
 * code, sub type, decimals, price unit, trading sessions and lot size. matchBourse splits each key
 * into a known market prefix and a sub type suffix, and keys with no known prefix are dropped. The
 * list is sorted by sub type before it is set on the result body. A JSON parse failure leaves
 * setData uncalled.
 */
package com.wellebex.quote.shcloud.fetch;

import android.text.TextUtils;

import com.wellebex.common.model.QuoteBourse;
import com.wellebex.common.model.TradeTime;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.format.DateUtil;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.shcloud.CodeInfoTranslation;
import com.wellebex.quote.shcloud.MarketConstants;
import com.drateto.core.request.MarketInfoRequest;
import com.drateto.core.response.MarketInfoResponse;
import com.drateto.core.response.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketBourseListTask extends QuoteTask<List<QuoteBourse>> {

    public MarketBourseListTask(IQuoteResponse listener) {
        super(listener);
    }

    @Override
    protected void sendRequest() {
        new MarketInfoRequest().send(this);
    }

    @Override
    public void onResult(QuoteResult<List<QuoteBourse>> body, Response jyResponse) {
        MarketInfoResponse response = (MarketInfoResponse) jyResponse;

        // The payload is a JSON object whose keys are market type codes and whose values hold each
        // market's settings.
        String data = response.httpData.data;

        try {
            JSONObject dataObj = new JSONObject(data);

            // Keys arrive in whatever order the JSON object yields them; the later sort fixes the
            // final order.
            Iterator<String> iterator = dataObj.keys();

            List<QuoteBourse> bourseList = new ArrayList<>();
            while (iterator.hasNext()) {
                String typeCode = iterator.next();
                JSONObject typeCodeData = dataObj.optJSONObject(typeCode);
                QuoteBourse bourse = new QuoteBourse();

                // Every prefix is tried in turn, and each match overwrites typeCode. When several
                // prefixes fit a key, the one latest in this list decides the type code.
                matchBourse(bourse, typeCode, MarketConstants.shMarketType);
                matchBourse(bourse, typeCode, MarketConstants.szMarketType);
                matchBourse(bourse, typeCode, MarketConstants.hkMarketType);
                matchBourse(bourse, typeCode, MarketConstants.hzMarketType);
                matchBourse(bourse, typeCode, MarketConstants.hhMarketType);
                matchBourse(bourse, typeCode, MarketConstants.bjMarketType);
                matchBourse(bourse, typeCode, MarketConstants.gbMarketType);
                matchBourse(bourse, typeCode, MarketConstants.giMarketType);
                matchBourse(bourse, typeCode, MarketConstants.feMarketType);
                matchBourse(bourse, typeCode, MarketConstants.cffMarketType);
                matchBourse(bourse, typeCode, MarketConstants.dceMarketType);
                matchBourse(bourse, typeCode, MarketConstants.czceMarketType);
                matchBourse(bourse, typeCode, MarketConstants.ukMarketType);
                matchBourse(bourse, typeCode, MarketConstants.shfeMarketType);
                matchBourse(bourse, typeCode, MarketConstants.ineMarketType);
                matchBourse(bourse, typeCode, MarketConstants.bkMarketType);

                // A key that matched no prefix leaves typeCode null and produces no entry.
                if (bourse.getTypeCode() == null) {
                    continue;
                }

                // Runs once the type code and sub type are known.
                CodeInfoTranslation.translateMarketFrom(bourse);

                // float gives the number of decimals, 2 when absent.
                bourse.setDecimal(typeCodeData.optInt("float", 2));
                // The price unit is ten to the power field, e.g. power 2 gives 100 and a missing
                // power gives 1000.
                bourse.setPriceUnit((int) Math.pow(10, typeCodeData.optInt("power", 3)));

                JSONArray timezoneArray = typeCodeData.optJSONArray("timezone");

                if (timezoneArray != null) {
                    TradeTime[] tradeTimes = new TradeTime[timezoneArray.length()];
                    for (int i = 0; i < timezoneArray.length(); i++) {
                        JSONObject times = timezoneArray.optJSONObject(i);

                        tradeTimes[i] = new TradeTime();

                        // Open and close are converted to minutes; a missing value is parsed as
                        // 0000.
                        tradeTimes[i].setOpen(DateUtil.parseMinutes(times.optString("open", "0000")));
                        tradeTimes[i].setClose(DateUtil.parseMinutes(times.optString("close", "0000")));
                    }
                    bourse.setTimes(tradeTimes);
                }

                // After-hours sessions are appended after the regular ones, e.g. two timezone
                // entries and one afterTrading entry give three TradeTime items, with the
                // after-hours one last.
                JSONArray afterTimeArrayJson = typeCodeData.optJSONArray("afterTrading");
                if (afterTimeArrayJson != null) {
                    TradeTime[] afterTime = new TradeTime[afterTimeArrayJson.length()];
                    for (int i = 0; i < afterTimeArrayJson.length(); i++) {
                        JSONObject times = afterTimeArrayJson.optJSONObject(i);
                        afterTime[i] = new TradeTime();
                        afterTime[i].setOpen(DateUtil.parseMinutes(times.optString("open","0000")));
                        afterTime[i].setClose(DateUtil.parseMinutes(times.optString("close","0000")));
                    }

                    TradeTime[] afterTimeTmpArrayJson = bourse.getTimes();

                    // With no timezone array, the after-hours sessions become the whole times
                    // array.
                    if (afterTimeTmpArrayJson == null) {
                        bourse.setTimes(afterTime);
                    } else {
                        TradeTime[] afterTimeReal = new TradeTime[afterTimeTmpArrayJson.length + afterTime.length];
                        System.arraycopy(afterTimeTmpArrayJson, 0, afterTimeReal, 0, afterTimeTmpArrayJson.length);
                        System.arraycopy(afterTime, 0, afterTimeReal, afterTimeTmpArrayJson.length, afterTime.length);
                        bourse.setTimes(afterTimeReal);
                    }

                }

                // unit gives the lot size, 1 when absent.
                bourse.setHand(typeCodeData.optInt("unit", 1));

                // For bj and sz index code types, the lot size is forced to 1 whatever unit says.
                if (!TextUtils.isEmpty(bourse.getTypeCode()) && TextUtils.equals("bj", bourse.getTypeCode()) && CommonUtils.isIndexCode(bourse.getCodeType())) {
                    bourse.setHand(1);
                }

                if (!TextUtils.isEmpty(bourse.getTypeCode()) && TextUtils.equals("sz", bourse.getTypeCode()) && CommonUtils.isIndexCode(bourse.getCodeType())) {
                    bourse.setHand(1);
                }

                bourseList.add(bourse);
            }
            // Sub types are compared ignoring case, so a and B sort as a, B.
            Collections.sort(bourseList, new Comparator() {
                public int compare(Object o1, Object o2) {
                    return compareBySubType((QuoteBourse) o1, (QuoteBourse) o2);
                }

                public int compareBySubType(QuoteBourse o1, QuoteBourse o2) {
                    return o1.getSubType().compareToIgnoreCase(o2.getSubType());
                }
            });
            body.setData(bourseList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * When the key starts with marketType, the type code becomes marketType and the rest of the
     * key becomes the sub type, e.g. prefix sh and key shX give type code sh and sub type X. An
     * exact match sets only the type code and leaves the sub type as it was.
     */
    private void matchBourse(QuoteBourse bourse, String typeCode, String marketType) {
        if (typeCode.startsWith(marketType)) {
            bourse.setTypeCode(marketType);
            if (!typeCode.equals(marketType)) {
                bourse.setSubType(typeCode.substring(marketType.length()));
            }
        }
    }
}
