/*
 * Loads the market table as XML, either from a saved preference string or from a bundled raw
 * resource, and turns it into a list of entries. Construction triggers reload, which picks the
 * source and hands the stream to parseXml. parseXml walks pull-parser events, building one entry
 * per group element and stamping each code type with the MIC of the latest market element.
 * findHexCode and getStockType then scan that list in order for an exact code type match.
 */
package com.wellebex.common.config.market;

import android.content.Context;
import android.util.Xml;

import com.wellebex.common.R;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.upload.ResourceUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.storage.PreferenceHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * <功能描述> 本地证券代码生成辅助类
 */

public class MarketTableLoader {

    private Context context;

    private static MarketTableLoader instance;

    /**
     * Carried across parser events, so every codetype read after a market start tag gets that
     * tag's MIC; it is not reset between groups.
     */
    private String currentMic;

    private List<MarketEntry> entries;

    public MarketTableLoader(Context context) {
        this.context = context;
        if (instance == null) {
            instance = this;
        }
        // The entry list exists only after this call succeeds; an IOException is logged and leaves
        // entries as it was, which is null on the first load.
        reload();
    }

    /**
     * 重新读取本地配置表
     */
    public void reload() {
        try {
            PreferenceHelper helper = PreferenceHelper.getInstance(context);
            String quoteMarketTableStr = helper.getValue("quote_market_table_str");
            InputStream is;
            // A blank saved string reads the bundled table instead.
            if (CommonUtils.isBlank(quoteMarketTableStr)) {
                is = ResourceUtils.openRawResource(context, R.raw.quote_market_table);
            } else {
                is = new ByteArrayInputStream(quoteMarketTableStr.getBytes("UTF-8"));
            }
            entries = parseXml(is);
        } catch (IOException e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
        }

    }

    private List<MarketEntry> parseXml(InputStream is) throws IOException {
        XmlPullParser parser = Xml.newPullParser();
        // Stays null until the START_DOCUMENT event, so groups are collected only once that event
        // has been seen.
        List<MarketEntry> entries = null;
        MarketEntry entry = null;
        try {
            parser.setInput(is, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String elementName = parser.getName();
                        if ("market".equals(elementName)) {
                            currentMic = parser.getAttributeValue("", "MIC");
                        } else if (elementName.equalsIgnoreCase("group")) {
                            entry = new MarketEntry();
                        } else if (elementName.equalsIgnoreCase("name")) {
                            entry.setName(parser.nextText());
                        } else if (elementName.equalsIgnoreCase("hq4_type")) {
                            entry.setHq4Type(parser.nextText());
                        } else if (elementName.equalsIgnoreCase("codetype")) {
                            // For MIC X and element text 1 the stored code type is X.1, so
                            // findHexCode must be called with that combined form.
                            entry.setCodeType(currentMic + "." + parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        elementName = parser.getName();
                        if (elementName.equalsIgnoreCase("group")) {
                            if (entries != null) {
                                entries.add(entry);
                            }
                        }
                        break;
                    case XmlPullParser.START_DOCUMENT:
                        entries = new ArrayList<>();
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception ex) {
        } finally {
            is.close();
        }
        return entries;
    }

    /**
     * 生成证券代码对应的市场HEX
     */
    public int findHexCode(String code) {
        for (MarketEntry entry : entries) {
            if (entry.getCodeType().equals(code)) {
                // Drops the first two characters of the hex string before parsing it in base 16;
                // for 0x1100 this parses 1100 and returns 4352.
                return Integer.parseInt(entry.getHq4Type().substring(2, entry.getHq4Type().length()), 16);
            }
        }
        // -1 signals that no entry has this code type.
        return -1;
    }

    // The market hex code of a security code, under the names other modules call it by.
    public int getStockType(String code) { return findHexCode(code); }
}
