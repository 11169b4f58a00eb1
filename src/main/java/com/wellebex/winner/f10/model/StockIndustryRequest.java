/*
 * Queries industry standing through the same industryRanking/query action as
 * IndustryRankingRequest. It adds a top_n parameter and decodes each row with stock code and name,
 * industry name, industry size, grade_syn and rank. The rows keep the server's order.
 */
package com.wellebex.winner.f10.model;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.codehaus.jackson.annotate.JsonProperty;

public class StockIndustryRequest extends F10Request {
	
	private StockIndustryItem[] items;
	
	public StockIndustryRequest() {
		super("industryRanking/query");
	}
	
	public StockIndustryRequest(ResponseBody body) {
		super(body);
	}
	
	public void setTopN(String topN) {
		
		// Stored under top_n; a second call replaces the earlier value, since parameters live in a
		// map keyed by name.
		putParam("top_n", topN);
		
	}

	/** Number of industry leaders asked for (the top-N parameter). */
	public void setLimit(String limit) {
		setTopN(limit);
	}
	
	@Override
	protected void parseBody(String data) throws IOException {
		super.parseBody(data);
		// The reply is a bare JSON array; if decoding fails, BaseRequest records the error code
		// and items stays null.
		items = mapper.readValue(data, StockIndustryItem[].class);
	}

	public StockIndustryItem[] getItems() {
		return items;
	}
	
	/**
	 * Every value, rank and counts included, is kept as the raw string from the reply, so callers
	 * do any numeric parsing.
	 */
	public static class StockIndustryItem {
		
		@JsonProperty("stock_code")
		private String stockCode;
		@JsonProperty("stock_name")
		private String stockName;
		@JsonProperty("industry_name")
		private String industryName;
		@JsonProperty("industry_sum")
		private String industrySum;
		@JsonProperty("grade_syn")
		private String gradeSyn;
		@JsonProperty("industry_rank")
		private String industryRank;
		
		public String getIndustryName() {
			return industryName;
		}
		public String getGradeSyn() {
			return gradeSyn;
		}
		public String getIndustryRank() {
			return industryRank;
		}
		public String getStockCode() {
			return stockCode;
		}
		public String getStockName() {
			return stockName;
		}
		public String getIndustrySum() {
			return industrySum;
		}
		
		
		
	}

}
