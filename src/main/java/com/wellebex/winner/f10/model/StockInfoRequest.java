/*
 * Queries a stock's key indicators and decodes the reply, a bare JSON array of dated rows. Each
 * row carries roe, roic, eps_ttm and fcf in four forms: the plain value, a _med value, a _mean
 * value and a tr-suffixed value. All values stay as raw strings, and the rows keep the server's
 * order.
 */
package com.wellebex.winner.f10.model;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.codehaus.jackson.annotate.JsonProperty;

public class StockInfoRequest extends F10Request {
	private StockInfoItem[] items;
	
	public StockInfoRequest() {
		super("stockInfo/query");
	}
	
	public StockInfoRequest(ResponseBody body) {
		super(body);
	}
	
	@Override
	protected void parseBody(String data) throws IOException {
		super.parseBody(data);
		// Called from the superclass constructor, so items must not get an initializer, which
		// would reset it after this assignment.
		items = mapper.readValue(data, StockInfoItem[].class);
	}

	public StockInfoItem[] getItems() {
		return items;
	}

	public static class StockInfoItem{
		
		/**
		 * The plain values; the _med and _mean groups below follow the same four-name pattern.
		 */
		@JsonProperty("roe")
		private String roe;
		@JsonProperty("roic")
		private String roic;
		@JsonProperty("eps_ttm")
		private String epsTtm;
		@JsonProperty("fcf")
		private String fcf;
		@JsonProperty("roe_med")
		private String roeMed;
		@JsonProperty("roic_med")
		private String roicMed;
		@JsonProperty("eps_ttm_med")
		private String epsTtmMed;
		@JsonProperty("fcf_med")
		private String fcfMed;
		@JsonProperty("roe_mean")
		private String roeMean;
		@JsonProperty("roic_mean")
		private String roicMean;
		@JsonProperty("eps_ttm_mean")
		private String epsTtmMean;
		@JsonProperty("fcf_mean")
		private String fcfMean;
		/**
		 * The tr keys join the suffix with no underscore, as in roetr and eps_ttmtr, so the
		 * annotations must keep that exact spelling to match the reply.
		 */
		@JsonProperty("roetr")
		private String roeTr;
		@JsonProperty("roictr")
		private String roicTr;
		@JsonProperty("eps_ttmtr")
		private String epsTtmTr;
		@JsonProperty("data_date")
		private String dataDate;
		/**
		 * fcftr sits after data_date here, but Jackson matches by key name, so field order has no
		 * effect on decoding.
		 */
		@JsonProperty("fcftr")
		private String fcfTr;

		
		public String getDataDate() {
			return dataDate;
		}
		public String getFcfTr() {
			return fcfTr;
		}
		public String getRoe() {
			return roe;
		}
		public String getRoic() {
			return roic;
		}
		public String getEpsTtm() {
			return epsTtm;
		}
		public String getFcf() {
			return fcf;
		}
		public String getRoeMed() {
			return roeMed;
		}
		public String getRoicMed() {
			return roicMed;
		}
		public String getEpsTtmMed() {
			return epsTtmMed;
		}
		public String getFcfMed() {
			return fcfMed;
		}
		public String getRoeMean() {
			return roeMean;
		}
		public String getRoicMean() {
			return roicMean;
		}
		public String getEpsTtmMean() {
			return epsTtmMean;
		}
		public String getFcfMean() {
			return fcfMean;
		}
		public String getRoeTr() {
			return roeTr;
		}
		public String getRoicTr() {
			return roicTr;
		}
		public String getEpsTtmTr() {
			return epsTtmTr;
		}
		
	}
}
