/*
 * Lists the ten most recent announcements for a stock, with a More link and a PDF viewer that
 * opens when an item is tapped. setCodeInfo clears the previous state, stores the stock and calls
 * loadData, which requests the first page sorted by publication time, newest first. The OkHttp
 * callback converts the items to InfoServiceData, gives them to the adapter and sends message 1.
 * onMessage then toggles the More link, stops the loading view and resizes the list. The notices
 * list is shared between the adapter and the click handler, so list positions map directly to its
 * entries.
 */
package com.wellebex.winner.f10;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellebex.common.model.StockLite;
import com.wellebex.common.network.ErrorHandlingCallback;
import com.wellebex.common.utils.g.ViewUtils;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.winner.f10.activity.F10StockNoticeAppendActivity;
import com.wellebex.winner.f10.activity.PDFViewActivity;
import com.wellebex.winner.f10.adapter.BaseListAdapter;
import com.wellebex.winner.f10.adapter.InfoListAdapter;
import com.wellebex.winner.f10.data.InfoServiceData;
import com.wellebex.winner.f10.http.HttpUtil;
import com.wellebex.winner.f10.model.AnnouncementRequest;
import com.wellebex.winner.f10.model.AnnouncementRequest.AnnouncementItem;
import com.wellebex.winner.f10.view.notice.AbstractNoticeInfoView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class F10StockNoticeView extends AbstractNoticeInfoView {

	private ListView listView;
	private View moreView;
	private List<InfoServiceData> notices;
	private StockLite stockInfo;
	private BaseListAdapter adapter;

	public F10StockNoticeView(Context context) {
		super(context);
		initView(context);
	}

	public F10StockNoticeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/** 创建视图 */
	private void initView(Context context) {
		View convertView = LayoutInflater.from(context).inflate(R.layout.colligate_simpleinfo_list_layout, this);
		listView = (ListView) convertView.findViewById(R.id.colligate_simpleinfo_listview);
		moreView = convertView.findViewById(R.id.colligate_simpleinfo_more);
		moreView.setOnClickListener(moreClickListener);
		listView.setOnItemClickListener(itemClickListener);
		adapter = new InfoListAdapter(context);
		listView.setAdapter(adapter);
	}

	/**
	 * Runs on the network callback thread. An empty result leaves the adapter untouched and sends
	 * no message.
	 */
	private void onNoticesLoaded(AnnouncementRequest request) {
		notices = toInfoList(request.getItems());
		if (notices != null && notices.size() > 0) {
			adapter.setItems(notices);
			sendMessage(1);
		}
	}

	private List<InfoServiceData> toInfoList(AnnouncementItem[] items) {
		List<InfoServiceData> list = new ArrayList<InfoServiceData>();
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				// Fills in a missing stock name from the response. The first row with a non-empty
				// name supplies it, and later rows leave it alone.
				if (TextUtils.isEmpty(stockInfo.getStockName())) {
					stockInfo.setStockName(items[i].getStockName());
				}
				InfoServiceData data = new InfoServiceData(items[i].getTitle());
				data.setTime(items[i].getPublDatetime());
				data.setFileName(items[i].getSaveFileName());
				data.setFilePath(items[i].getFilePath());
				list.add(data);
			}
		}
		return list;
	}

	/** 响应处理方法 */
	@Override
	protected void onMessage(int state) {
		// Ten is the page size requested in loadData, so a full page is taken to mean more
		// announcements may exist.
		if (notices != null && notices.size() >= 10) {
			setMore(true);
		} else {
			setMore(false);
		}
		loadingView.stopLoading();
		adapter.notifyDataSetChanged();
		ViewUtils.setListViewHeightToContent(listView);
	}

	/** 加载数据 */
	@Override
	protected void loadData() {
		// Skips the request once notices are loaded. reset nulls notices, so a new stock passed to
		// setCodeInfo always triggers a fetch.
		if (stockInfo == null || notices == null) {
			AnnouncementRequest request = new AnnouncementRequest();
			request.setStockCode(stockInfo.getCode());
			request.setExchangeType(QuoteManager.getTool().getExchangeType(stockInfo));
			request.setStart("0");
			request.setOrderColumn("PUBL_DATETIME");
			request.setLimit("10");
			request.setOrderDir("DESC");
			HttpUtil.enqueueRequest(request, new ErrorHandlingCallback() {

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					if (response.isSuccessful()) {
						AnnouncementRequest result = new AnnouncementRequest(response.body());
						onNoticesLoaded(result);
					}
					super.onResponse(call, response);
				}
			});
		}
	}

	private void reset() {
		notices = null;
		stockInfo = null;
		adapter.setItems(null);
		sendMessage(1);
	}

	private void setMore(boolean more) {
		moreView.setVisibility(more ? View.VISIBLE : View.GONE);
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions index notices directly because the adapter holds the same list.
			InfoServiceData data = notices.get(position);
			Intent intent = new Intent(getContext(), PDFViewActivity.class);
			intent.putExtra("info", data);
			intent.putExtra("codeinfo", stockInfo);
			getContext().startActivity(intent);
		}
	};

	private OnClickListener moreClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getContext(), F10StockNoticeAppendActivity.class);
			intent.putExtra("codeinfo", stockInfo);
			getContext().startActivity(intent);
		}
	};

	/** 设置代码信息 */
	public void setCodeInfo(StockLite stock) {
		// reset must run before the assignment because it sets stockInfo to null.
		reset();
		stockInfo = stock;
		loadData();
	}
}
