/*
 * Editable list for pledge and release entries. Each row's typed money amount is stored in
 * textMap. After one second without further typing, a repurchase entrust request is sent for that
 * row. The 7790 reply's entrust_amount is stored per row and shown as the share count. Request
 * parameters come from the setters and must be set before typing starts. messageHandler does the
 * debounce and networkHandler handles the replies. pendingPosition links a reply to its row.
 */
package com.wellebex.trade.other.stockrepurchase.item;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.margin.repo.RepurchaseEntrust;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.quote.widget.keyboard.MySoftKeyBoard;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.TextSizeListener;
import com.wellebex.winner.trade.model.LimitedInputWatcher;

import java.util.HashMap;

/**
 *	质押，解押输入列表
 */
public class RzEditAdapter extends TradeEditAdapter{
	
	/**
	 * Row of the most recently sent request; replies are stored under this position.
	 */
	private int pendingPosition;
	/**
	 * Position → share amount from the last reply; an error stores "".
	 */
	private HashMap<Integer, String> entrustAmounts = new HashMap<Integer, String>();
	
	/**
	 * Request parameters, copied into the request by requestEntrust under different field names:
	 * priceType goes to funderNo, bizType to entrustDate, marketCode to dateBack, priceMode to
	 * srpKindCode and entrustWay to srpKind.
	 */
	private String entrustWay;
	private String accountType;
	private String priceType;
	private String bizType;
	private String marketCode;
	private String priceMode;

	public RzEditAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new view is inflated each call, so each call also attaches new listeners.
		View ret = View.inflate(context, R.layout.winner_trade_edit_rz_item, null);
		final LinearLayout item = (LinearLayout) ret.findViewById(R.id.item);
		item.setTag(position);
		if (itemClickListener != null) {
			item.setOnClickListener(itemClickListener);
		}
		
		if(softKeyBoard == null){
			softKeyBoard = new MySoftKeyBoard(activity, 0);
			if(scrollView != null){
				softKeyBoard.init(scrollView);
			}
		}
		
		final EditText etPrice = (EditText) ret.findViewById(R.id.trade_option);
		softKeyBoard.addEditViewListener(etPrice);
		
		if (textMap.get(position) != null) {
			etPrice.setText(textMap.get(position));
		}
		
		if (dataSet != null) {
			dataSet.setIndex(position);
			TextView name = (TextView) ret.findViewById(R.id.name);
			TextView money = (TextView) ret.findViewById(R.id.money);

			name.setText(dataSet.getString("stock_name"));

			money.setText(dataSet.getString(getMoneyFieldKey()));
		}
		
		TextView amount = (TextView) ret.findViewById(R.id.amount);
		if (entrustAmounts.get(position) != null) {
			// The amount is shown with the 股 suffix. After a failed request the stored "" shows
			// only the suffix.
			amount.setText(entrustAmounts.get(position) + "股");
		}

		// Restores focus to the row last focused, since redraws re-create every field.
		if (position == focusedPosition) {
			etPrice.requestFocus();
		}
		LimitedInputWatcher watcher = new LimitedInputWatcher(4,12);
		watcher.setSizeListener(new TextSizeListener() {

			@Override
			public void handler(CharSequence s) {
				// Non-numeric text is ignored, so no request is scheduled for it.
				if(!TextUtils.isEmpty(s)){
					try{
						Double.valueOf(s.toString());
					}catch(Exception e){
						return;
					}
				}
				
				
				dataSet.setIndex(position);
				// Text is stored only when the row's money field is nonzero. Double.valueOf throws
				// if that field is not numeric.
				double value = Double.valueOf(dataSet.getString(getMoneyFieldKey()));
				if(value != 0){
					textMap.put(position, s.toString());
				}
				if (listener != null) {
					listener.onTextChange(textMap);
				}

				// Debounce: each change cancels this row's pending message and schedules a new
				// one, whose what is the position and obj the text. Only the last text within one
				// second triggers a request.
				if (messageHandler.hasMessages(position)) {
					messageHandler.removeMessages(position);
				}
				messageHandler.sendMessageDelayed(messageHandler.obtainMessage(position, s.toString()), 1000);
			}
		});
		
		etPrice.addTextChangedListener(watcher);

		etPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// When a blank field gains focus for a different row, it is prefilled with the
				// row's money value. This fires the watcher, which schedules a request.
				if (hasFocus) {
					if (CommonUtils.isBlank(etPrice.getText().toString()) && 
							focusedPosition != position) {
						dataSet.setIndex(position);
						etPrice.setText(dataSet.getString(getMoneyFieldKey()));
					}
				}
				if(hasFocus){
					focusedPosition = position;
				}
			}
		});
		return ret;
	}
	
	/**
	 * Records the position before sending so that the reply handlers know which row to update.
	 */
	private void requestEntrust(int position, String value) {
		dataSet.setIndex(position);
		pendingPosition = position;
		RepurchaseEntrust request = new RepurchaseEntrust();
		request.setExchangeType(dataSet.getString("exchange_type"));
		request.setStockAccount(ConfigManager2.getInstance().getSessionManager().getCurrentSession().getHolderAccount(accountType, 0));
		request.setStockCode(dataSet.getString("stock_code"));
		request.setFunderNo(priceType);
		request.setEntrustBalance(value);
		request.setEntrustDate(bizType);
		request.setDateBack(marketCode);
		request.setJoinContractId("");
		request.setSrpKindCode(priceMode);
		request.setSrpKind(entrustWay);
		TradeRequests.sendDefault(request, networkHandler);
	}
	
	/**
	 * Uses the default Handler constructor, so messages run on the looper of the thread that
	 * created the adapter.
	 */
	private Handler messageHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			// Runs after the base dispatch, so every delayed message becomes exactly one entrust
			// request.
			requestEntrust(msg.what, (String) msg.obj);
		}

	};

	private Handler networkHandler = new NetworkEventHandler() {

		@Override
		protected void netWorkError(INetworkEvent event) {
			// On a 7790 failure the pending row's amount is blanked and the list redrawn.
			if (event.getFunctionId() == 7790) {
				entrustAmounts.put(pendingPosition, "");
				notifyDataSetChanged();
			}
		}

		@Override
		public void hsHandleMessage(Message msg) {
			// Messages without an INetworkEvent, or with another function ID, are ignored.
			if(msg != null && msg.obj != null && msg.obj instanceof INetworkEvent){
				INetworkEvent event = INetworkEvent.class.cast(msg.obj);
				if (event.getFunctionId() == 7790) {
					RepurchaseEntrust entrust = new RepurchaseEntrust(event.getMessageBody());
					entrustAmounts.put(pendingPosition, entrust.getString("entrust_amount"));
					notifyDataSetChanged();
				}
			}
			
		}

		@Override
		public void errorResult() {
			
		}
	};
	
	public void setEntrustWay(String entrustWay) {
		this.entrustWay = entrustWay;
	}
	
	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}
	
	public void setPriceType(String priceType) {
		this.priceType = priceType;
	}

	public void setBizType(String bizType) {
		this.bizType = bizType;
	}

	public void setMarketCode(String marketCode) {
		this.marketCode = marketCode;
	}
	
	public void setPriceMode(String priceMode) {
		this.priceMode = priceMode;
	}
	
	
}
