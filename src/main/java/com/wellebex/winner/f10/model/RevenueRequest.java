/*
 * Queries a stock's revenue through the taking/query action and decodes the reply, a bare JSON
 * array of rows holding a date and a revenue string. The rows keep the order the server sent them
 * in.
 */
package com.wellebex.winner.f10.model;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.codehaus.jackson.annotate.JsonProperty;

public class RevenueRequest extends F10Request {

	private RevenueItem[] items;
	public RevenueRequest() {
		super("taking/query");
	}
	
	public RevenueRequest(ResponseBody body) {
		super(body);
	}
	
	@Override
	protected void parseBody(String data) throws IOException {
		super.parseBody(data);
		// Any mapping failure propagates to BaseRequest, which records it as an error code and
		// leaves items null.
		items = mapper.readValue(data, RevenueItem[].class);
	}

	public RevenueItem[] getItems() {
		return items;
	}

	public static class RevenueItem{
		@JsonProperty("data_date")
		private String dataDate;
		@JsonProperty("revenue")
		private String revenue;
		
		public String getDataDate() {
			return dataDate;
		}
		public String getRevenue() {
			return revenue;
		}
				
	}
}
