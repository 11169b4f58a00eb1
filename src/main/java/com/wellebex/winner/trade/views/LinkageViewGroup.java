/*
 * Links a stock-code box to a name field: watcher callbacks send queries through queryCode, which
 * stores requestId, and networkHandler drops any reply whose event id is not that latest
 * requestId. A reply with function id 217 does one of three things: several rows fill an
 * autocomplete dropdown, one row shows the name and notifies the listener, and no rows resend the
 * pending code as a char query. A reply with function id 6304 shows the first row's name, or
 * clears the listener state and toasts. Dropdown clicks read the stockResult stored by the 217
 * branch.
 */
package com.wellebex.winner.trade.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.quote.StockInfo;
import com.wellebex.armo.sdk.common.busi.macs.ExchangeStockQuery;
import com.wellebex.armo.sdk.common.busi.trade2.StockCashInfo;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.adapter.TradeCodeTipAdapter;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.TextSizeListener;
import com.wellebex.winner.trade.model.LimitedInputWatcher;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.util.HashMap;

/**
 * 联动控件封装:由代码编辑框和名称文本域组成，请求返回后立即显示股票名称。
 * 有多只股票的代码与输入的代码字符串匹配时,数据项会自动以下拉框的形式展示给用户选择。
 * 
 */
public class LinkageViewGroup extends LinearLayout {

	private TextView codeLabel;
	private TextView nameLabel;
	private AutoCompleteTextView codeEditText;
	/**
	 * Package-private so the subclass's own reply handler can set the name.
	 */
	TextView nameView;

	/**
	 * 代码长度
	 */
	private int codeLength = 6;

	/**
	 * 控件状态监听器
	 */
	private StatusChangedListener statusListener;

	public interface StatusChangedListener {
		/**
		 * 响应网络请求成功并正常返回的结果，其内容是查询的简单证券信息
		 * 
		 * @param code
		 *            股票代码 ，名称 ，委托值封装模型
		 * 
		 */
		void OnCodeChanged(StockCashInfo code);

		/**
		 * 响应网络请求成功并正常返回的结果，其内容是查询的交易证券信息
		 * 
		 * @param stockResult
		 *            交易证券信息封装模型
		 * 
		 */
		void OnCodeChanged(ExchangeStockQuery stockResult);

		/**
		 * 数据清除相关的处理
		 */
		void doClear();
	}

	public LinkageViewGroup(Context context) {
		super(context);
		initLayout(context);
	}

