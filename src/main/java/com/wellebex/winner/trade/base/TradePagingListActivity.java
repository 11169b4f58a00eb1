/*
 * Adds cursor paging to a trade list. Each request asks for one row more than pageCount and sends
 * the position_str of the last shown row. A response with more than pageCount rows has its extra
 * row removed and marks that a next page exists. Pages already seen are pushed on a stack so
 * loadPrevPage can redisplay them without a new request. Response handling, page loads and
 * back-paging all synchronize on one shared monitor.
 */
package com.wellebex.winner.trade.base;

import android.annotation.SuppressLint;
import android.os.Message;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.winner.trade.R;

import java.util.Stack;

public abstract class TradePagingListActivity extends AbstractTradeListActivity {

	// 第一页加载标志
	private boolean firstLoad = true;
	/**
	 * Empty array used only as the monitor shared by handleMessage2, loadPage and loadPrevPage.
	 */
	private byte[] lock = new byte[0];
	private boolean pagingEnabled;
	private ColumnIndexBusiness currentResult;
	/**
	 * Earlier pages in display order; loadPage pushes the page being left and loadPrevPage pops it
	 * back.
	 */
	private Stack<ColumnIndexBusiness> pendingPages;
	/**
	 * Cursor for the next request, taken from the position_str column of the last shown row; null
	 * means the first page.
	 */
	private String positionStr;

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		setupPaging();
	}

	/**
	 * 设置列表可以翻页
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void setupPaging() {
		// With paging configured, scroll, key and touch listeners are installed and the page stack
		// is created; otherwise the listeners are cleared and there is no stack.
		if (isPagingEnabled()) {
			pagingEnabled = true;
			pendingPages = new Stack<ColumnIndexBusiness>();
			getListView().setOnScrollListener(getScrollListener());
			getListView().setOnKeyListener(getKeyListener());
			getListView().setOnTouchListener(getTouchListener());
		} else {
			pagingEnabled = false;
			pendingPages = null;
			// 清空设置的listener
			getListView().setOnScrollListener(null);
			getListView().setOnKeyListener(null);
			getListView().setOnTouchListener(null);
		}
	}

	protected void setRequestParams(BizDataPacket dataPacket) {
		if (isPagingEnabled()) {
			// 设置本次请求期望返回的条数
			dataPacket.insertString("request_num", String.valueOf((pageCount + 1)));
			if (positionStr != null) {
				dataPacket.insertString("position_str", positionStr);
			} else {
				// An empty cursor asks the server for the first page.
				dataPacket.insertString("position_str", "");
			}
		}
	}

	@Override
	protected void handleMessage2(Message msg) {
		synchronized (lock) {
			INetworkEvent event = (INetworkEvent) msg.obj;
			// On an error code the dialog is dismissed and the error text is toasted; the current
			// list stays as it is.
			if (event.getReturnCode() != 0) {// 出错
				dismissProgressDialog();
				ToastUtil.showShortToast(event.getErrorInfo());
			} else {
				int funId = event.getFunctionId();
				byte[] result = event.getMessageBody();
				dismissProgressDialog();
				// Responses for any other function id are ignored apart from dismissing the
				// dialog.
				if (result != null && funId == functionId) {

					currentResult = new ColumnIndexBusiness(result);
					currentResult.setFunctionId(funId);
					if (currentResult == null || currentResult.getDataset() == null) {
						return;
					}
					// An empty page stops further paging and leaves the previously bound rows on
					// screen.
					if (currentResult.getRowCount() == 0) {
						pagingEnabled = false;
						ToastUtil.showShortToast(getString(R.string.hs_trade_has_no_record));
					} else {
						// Example with pageCount 20: 21 rows lose the last one, 20 are shown and
						// paging stays on; 15 rows are all shown and paging stops.
						if (currentResult.getRowCount() > pageCount && isPagingEnabled()) {
							// paging
							currentResult.deleteRow(currentResult.getRowCount() - 1);
							pagingEnabled = true;
						} else {
							// do not paging
							pagingEnabled = false;
						}
						fillHeader(currentResult);
						bindResponse(currentResult);
					}
					// setupPaging resets pagingEnabled from the configuration, so the value worked
					// out from this first response is saved and restored around it.
					if (firstLoad) {
						boolean hasMorePages = pagingEnabled;
						setupPaging();
						pagingEnabled = hasMorePages;
					}
					firstLoad = false;
				}
			}
		}
	}

	@Override
	protected void loadPage(short triggerId, int triggerType) {
		synchronized (lock) {
			// The page being left is stacked, and the cursor is read from its last row before the
			// next page is requested. After the row removal above, that row is the last one shown.
			if (pagingEnabled) {
				pendingPages.push(currentResult);
				currentResult.setIndex(currentResult.getRowCount() - 1);
				positionStr = currentResult.getString("position_str");
				requestData();
			}
		}
	}

	@Override
	protected void loadPrevPage(short triggerId, int triggerType) {
		synchronized (lock) {
			// Going back reuses the stacked page without a network request and turns paging on
			// again, since a later page is known to exist.
			if (pendingPages.size() > 0) {
				currentResult = pendingPages.pop();
				currentResult.setIndex(currentResult.getRowCount() - 1);
				positionStr = currentResult.getString("position_str");
				bindResponse(currentResult);
				pagingEnabled = true;
			}
		}
	}

}
