/*
 * Turns an XML tab and item layout into a list of Category objects, each holding its enabled
 * MarketGroup items. load takes the XML from the stored quote_config_str preference when it is not
 * blank and from a raw resource otherwise. parse walks it with a pull parser, opening a category
 * at each tab start tag and adding it to the list at the tab end tag. getTabs returns the result
 * of the last load.
 */
package com.wellebex.common.config;

import android.content.Context;
import android.util.Xml;

import com.wellebex.common.model.Category;
import com.wellebex.common.model.MarketGroup;
import com.wellebex.common.model.QuoteMarket;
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
import org.xmlpull.v1.XmlPullParserException;

public class QuoteMoreConfigLoader {
	private List<Category> tabs;
	private Context context;

	public QuoteMoreConfigLoader(Context context) {
		this.context = context;
		// Starts as an empty list so getTabs returns non-null before load; a failed parse can
		// later set it to null.
		tabs = new ArrayList<Category>();
	}

	public void load() {
		try {
			InputStream inputStream;
			String quote_config_str = PreferenceHelper.getInstance(context).getValue("quote_config_str");
			if (CommonUtils.isBlank(quote_config_str)) {
				inputStream = ResourceUtils.openRawResource(context,
						com.wellebex.common.R.raw.quote_more_item_config);
			} else {
				// The preference text is encoded as UTF-8 to match the encoding parse gives the
				// parser.
				inputStream = new ByteArrayInputStream(quote_config_str.getBytes("UTF-8"));
			}
			tabs = parse(inputStream);
		} catch (IOException e1) {
			LogUtils2.error("HSEXCEPTION",e1.getMessage());
		}
	}

	public List<Category> getTabs() {
		return tabs;
	}

	public List<Category> parse(InputStream in) throws IOException {
		List<Category> categories = null;
		Category category = null;
		List<MarketGroup> items = null;
		MarketGroup item = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// The parser reports START_DOCUMENT first, so the list exists before any tag;
					// it stays null only when setInput fails, and null is then returned.
					categories = new ArrayList<Category>();
					break;
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if (name.equalsIgnoreCase("tab")) {
						category = new Category();
						items = new ArrayList<MarketGroup>();
						category.setCode(parser.getAttributeValue(null,
								"caption"));
						category.setName(parser.getAttributeValue(null, "name"));
					} else if (category != null
							&& name.equalsIgnoreCase("item")) {
						item = new MarketGroup();
						String itemName = parser.getAttributeValue(null, "name");
						item.setName(itemName);
						item.setCode(parser.getAttributeValue(null, "caption"));
						// Only the value "t" enables an item; a missing enable attribute throws,
						// and the catch below ends parsing with the categories completed so far.
						item.setEnabled(parser.getAttributeValue(null,"enable").equals("t") ? true : false);
						String marketType = parser.getAttributeValue(null, "market_type");
						if (!CommonUtils.isBlank(marketType)) {
							List<QuoteMarket> markets = new ArrayList<QuoteMarket>();
							// 这几项的 market_type 为逗号分隔的多个市场
							if (("1-9-2".equals(itemName)) || ("1-9-3".equals(itemName)) || ("1-9-5".equals(itemName))) {
								// Integer.decode accepts decimal and 0x-prefixed hex, so
								// "0x10,0x20" gives two markets with values 16 and 32; a space
								// after a comma fails to decode and ends parsing.
								String[] marketTypes = marketType.split(",");
								for (int i = 0; i < marketTypes.length; i++) {
									int decode = Integer.decode(marketTypes[i]);
									QuoteMarket quoteMarket = new QuoteMarket(
											decode);
									markets.add(quoteMarket);
								}
								item.setMarkets(markets);
							} else {
								int decode = Integer
										.decode(marketType);
								QuoteMarket quoteMarket = new QuoteMarket(
										decode);
								item.setQuoteMarket(quoteMarket);
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equalsIgnoreCase("tab")
							&& category != null) {
						category.setItems(items);
						categories.add(category);
					} else if (parser.getName().equalsIgnoreCase("item")
							&& item != null) {
						// Disabled items are dropped only here, after being fully built, so they
						// never reach the category's list.
						if(item.isEnabled())
						items.add(item);
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			LogUtils2.error("HSEXCEPTION",e.getMessage());
		} catch (Exception e) {
			LogUtils2.error("HSEXCEPTION",e.getMessage());
		} finally {
			// The stream is closed even after a parse error, which the catches above turn into a
			// partial or null result.
			in.close();
		}
		return categories;
	}
}
