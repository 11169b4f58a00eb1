/*
 * Builds the app's function setup in three layers that init applies in order. loadRequirements
 * reads the app type, desktop items and added functions from a raw XML resource;
 * loadDatabaseFunctions adds or removes entries from rows returned by PreferenceHelper;
 * loadDesktopFunctions then rebuilds the desktop items from a stored comma-separated preference
 * when one is set. The app type picks one of two static id sets. An id is supported only when it
 * is in that set and absent from the added functions, which also mark page tabs as hidden. The
 * type checks expect loadRequirements to have set appType first.
 */
package com.wellebex.common.config;

import android.content.Context;
import android.database.Cursor;

import com.wellebex.common.R;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.upload.ResourceUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.storage.PreferenceHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@SuppressWarnings("deprecation")
public class FunctionConfig {

	/**
	 * Ids for the "stock" and "trade" app types, filled once in the static block and shared by
	 * every instance.
	 */
	private static final Set<String> stockFunctionIds;
	private static final Set<String> futureFunctionIds;

	static {
		// Some ids, such as "1-16" and "1-18", are added twice; a HashSet keeps one copy, so the
		// repeats change nothing.
		stockFunctionIds = new HashSet<String>();
		stockFunctionIds.add("1-13");
		stockFunctionIds.add("1-14");
		stockFunctionIds.add("1-15");
		stockFunctionIds.add("1-16");
		stockFunctionIds.add("1-17");
		stockFunctionIds.add("1-21-10");
		stockFunctionIds.add("1-18");
		stockFunctionIds.add("1-21-4-19");
		stockFunctionIds.add("1-21-5");
		stockFunctionIds.add("1-21-66-1");
		stockFunctionIds.add("1-21-66-2");

		stockFunctionIds.add("1-21-5-12");
		stockFunctionIds.add("1-21-5-13");
		stockFunctionIds.add("1-21-7");
		stockFunctionIds.add("1-21-8");
		stockFunctionIds.add("1-21-9");
		stockFunctionIds.add("1-21-4-27");
		stockFunctionIds.add("1-21-11");

		stockFunctionIds.add("1-25");
		stockFunctionIds.add("1-93");
		stockFunctionIds.add("1-24");
		stockFunctionIds.add("1-21-17");

		stockFunctionIds.add("1-23");
		stockFunctionIds.add("1-23-1");
		stockFunctionIds.add("1-16");

		stockFunctionIds.add("1-27");
		stockFunctionIds.add("1-18");
		stockFunctionIds.add("1-21-13");

		futureFunctionIds = new HashSet<String>();
		futureFunctionIds.add("2-11");
		futureFunctionIds.add("1-21-20");
		futureFunctionIds.add("1-34");
		futureFunctionIds.add("1-33");
	}

	/**
	 * "stock" or "trade" give the stock set and "future" gives the future set. Any other value,
	 * including "stock_future", null or empty, gives null, which isSupported treats as supporting
	 * nothing. The returned set is the shared static one, so changes to it affect every instance.
	 */
	public Set<String> getFunctionIds() {
		if (appType != null && !"".equals(appType)) {
			if (appType.equals("stock") || appType.equals("trade")) {
				return stockFunctionIds;
			} else if (appType.equals("future")) {
				return futureFunctionIds;
			}
		}

		return null;
	}

	private String appType; // 应用类型：stock、future、trade、stock_future
	private HashMap<String, DesktopItem> desktopItems; // 桌面功能

	/**
	 * Function id to name; an id present here is treated as taken off, so isSupported returns
	 * false for it and isTabHidden returns true.
	 */
	private HashMap<String, String> addedFunctions;

	private Context context;

	public static int mode = 1;

	static boolean loaded = false;

	private Map<String, Object> cache = new HashMap<String, Object>();

	public FunctionConfig(Context context) {
		this.context = context;
	}

	/**
	 * The XML must be read before the database rows, because those rows edit the maps the XML pass
	 * creates; in the reverse order the XML pass would replace the database changes.
	 */
	public void init() {
		loadRequirements();
		loadDatabaseFunctions();
	}

