/*
 * Queries a stock's net profit and decodes the reply, a bare JSON array of rows that hold a date,
 * the net profit and its rate as strings. The rows keep the server's order and are not sorted.
 */
package com.wellebex.winner.f10.model;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.codehaus.jackson.annotate.JsonProperty;

public class NetProfitRequest extends F10Request {
	private NetProfitItem[] items;
	
	public NetProfitRequest() {
		super("netProfit/query");
	}
	
	public NetProfitRequest(ResponseBody body) {
		super(body);
	}

	@Override
	protected void parseBody(String data) throws IOException {
		super.parseBody(data);
		// Runs inside the superclass constructor; items therefore has no initializer, which would
		// otherwise overwrite this result.
		items = mapper.readValue(data, NetProfitItem[].class);
	}

	public NetProfitItem[] getItems() {
		return items;
	}

	public static class NetProfitItem{
		@JsonProperty("data_date")
		private String dataDate;
		@JsonProperty("net_profit")
		private String netProfit;
		@JsonProperty("net_profit_rate")
		private String netProfitRate;
		
		public String getNetProfitRate() {
			return netProfitRate;
		}
		public String getDataDate() {
			return dataDate;
		}
		public String getNetProfit() {
			return netProfit;
		}
	}
}
