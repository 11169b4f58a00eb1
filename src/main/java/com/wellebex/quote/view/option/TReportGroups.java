/*
 * Keeps item lists under string keys in a TreeMap, so getKeys returns them sorted ascending, or
 * null without a map.
 */
package com.wellebex.quote.view.option;

import java.util.List;
import java.util.TreeMap;

public class TReportGroups {

	private	TreeMap<String,List<TReportItem2>> groups;
	
	public String[] getKeys() {
		if (groups == null) return null;
		return groups.keySet().toArray(new String[0]);
	}
	
	public List<TReportItem2> getItems(String key){
		return groups.get(key);
	}
}
