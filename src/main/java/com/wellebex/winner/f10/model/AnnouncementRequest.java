/*
 * Queries a stock's announcements and decodes the reply. The no-argument constructor targets
 * announcement/query under the f10 module, and the setters add paging and ordering parameters to
 * the URL. The ResponseBody constructor reads a reply that is a JSON object wrapping an items
 * array: it maps the object to AnnouncementResult and then keeps that array.
 */
package com.wellebex.winner.f10.model;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.codehaus.jackson.annotate.JsonProperty;

public class AnnouncementRequest extends F10Request {
	
	/**
	 * Both fields are set in parseBody, which runs inside the superclass constructor, so they must
	 * have no initializers; an initializer would run afterwards and reset them to null.
	 */
	private AnnouncementResult result;
	private AnnouncementItem[] items;
	
	public AnnouncementRequest() {
		super("announcement/query");
	}

	public AnnouncementRequest(ResponseBody body) {
		super(body);
	}

	public AnnouncementItem[] getItems() {
		return items;
	}

	public void setLimit(String limit) {
		putParam("limit", limit);
	}

	public void setStart(String start) {
		putParam("start", start);
	}

	public void setOrderColumn(String orderColumn) {
		putParam("order_column", orderColumn);
	}
	public void setOrderDir(String orderDir) {
		putParam("order_dir", orderDir);
	}
	@Override
	protected void parseBody(String data) throws IOException {
		super.parseBody(data);
		result = mapper.readValue(data, AnnouncementResult.class);
		// items stays null when the reply has no items key or an empty array, so callers must
		// check for null, not for length zero.
		if (result!=null && result.getItems()!=null&&result.getItems().length>0) {
			items = result.getItems();
		}
	}
	
	public static class AnnouncementResult{
		@JsonProperty("items")
		private AnnouncementItem[] items;

		public AnnouncementItem[] getItems() {
			return items;
		}
		
	}
	
	public static class AnnouncementItem{
		@JsonProperty("stock_name")
		private String stockName;
		@JsonProperty("publ_datetime")
		private String publDatetime;
		@JsonProperty("title")
		private String title;
		@JsonProperty("save_file_name")
		private String saveFileName;
		@JsonProperty("file_path")
		private String filePath;
		
		public String getStockName() {
			return stockName;
		}
		public String getPublDatetime() {
			return publDatetime;
		}
		public String getTitle() {
			return title;
		}
		public String getSaveFileName() {
			return saveFileName;
		}
		public String getFilePath() {
			return filePath;
		}
	}
}
