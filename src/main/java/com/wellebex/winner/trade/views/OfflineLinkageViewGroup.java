/*
 * Linkage view variant that overrides queryCode so only a six-character code sends a char query,
 * tracked by requestId2 and answered in networkHandler3. Matches go to CodeChangedListener instead
 * of the parent's listener, while the parent's watcher still clears the name and calls its own
 * listener's doClear for other lengths. Its clearOnUi calls only doClear and leaves the parent's
 * lastText alone.
 */
package com.wellebex.winner.trade.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.wellebex.armo.sdk.common.busi.trade2.StockCashInfo;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.factory.TradeRequests;

/**
 * 联动控件的另一种实现：输入的代码长度为6时才发出查询，只回调简单证券信息。
 */
public class OfflineLinkageViewGroup extends LinkageViewGroup {

	/**
	 * 控件状态监听器
	 */
	private CodeChangedListener codeChangedListener;

	public interface CodeChangedListener {
		/**
		 * 响应网络请求成功并正常返回的结果，其内容是查询的简单证券信息
		 * 
		 * @param code
		 *            股票代码 ，名称 ，委托值封装模型
		 * 
		 */
		void OnCodeChanged(StockCashInfo code);

		/**
		 * 数据清除相关的处理
		 */
		void doClear();
	}

	public OfflineLinkageViewGroup(Context context) {
		super(context);
	}

	public OfflineLinkageViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCodeChangedListener(CodeChangedListener stautsListener) {
		this.codeChangedListener = stautsListener;
	}

	/**
	 * Id of the latest six-character query; replies carrying other ids are dropped.
	 */
	private int requestId2;

	/**
	 * 处理联动查询结果，并响应所设置的联动查询结果的监听器
	 */
	private Handler networkHandler3 = new NetworkEventHandler() {

		@Override
		public void hsHandleMessage(Message msg) {
			INetworkEvent event = (INetworkEvent) msg.obj;
			final StockCashInfo stock = new StockCashInfo(
					event.getMessageBody());
			if (requestId2 != event.getEventId()) {
				return;
			}
			// The first row supplies the name; a blank name or exchange type clears the listener
			// and shows a no-such-code toast.
			if (stock.getRowCount() >= 1) {
				stock.setIndex(0);
				final String exchangeType = stock.getExchangeType();
				post(new Runnable() {
					@Override
					public void run() {
						nameView.setText(stock.getStockName());
						if (stock.getStockName().trim().length() > 0
								&& exchangeType.trim().length() > 0) {
							if (codeChangedListener != null) {
								codeChangedListener.OnCodeChanged(stock);
							}
						} else {
							clearOnUi(codeChangedListener);
							ToastUtil.showToastById(R.string.hs_trade_no_this_stock_code);
						}
					}
				});
			} else if (stock.getRowCount() <= 0) {
				clearOnUi(codeChangedListener);
				ToastUtil.showToastById(R.string.hs_trade_input_stock_code_unexist);
			}
		}

		@Override
		public void errorResult() {
			// A failed request also tells the listener to clear.
			clearOnUi(codeChangedListener);
		};
	};

	@Override
	protected void queryCode(CharSequence subSequence) {
		// 60000 sends nothing and 600000 sends a query; pendingCode and the parent's requestId
		// stay untouched.
		if (subSequence.length() == 6) {
			requestId2 = TradeRequests.sendCharQuery(subSequence,
					networkHandler3);
		}
	}

	private void clearOnUi(final CodeChangedListener listener) {
		post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.doClear();
				}
			}
		});
	}

}