	public LinkageViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
	}

	public void setCodeLabel(String lable) {
		codeLabel.setText(lable);
	}

	public void setStatusChangedListener(StatusChangedListener listener) {
		this.statusListener = listener;
	}

	public void setNameLabel(String lable) {
		nameLabel.setText(lable);
	}

	public void setNameText(String text) {
		nameView.setText(text);
	}

	public AutoCompleteTextView getEditText() {
		return codeEditText;
	}

	public String getName() {
		return nameView.getText().toString();
	}

	private void bindViews() {
		codeEditText = (AutoCompleteTextView) findViewById(R.id.code_et);
		codeLabel = (TextView) findViewById(R.id.code_label);
		nameLabel = (TextView) findViewById(R.id.name_label);
		nameView = (TextView) findViewById(R.id.name_et);
		codeEditText.setThreshold(1);
		// 设置下拉框的最大高度为屏高的1/4
		codeEditText.setDropDownHeight(CommonUtils.getScreenHeight() / 4);
	}

	/**
	 * 清除输入框
	 * 
	 */
	public void clearText(boolean bClearCode) {
		if (bClearCode)
			codeEditText.setText("");
		nameView.setText("");
	}

	/**
	 * Any non-empty text passes, whatever its length; an empty box shows a tip dialog and returns
	 * false.
	 */
	public boolean validateCode() {
		if (TextUtils.isEmpty(codeEditText.getText())) {
			DialogHelper.showTipDialog(getContext(), ConfigManager2
					.getInstance().getContext()
					.getString(R.string.codeisnull));
			return false;
		}
		return true;
	}

	public String getCode() {
		return codeEditText.getText().toString();
	}

	public void setCode(String code) {
		codeEditText.setText(code);
	}

	/**
	 * Id of the latest request sent; a slow reply to an earlier keystroke carries an older id and
	 * is ignored.
	 */
	private int requestId;

	/**
	 * 处理联动查询结果，并响应所设置的联动查询结果的监听器
	 */
	private Handler networkHandler = new NetworkEventHandler() {
		@Override
		public void hsHandleMessage(Message msg) {
			INetworkEvent event = (INetworkEvent) msg.obj;
			if (requestId != event.getEventId()) {
				return;
			}
			if (event.getFunctionId() == 217) {
				stockResult = new ExchangeStockQuery(event.getMessageBody());
				stockResult.setIndex(0);
				String exchangeType = stockResult.getExchangeType();
				// With several matches no name is shown and no listener fires until the user picks
				// an item.
				if (stockResult.getRowCount() > 1) {
					codeEditText.setHeight(CommonUtils.getScreenHeight() / 4);
					fillSuggestions(stockResult);
					codeEditText.showDropDown();
				} else if (stockResult.getRowCount() == 1) {
					// 当返回的数据只有一条时，不展示提示项
					codeEditText.setHeight(0);
					codeEditText.dismissDropDown();
					codeEditText.setAdapter(null);
					// A blank name or exchange type in the single row means nothing is shown or
					// reported.
					if (stockResult.getStockName().trim().length() > 0
							&& exchangeType.trim().length() > 0) {
						nameView.setText(stockResult.getStockName());
						if (statusListener != null) {
							statusListener.OnCodeChanged(stockResult);
						}
					}
				} else if (stockResult.getRowCount() <= 0) {
					// No matches: a pending code is resent as a char query, and requestId is
					// replaced, so only that reply is handled afterwards.
					if (pendingCode != null) {
						requestId = TradeRequests.sendCharQuery(pendingCode, networkHandler);
					}
				}
				codeEditText
						.setSelection(codeEditText.getText().toString().length());
			} else if (event.getFunctionId() == 6304) {
				final StockCashInfo stock = new StockCashInfo(
						event.getMessageBody());
				if (stock.getRowCount() >= 1) {
					stock.setIndex(0);
					final String exchangeType = stock.getExchangeType();
					// Posted to the view's queue, so the name and listener update run there, not
					// inside this handler call.
					post(new Runnable() {
						@Override
						public void run() {
							nameView.setText(stock.getStockName());
							if (stock.getStockName().trim().length() > 0
									&& exchangeType.trim().length() > 0) {
								if (statusListener != null) {
									statusListener.OnCodeChanged(stock);
								}
							} else {
								clearOnUi(statusListener);
								ToastUtil.showShortToast("无此证券代码");
							}
						}
					});
				} else if (stock.getRowCount() <= 0) {
					// The listener is cleared and a toast shown, but the name field keeps whatever
					// it held.
					clearOnUi(statusListener);
					ToastUtil.showShortToast("输入的股票代码不存在！");
				}
			}
		}

		@Override
		public void errorResult() {
		}
	};
	/** 待查询的代码字符串 */
	private String pendingCode;
	/** 交易证券查询结果 */
	private ExchangeStockQuery stockResult;
	/** 上一次编辑框中的内容 */
	private String lastText;
	private boolean ignoreChange = false;

	/**
	 * Stores the code as pendingCode so an empty 217 reply can resend it; the offline subclass
	 * overrides this method.
	 */
	protected void queryCode(CharSequence subSequence) {
		pendingCode = subSequence.toString();
		requestId = TradeRequests.sendCapitalQuery(networkHandler, 4,
				pendingCode);
	}

	private void initLayout(Context context) {
		inflate(context, R.layout.linkage_view, this);
		bindViews();
		findViewById(R.id.clear_code_img).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!TextUtils.isEmpty(codeEditText.getText())) {
							codeEditText.setText("");
							nameView.setText("");
							if (statusListener != null) {
								statusListener.doClear();
								lastText = null;
							}
						}
					}
				});
		codeEditText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				codeEditText.setHeight(0);
				// The clicked position is used directly as the row index into stockResult.
				stockResult.setIndex(position);
				// Remembering the chosen text stops a later callback with the same text from
				// querying again.
				lastText = codeEditText.getText().toString();
				String exchangeType = stockResult.getExchangeType();
				if (stockResult.getStockName().trim().length() > 0
						&& exchangeType.trim().length() > 0) {
					codeEditText.dismissDropDown();
					nameView.setText(stockResult.getStockName());
					if (statusListener != null) {
						statusListener.OnCodeChanged(stockResult);
					}
				}
			}

		});
		LimitedInputWatcher watcher = new LimitedInputWatcher(10, 6);

		watcher.setSizeListener(new TextSizeListener() {
			@Override
			public void handler(CharSequence sequence) {
				// Reset on every callback and set again only when queryCode runs, so an empty
				// reply to an older query has nothing to resend.
				pendingCode = null;
				// Queries only when the text differs from lastText or lastText is null; typing 6,
				// 60, 600 queries each time, a repeated 600 does not.
				if (lastText == null || (lastText != null
						&& !codeEditText.getText().toString()
								.equals(lastText))) {
					lastText = codeEditText.getText().toString();
					queryCode(sequence);

				}
				// Any length other than codeLength (6) clears the name, resets lastText and
				// collapses suggestions; 60000 clears, 600000 keeps them. The query just sent for
				// such text still goes out, and its reply may reopen the dropdown.
				if (codeEditText.getText().length() != codeLength) {
					nameView.setText("");
					lastText = null;
					if (statusListener != null) {
						statusListener.doClear();
					}
					codeEditText.setHeight(0);
					codeEditText.dismissDropDown();
					codeEditText.setAdapter(null);
				}

			}
		});
		codeEditText.addTextChangedListener(watcher);
	}

	/**
	 * Resets lastText and calls doClear on the view's queue; the name field is left alone.
	 */
	private void clearOnUi(final StatusChangedListener listener) {
		post(new Runnable() {
			@Override
			public void run() {
				lastText = null;
				if (listener != null) {
					listener.doClear();
				}
			}
		});
	}

	/**
	 * 填充查询结果
	 * 
	 * @param stockResult
	 */
	private void fillSuggestions(ExchangeStockQuery stockResult) {
		// Builds one code-formattedName string per row and a map from code to StockInfo; rows
		// sharing a code keep only the last entry in the map, yet each still gets a string. The
		// array size comes from getRowCount, so moveNext must yield exactly that many rows.
		int size = stockResult.getRowCount();
		HashMap<String, StockInfo> quoteInfomapNew = new HashMap<String, StockInfo>(
				size);
		String[] infos = new String[size];
		int index2 = 0;

		stockResult.beforeFirst();
		while (stockResult.moveNext()) {
			StockInfo info = new StockInfo(stockResult.getStockCode(),
					(short) stockResult.getStockTypeValue());
			info.setStockName(stockResult.getStockName());

			quoteInfomapNew.put(info.getCode(), info);
			infos[index2] = stockResult.getStockCode()
					+ "-"
					+ CommonUtils
							.formatQuoteName(stockResult);

			index2++;
		}

		TradeCodeTipAdapter suggestestionAdapter = new TradeCodeTipAdapter(getContext(),
				quoteInfomapNew, infos);
		// The adapter is filtered by the current text before it is attached.
		suggestestionAdapter.getFilter().filter(
				codeEditText.getText());
		codeEditText.setAdapter(suggestestionAdapter);
	}

}
