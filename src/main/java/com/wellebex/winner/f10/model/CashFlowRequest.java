/*
 * Queries a stock's cash flow and decodes the reply, a bare JSON array of rows that hold free cash
 * flow and ending net cash per period. Right after decoding, the rows are sorted by dataDate in
 * descending order, the reverse of the capital structure order.
 */
package com.wellebex.winner.f10.model;

import com.wellebex.common.utils.ParseUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

import okhttp3.ResponseBody;

import org.codehaus.jackson.annotate.JsonProperty;

public class CashFlowRequest extends F10Request {
	private CashFlowItem[] items;

	public CashFlowRequest() {
		super("cashFlow/query");
	}
	
	public CashFlowRequest(ResponseBody body) {
		super(body);
	}

	@Override
	protected void parseBody(String data) throws IOException {
		super.parseBody(data);
		// Rows are mapped directly from the top-level array; keys with no matching field are
		// skipped by the shared mapper.
		items = mapper.readValue(data, CashFlowItem[].class);
		// newest first
		Arrays.sort(items, new Comparator() {

			@Override
			public int compare(Object o1, Object o2) {
				return compareItems((CashFlowItem)o1, (CashFlowItem)o2);
			}
			
			// Reversed comparison: dataDate 100 against 200 returns 1, so the row with 200 comes
			// first. Equal dates return 0 and keep their reply order under the stable sort.
			public int compareItems(CashFlowItem c1, CashFlowItem c2) {
				Date date1 = new Date();
				Date date2 = new Date();
				date1.setTime(ParseUtils.parseLong(c1.getDataDate(), 0));
				date2.setTime(ParseUtils.parseLong(c2.getDataDate(), 0));
				if (date1.before(date2)) return 1;
				else if(date1.after(date2)) return -1;
				return 0;
			}
			
		});
	}
	
	public CashFlowItem[] getItems() {
		return items;
	}

	public static class CashFlowItem{
		@JsonProperty("data_date")
		private String dataDate;
		@JsonProperty("fcf")
		private String fcf;
		@JsonProperty("end_net_cash")
		private String endNetCash;
		
		public String getDataDate() {
			return dataDate;
		}
		public String getFcf() {
			return fcf;
		}
		public String getEndNetCash() {
			return endNetCash;
		}
	}
}
