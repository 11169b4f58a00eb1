/*
 * Queries a stock's capital structure and decodes the reply, a JSON array of per-period rows that
 * hold assets, liabilities and holder equity as strings. The rows are sorted ascending by dataDate
 * straight after decoding, so the earliest period is at index 0 when callers read getItems.
 */
package com.wellebex.winner.f10.model;

import com.wellebex.common.utils.ParseUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

import okhttp3.ResponseBody;

import org.codehaus.jackson.annotate.JsonProperty;

public class CapitalStructureRequest extends F10Request {
	private CapitalStructureItem[] items;
	
	public CapitalStructureRequest() {
		super("capitalStru/query");
	}
	
	public CapitalStructureRequest(ResponseBody body) {
		super(body);
	}

	@Override
	protected void parseBody(String data) throws IOException {
		super.parseBody(data);
		// The reply is a bare JSON array, so it maps straight onto the row array; the shared
		// mapper skips keys with no matching field.
		items = mapper.readValue(data, CapitalStructureItem[].class);
		// oldest first
		Arrays.sort(items, new Comparator() {

			@Override
			public int compare(Object o1, Object o2) {
				return compareItems((CapitalStructureItem)o1, (CapitalStructureItem)o2);
			}
			
			// dataDate is taken as a millisecond count: rows with 100 and 200 give -1, which keeps
			// 100 first. Equal values return 0, and because Arrays.sort on objects is stable, such
			// rows keep their reply order.
			public int compareItems(CapitalStructureItem c1, CapitalStructureItem c2){
				Date date1 = new Date();
				Date date2 = new Date();
				date1.setTime(ParseUtils.parseLong(c1.getDataDate(), 0));
				date2.setTime(ParseUtils.parseLong(c2.getDataDate(), 0));
				if(date1.before(date2)){
					return -1;
				}else if(date1.after(date2)){
					return 1;
				}else{
					return 0;
				}
			}
			
		});
	}

	public CapitalStructureItem[] getItems() {
		return items;
	}

	public static class CapitalStructureItem{
		@JsonProperty("data_date")
		private String dataDate;
		/**
		 * These JSON keys spell the word as assert while the fields say Assets, so the annotation,
		 * not the field name, must match the server.
		 */
		@JsonProperty("curr_assert")
		private String currAssets;
		@JsonProperty("non_curr_assert")
		private String nonCurrAssets;
		@JsonProperty("curr_liability")
		private String currLiabilities;
		@JsonProperty("non_curr_liability")
		private String nonCurrLiabilities;
		@JsonProperty("holder_equity")
		private String holderEquity;
		
		public String getHolderEquity() {
			return holderEquity;
		}
		public String getDataDate() {
			return dataDate;
		}
		public String getCurrAssets() {
			return currAssets;
		}
		public String getNonCurrAssets() {
			return nonCurrAssets;
		}
		public String getCurrLiabilities() {
			return currLiabilities;
		}
		public String getNonCurrLiabilities() {
			return nonCurrLiabilities;
		}		
		
	}
}