	public void loadRequirements() {
		// A null stream skips parsing without error, leaving appType and both maps as they were.
		InputStream stream = ResourceUtils.openRawResource(context, R.raw.requirementscfg);
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder;
		try {
			builder = builderFactory.newDocumentBuilder();
			if (stream != null) {
				Document document = builder.parse(stream);
				Element element = document.getDocumentElement();
				if (element.hasChildNodes()) {
					NodeList apptypeNodeList = element.getElementsByTagName("apptype");
					if (apptypeNodeList == null || apptypeNodeList.getLength() < 1) {
						return;
					}

					Node item = apptypeNodeList.item(0);
					if (item != null) {
						NamedNodeMap attributes = item.getAttributes();
						// A missing type attribute makes getNamedItem return null and this call
						// throw; the catch below logs it and nothing further is read.
						String type = attributes.getNamedItem("type").getNodeValue();
						// appType is stored before the blank check, so a blank type is still kept,
						// and getFunctionIds then returns null for it.
						appType = type;

						if ((type != null) && (type.trim().length() > 0)) {

							// The type value names the element holding this type's settings; for
							// type="stock" the first stock element anywhere under the root is
							// used.
							NodeList typeNodeList = element.getElementsByTagName(type);
							if (typeNodeList == null || typeNodeList.getLength() < 1) {
								return;
							}

							Node typeNode = typeNodeList.item(0);
							if ((typeNode != null) && typeNode.hasChildNodes()) {
								NodeList subNodeList = typeNode.getChildNodes();

								for (int i = 0; i < subNodeList.getLength(); i++) {
									Node childNode = subNodeList.item(i);
									String node_name = childNode.getNodeName();

									if (childNode instanceof Element) {
										if (node_name.equals("desktop")) {
											if (childNode.hasChildNodes()) {
												NodeList desktopNodeList = childNode.getChildNodes();
												// A new LinkedHashMap replaces any earlier desktop
												// map and keeps the items in document order, which
												// getPageConfigs passes on.
												desktopItems = new LinkedHashMap<String, DesktopItem>();
												for (int j = 0; j < desktopNodeList.getLength(); j++) {
													Node desktopNode = desktopNodeList.item(j);
													if (desktopNode instanceof Element) {
														NamedNodeMap desktopNodeAttrs = desktopNode.getAttributes();

														// Each desktop child element needs both id and name
														// attributes; a missing one throws, and the map
														// keeps only the items added before it.
														String key_id = desktopNodeAttrs.getNamedItem("id").getNodeValue();
														DesktopItem desktopItem = new DesktopItem();
														desktopItem.setName(desktopNodeAttrs.getNamedItem("name").getNodeValue());

														desktopItems.put(key_id, desktopItem);
													}
												}
											}
										} else if (node_name.equals("function-added")) {
											if (childNode.hasChildNodes()) {
												NodeList addedNodeList = childNode.getChildNodes();
												// Replaces any earlier map; a later element with the
												// same id overwrites the earlier name.
												addedFunctions = new HashMap<String, String>();
												for (int k = 0; k < addedNodeList.getLength(); k++) {
													Node addedNode = addedNodeList.item(k);
													if (addedNode instanceof Element) {
														NamedNodeMap addedNodeAttrs = addedNode.getAttributes();

														String id = addedNodeAttrs.getNamedItem("id").getNodeValue();
														String name = addedNodeAttrs.getNamedItem("name").getNodeValue();
														addedFunctions.put(id, name);
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			LogUtils2.error("HSEXCEPTION",e.getMessage());
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					LogUtils2.error("HSEXCEPTION",e.getMessage());
				}
			}
		}
	}

	public HashMap<String, String> getAddedFunctions() {
		return addedFunctions;
	}

	/**
	 * Returns false while addedFunctions is null, as before any added function is loaded.
	 */
	public boolean hasAddedFunction(String key) {
		if (addedFunctions != null && addedFunctions.containsKey(key)) {
			return true;
		}

		return false;
	}

	public String getAppType() {
		return appType;
	}

	/**
	 * Throws NullPointerException while appType is null, as when loadRequirements found no apptype
	 * element; "stock_future" counts as both stock and future.
	 */
	public boolean isStock() {
		return (appType.equals("stock") || appType.equals("stock_future") || appType.equals("trade"));
	}

	public boolean isFuture() {
		return (appType.equals("future") || appType.equals("stock_future"));
	}
	public boolean isSpecialAppType(){
		// True only when the stored app_type preference equals the literal below; this is separate
		// from appType, which comes from the XML.
		String appTypeValue = ConfigManager2.getInstance().getPreferences().getString("app_type");
		if (appTypeValue.equals("fzzq")) {
			return true;
		}
		return false;
	}

	public boolean isTrade(){
		return appType.equals("trade");
	}

	/**
	 * Holds the display name of one desktop function, written from the XML, a database row or the
	 * desktop_function preference.
	 */
	public static class DesktopItem {
		private String name;

		public void setName(String name) {
			this.name = name;
		}
	}

	/**
	 * Example with appType "stock": "1-13" is in the stock set, so it is supported unless
	 * addedFunctions holds "1-13"; "2-11" is only in the future set and gives false. Null or empty
	 * ids give false before the set is read.
	 */
	public boolean isSupported(String id) {
		Set<String> ids = getFunctionIds();
		return id != null && !"".equals(id) && ids != null && ids.contains(id)
				&& (addedFunctions == null || !addedFunctions.containsKey(id));
	}

	public void loadDatabaseFunctions() {
		// Columns read below: 0 is the id, 2 the name, 3 the type ("d" desktop, "a" added) and 5
		// the added flag as text. A null cursor skips the database layer but still applies the
		// preference layer.
		Cursor cursor = PreferenceHelper.getInstance(context).queryFunctions(null, 3);
		if(cursor == null){
			loadDesktopFunctions();
			return;
		}
		try {
		cursor.moveToFirst();

		// The count check keeps an empty cursor from being read after moveToFirst found no row.
		if (cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
			do {
				String id = cursor.getString(0);
				// continue in a do-while still runs moveToNext in the loop condition, so skipping
				// the "version" row does not end the loop.
				if(id.equals("version")){
					continue;
				}
				String type = cursor.getString(3);
				// Boolean.parseBoolean gives true only for "true" in any letter case, so null or
				// any other text counts as not added and removes the id.
				boolean added = Boolean.parseBoolean(cursor.getString(5));
				if (added) {
					String name = cursor.getString(2);
					
					if (type.equals("d")) {
						if (desktopItems == null) {
							desktopItems = new LinkedHashMap<String, DesktopItem>();
						}
						DesktopItem desktopItem;
						// Reusing the existing item only renames it; put on a key already in a
						// LinkedHashMap keeps its original position either way, and new ids go to
						// the end.
						if (desktopItems.containsKey(id)) {
							desktopItem = desktopItems.get(id);
						} else {
							desktopItem = new DesktopItem();
						}

						desktopItem.setName(name);
						desktopItems.put(id, desktopItem);

					} else if (type.equals("a")) {
						if (addedFunctions == null) {
							addedFunctions = new HashMap<String, String>();
						}
						addedFunctions.put(id, name);
					}

				} else {
					// Rows marked not added remove the id from the matching map, undoing an entry
					// from the XML.
					if (type.equals("d")) {
						if (desktopItems != null) {
							desktopItems.remove(id);
						}
					} else if (type.equals("a")) {
						if (addedFunctions != null) {
							addedFunctions.remove(id);
						}
					}
				}
			} while (cursor.moveToNext());
		}
		} finally {
			// The cursor is closed even when a row read throws; the exception then skips
			// loadDesktopFunctions and reaches the caller.
			cursor.close();
		}
		// Runs last so a non-blank desktop_function preference overrides the desktop items built
		// from the XML and the database.
		loadDesktopFunctions();
	}
	
	public void loadDesktopFunctions(){
		// The value is id:name pairs joined by commas; "1-13:A, 1-14:B" gives keys "1-13" and
		// "1-14" with names "A" and "B" after trimming.
		String desktop_functions = ConfigManager2.getInstance().getPreferences().getString("desktop_function");
		if(CommonUtils.isBlank(desktop_functions)){
			return;
		}
		String[] desktop_functions_array = desktop_functions.split(",");
		// A value of only commas, such as ",,", is not blank, but split drops trailing empty
		// strings and returns an empty array, so the existing desktop items are left unchanged.
		if(desktop_functions_array.length<=0){
			return;
		}else{
			if (desktopItems == null) {
				desktopItems = new LinkedHashMap<String, DesktopItem>();
			} else {
				// Clearing rather than merging makes the preference list fully replace the items
				// from the XML and the database.
				desktopItems.clear();
			}
			for(int i =0;i<desktop_functions_array.length;i++){
				String[] function = desktop_functions_array[i].split(":");
				// Entries without a colon are skipped; in "a:b:c" only "a" and "b" are used.
				if (function.length < 2) {
					continue;
				}
				DesktopItem desktopItem = new DesktopItem();
				desktopItem.setName(function[1].trim());
				desktopItems.put(function[0].trim(), desktopItem);
			}
		}
	}

	public boolean isTradeEntry() { return isTrade(); }
	public boolean isFutureTabEnabled() { return isFuture(); }

	/** A page tab (e.g. quote detail 1-6-x) is hidden when the settings take its id off (listed among the added functions). */
	public boolean isTabHidden(String id) { return addedFunctions != null && addedFunctions.containsKey(id); }

	/** The setting use_big_decimal_format: quote values are rounded with BigDecimal instead of the price format. */
	public boolean useBigDecimalFormat() { return ConfigManager2.getInstance().getPreferences().getBoolean("use_big_decimal_format"); }

	/** The desktop functions of the app type, by id (never null). */
	public Map<String, DesktopItem> getPageConfigs() {
		// Returns the live map when set, so callers' changes reach this config; the empty map
		// returned otherwise is new on each call and not stored.
		return desktopItems == null ? new HashMap<String, DesktopItem>() : desktopItems;
	}
}
