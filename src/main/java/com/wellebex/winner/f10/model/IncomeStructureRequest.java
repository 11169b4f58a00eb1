/*
 * Queries a stock's income structure and decodes the reply, a bare JSON array of rows each naming
 * a business line with its income and the prior income figure. The rows are not sorted: they keep
 * the order in which the server sent them.
 */
package com.wellebex.winner.f10.model;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.codehaus.jackson.annotate.JsonProperty;

public class IncomeStructureRequest extends F10Request {
	private IncomeStructureItem[] items;

	public IncomeStructureRequest() {
		super("incomeStru/query");
	}

	public IncomeStructureRequest(ResponseBody body) {
		super(body);
	}

	@Override
	protected void parseBody(String data) throws IOException {
		super.parseBody(data);
		// items is set during the superclass constructor, so the field must stay without an
		// initializer or it would be reset to null.
		items = mapper.readValue(data, IncomeStructureItem[].class);
	}

	public IncomeStructureItem[] getItems() {
		return items;
	}

	public static class IncomeStructureItem{
		@JsonProperty("data_date")
		private String dataDate;
		@JsonProperty("buss_name")
		private String bussName;
		@JsonProperty("buss_income")
		private String bussIncome;
		@JsonProperty("last_buss_income")
		private String lastBussIncome;
		
		public String getDataDate() {
			return dataDate;
		}
		public String getBussName() {
			return bussName;
		}
		public String getBussIncome() {
			return bussIncome;
		}
		public String getLastBussIncome() {
			return lastBussIncome;
		}
		
	}
}
