/*
 * Builds a lookup from Hong Kong participant id to name out of delimited records. A record's first
 * field can carry several ids joined by "_", and all of them share the record's second field as
 * their name.
 */
package com.drateto.core.parser;

import android.text.TextUtils;

import com.drateto.core.disklrucache.L;
import com.drateto.core.response.HKParticipantResponse;

import java.util.Hashtable;

public class HKParticipantParser {

	private static final String[] HK_PARTICIPANT_KEYS = { "id", "corporation" };

	public static HKParticipantResponse parseHkParticipants(String filename) {
		HKParticipantResponse response = new HKParticipantResponse();
		try {
			// Empty input returns a response whose HkParticipantItems is null, which
			// parseHkOrderQuantity treats as a table with no names.
			if (TextUtils.isEmpty(filename)) {
				return response;
			}
			response.HkParticipantItems = new Hashtable<>();

			String[] valueStr = filename.split(Delimiters.RECORD_SEP);
			for (int i = 0; i < valueStr.length; i++) {
				String[] temp = valueStr[i].split(Delimiters.FIELD_SEP);
				if (temp == null || temp.length == 0) {
					continue;
				}
				// For a first field "A_B" and a second field "X", both A and B map to "X". A
				// record with no second field maps its ids to "". A repeated id takes the name
				// from the later record.
				String[] ids = temp[0].split("_");
				if (ids == null || ids.length == 0) {
					continue;
				}
				for (String key : ids) {
					try {
						response.HkParticipantItems.put(key, temp.length > 1 ? temp[1] : "");
					} catch (Exception e) {
						L.printStackTrace(e);
						continue;
					}
				}
			}
		} catch (Exception e) {
			L.printStackTrace(e);
		}

		return response;
	}
}
