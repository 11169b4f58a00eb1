/*
 * Splits delimited broker text into flat item lists and maps Hong Kong participant ids to names.
 * parseBrokerInfo nests three splits (group, record, field) and tags each item with the index of
 * its group. parseHkOrderQuantity resolves ids through the participant table in
 * HKParticipantHolder, building that table on first use from XmlModel via HKParticipantParser.
 */
package com.drateto.core.parser;

import com.drateto.core.BrokerInfoItem;
import com.drateto.core.HKParticipantHolder;
import com.drateto.core.OrderQuantityItem;
import com.drateto.core.model.XmlModel;
import com.drateto.core.response.BrokerInfoResponse;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 解析分点数据
 */
public class BrokerInfoParser {

	private static final String[] BROKER_KEYS = { "id", "corp", "corporation" };

	/**
	 * An item is added for every record, even a malformed one. A record with exactly three fields
	 * fills id, corp and corporation, and any other record keeps only its first field as id. state
	 * is the group index, so items from the second group get state 1. Null or empty input leaves
	 * list null.
	 */
	public static BrokerInfoResponse parseBrokerInfo(String filename) {
		BrokerInfoResponse response = new BrokerInfoResponse();

		if (filename != null && filename.length() > 0) {
			response.list = new ArrayList<>();
			String[] valueStr = filename.split(Delimiters.ITEM_SEP);

			for (int i = 0; i < valueStr.length; i++) {
				String[] temp = valueStr[i].split(Delimiters.RECORD_SEP);
				for (String iter : temp) {
					String[] fieldStr = iter.split(Delimiters.FIELD_SEP);
					BrokerInfoItem item = new BrokerInfoItem();

					if (fieldStr.length == 3) {
						item.id = fieldStr[0];
						item.corp = fieldStr[1];
						item.corporation = fieldStr[2];
						item.state = i;
					} else {
						if (fieldStr.length > 0) {
							item.id = fieldStr[0];
							item.state = i;
						}
					}
					response.list.add(item);
				}
			}
		}
		return response;
	}

	/**
	 * 港股排行榜中QUANTITY_的参数主要用于解释ID_中各个参与者编号对应的参与者名称
	 */
	public static ArrayList<OrderQuantityItem> parseHkOrderQuantity(String text) {
		if (text == null || text.length() == 0)
			return null;
		text = text.trim();
		String[] temp = text.split(",");
		ArrayList<OrderQuantityItem> hkOQIList = new ArrayList<>();
		OrderQuantityItem hkOQI = new OrderQuantityItem();
		hkOQI.QUANTITY_ = new ArrayList<>(temp.length);
		hkOQI.ID_ = new ArrayList<>(temp.length);
		// The participant table is loaded only when the holder has none, so later calls reuse it.
		if (HKParticipantHolder.getParticipant() == null) {
			HKParticipantHolder.setParticipant(HKParticipantParser.parseHkParticipants(XmlModel.getInstance().getAllHkParticipant()));
		}
		Hashtable<String, String> list = HKParticipantHolder.getParticipant().HkParticipantItems;
		// ID_ and QUANTITY_ stay index-aligned: each trimmed id gets a name at the same position,
		// or "" when the table is absent or lacks that id.
		for (int j = 0, size = temp.length; j < size; j++) {
			hkOQI.ID_.add(j, temp[j].trim());
			if (list == null)
				hkOQI.QUANTITY_.add(j, "");
			else if (list.get(temp[j].trim()) != null)
				hkOQI.QUANTITY_.add(j, list.get(temp[j].trim()));
			else
				hkOQI.QUANTITY_.add(j, "");
		}
		// The returned list has exactly one element, and that element holds every id.
		hkOQIList.add(hkOQI);
		return hkOQIList;
	}

}
