/*
 * Queries industry ranking data and decodes the reply into rows holding only a date and the
 * grade_syn value. It uses the same action path as StockIndustryRequest, and the two differ only
 * in which item fields they read.
 */
package com.wellebex.winner.f10.model;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.codehaus.jackson.annotate.JsonProperty;

public class IndustryRankingRequest extends F10Request {
	private IndustryRankingItem[] items;
	
	public IndustryRankingRequest() {
		super("industryRanking/query");
	}
	
	public IndustryRankingRequest(ResponseBody body) {
		super(body);
	}
	
	@Override
	public void parseBody(String data) throws IOException {
		super.parseBody(data);
		items = mapper.readValue(data, IndustryRankingItem[].class);
	}

	public IndustryRankingItem[] getItems() {
		return items;
	}

	public static class IndustryRankingItem{
		@JsonProperty("data_date")
		private String dataDate;
		@JsonProperty("grade_syn")
		private String gradeSyn;
		public String getGradeSyn() {
			return gradeSyn;
		}
		public String getDataDate() {
			return dataDate;
		}
	}
}
