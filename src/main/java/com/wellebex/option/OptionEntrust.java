/*
 * Drives an options order-entry page. It builds four buy/sell and open/close buttons, loads a
 * contract list from network replies, and fills the price from quote data, falling back to a
 * counter query. It also asks for the enable amount shown on each button, then submits an order
 * directly, after a confirm dialog, or through a split-order screen. Replies arrive in handleEvent
 * by function id. Later calls read the current row of contractList, together with marketCode,
 * priceFormat and the four stored request ids. The T-report lists are shared between the
 * tab-change and price-push callbacks under lock.
 */
package com.wellebex.option;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.macs.MacsCodeQuery;
import com.wellebex.armo.sdk.common.busi.trade.option.OptionContractQuery;
import com.wellebex.armo.sdk.common.busi.trade.option.OptionEnableAmountQuery;
import com.wellebex.armo.sdk.common.busi.trade.option.OptionEntrustPacket;
import com.wellebex.armo.sdk.common.busi.trade.option.OptionPriceQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.option.splitbill.OptionSplitEntrustObject;
import com.wellebex.option.splitbill.SplitBillConfig;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.quote.base.push.AutoPushUtil;
import com.wellebex.quote.base.push.OnQuotePushListener;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.ITradeEntrust;
import com.wellebex.winner.trade.model.Action;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.model.ReportGroups;
import com.wellebex.winner.trade.model.TReportItem;
import com.wellebex.winner.trade.tradepage.EntrustBusiness;
import com.wellebex.winner.trade.tradepage.WinnerTradeEntrustPage;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Entrust business for options. Page actions come in through onEntrustViewAction, and server
 * replies come in through handleEvent, keyed by function id.
 */
public class OptionEntrust extends EntrustBusiness implements ITradeEntrust {

	/**
	 * Set in onCreateEntrustMain; it stays null until then, so the code-type reply only pushes
	 * optionCode into the view once this exists.
	 */
	private OptionEntrustView optionView;
	/**
	 * Stored by setOptionCode and written into the view only after the next code-type reply
	 * (function 217).
	 */
	private String optionCode;
	

	public OptionEntrust(WinnerTradeEntrustPage context) {
		super(context);
	}

	/**
	 * Guards tReportItems and tReportItemsExtra, which the tab-change listener swaps and
	 * setTNewPrices walks.
	 */
	private Object lock = new Object();
	
	/**
	 * Four button views created on VIEW_INIT. Indices 0 to 3 are fixed by creation order, and the
	 * covered listener, the 9110 reply, clear() and the success path all address them by index, so
	 * VIEW_INIT must have run first.
	 */
	private View[] entrustButtons;
	
	@Override
	public void onEntrustViewAction(Action action) {
		// VIEW_INIT builds the buttons once. QUERY_CODE looks up the typed code. QUERY_CONTRACT
		// finds the typed contract in the loaded list and requests its quote.
		if (action == Action.VIEW_INIT) {
			
			getEntrustPage().getCheckBox(Label.covered).setOnCheckedChangeListener(coveredListener);
			getEntrustPage().getSpinner(Label.prop).setOnItemSelectedListener(spinnerListener);
			// The page's standard submit buttons are hidden because the four custom buttons below
			// replace them.
			getEntrustPage().hideSubmit();
			getEntrustPage().hideSubmitEx();
			
			// Width 0 with weight 1 makes the buttons share the row equally. Only the first gets a
			// zero left margin.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, CommonUtils.dpToPx(44.0F), 1.0f);
			param.setMargins(CommonUtils.dpToPx(0.0F), 0, 0, 0);
			
			LinearLayout ll = (LinearLayout) getEntrustPage().findViewById(R.id.trade_buttons);

			// The order here must match the index-based code elsewhere: 0 buy-open, 1 sell-close,
			// 2 sell-open, 3 buy-close.
			entrustButtons = new View[4];
			
			
			// The tag is split on "-" at submit time, so "1-O" becomes entrustBs "1" and entrustOc
			// "O".
			entrustButtons[0] = createButton(param, "买入开仓", "1-O", R.drawable.btn_round_corner_c4011d);
			
			//左右间距
			param = new LinearLayout.LayoutParams(0, CommonUtils.dpToPx(44.0F), 1.0f);
			// One LayoutParams object with a 7dp left margin is reused for the remaining three
			// buttons to space them apart.
			param.setMargins(CommonUtils.dpToPx(7.0F), 0, 0, 0);
			
			entrustButtons[1] = createButton(param, "卖出平仓", "2-C", R.drawable.btn_round_corner_55a2f5);
			
			entrustButtons[2] = createButton(param, "卖出开仓", "2-O", R.drawable.btn_round_corner_068319);
			
			entrustButtons[3] = createButton(param, "买入平仓", "1-C", R.drawable.btn_round_corner_55a2f5);
			
			for (View view : entrustButtons) {
				ll.addView(view);
			}
			
		} else if (action == Action.QUERY_CODE) {
			// Sends the typed code text, with getHandler() as the reply target.
			TradeRequests.sendD(getEntrustPage().getView(Label.code).getText().toString()
					, "", getHandler());
		} else if (action == Action.QUERY_CONTRACT) {
			String contract = getEntrustPage().getValue(Label.contract);
			// Does nothing until a contract list has been loaded and a contract has been typed.
			if (contractList == null || TextUtils.isEmpty(contract)) {
				return;
			}
			// Linear scan from the start. On a match the cursor stays on that row, which later
			// getOptionCode and getExchangeType calls read.
			contractList.beforeFirst();
			while (contractList.moveNext()) {
				
				if (contract.equals(contractList.getOptionCode())) {
					
					getEntrustPage().setValue(Label.name, contractList.getOptionName());
					
					// Uses marketCode as set by the last code-type reply, or 0 if none has arrived
					// yet.
					requestQuote(new CodeInfo(contractList.getOptionCode(), marketCode));
					
					break;
				}
			}
		}
	}

	/**
	 * 查询合约行情
	 */
	private void requestQuote(CodeInfo info) {
		
		// Requests four quote fields for the contract; realtimeResponse handles the answer and
		// fills the price.
		TradeRequests.sendQuoteField4(info
				, new int[]{49, 2, 77, 46}
				, realtimeResponse);
	}
	
	/**
	 * 创建按钮的View
	 */
	private View createButton(LinearLayout.LayoutParams p, String text, String tag, int backgroundDrawableId) {
		// The view is inflated with no parent, so its layout params are set explicitly below.
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout view = (LinearLayout) inflater.inflate(R.layout.trade_option_button_view, null);
		
		// Carries the "bs-oc" code that submitListener and splitSubmit split on "-".
		view.setTag(tag);
		
		view.setLayoutParams(p);
		
		view.setOnClickListener(submitListener);
		
		view.setBackgroundResource(backgroundDrawableId);
		
		// The enable-amount text stays hidden until a matching 9110 reply shows it.
		view.findViewById(R.id.enable_amount).setVisibility(View.GONE);
		
		((TextView)view.findViewById(R.id.btn_name)).setText(text);
		
		return view;
	}

	@Override
	public boolean checkEtcContract() {
		// Always false here; this business never asks for the check.
		return false;
	}

	/**
	 * Checked disables buttons 0 and 1 and relabels 2 and 3 as covered open and covered close.
	 * Both branches re-query amounts because queryEnableAmount reads the checkbox to build the
	 * covered flag.
	 */
	private CompoundButton.OnCheckedChangeListener coveredListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked) {
				//禁用前两个按钮
				entrustButtons[0].setEnabled(false);
				entrustButtons[1].setEnabled(false);
				
				((TextView)entrustButtons[2].findViewById(R.id.btn_name)).setText("备兑开仓");
				((TextView)entrustButtons[3].findViewById(R.id.btn_name)).setText("备兑平仓");
				
				queryEnableAmount(getEntrustPage().getValue(Label.price));
			} else {
				//启用前两个按钮
				entrustButtons[0].setEnabled(true);
				entrustButtons[1].setEnabled(true);

				((TextView)entrustButtons[2].findViewById(R.id.btn_name)).setText("卖出开仓");
				((TextView)entrustButtons[3].findViewById(R.id.btn_name)).setText("买入平仓");

				queryEnableAmount(getEntrustPage().getValue(Label.price));
			}
		}
	};
	
	
	/**
	 * One listener serves both spinners and tells them apart by identity against the page's
	 * contract and prop spinners.
	 */
	private AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int index,
				long arg3) {
			if (parent == getEntrustPage().getSpinner(Label.contract)) {
				// Moves the cursor to the picked row, so the spinner's item order must match the
				// contract list's row order.
				contractList.setIndex(index);
				
				getEntrustPage().setValue(Label.name, contractList.getOptionName());
				
				requestQuote(new CodeInfo(contractList.getOptionCode(), marketCode));
			} else if (parent == getEntrustPage().getSpinner(Label.prop)) {

				// Positions 0 and 1 are the two limit types in both prop lists, so the price stays
				// editable. From 2 up the types are market-priced and the field is locked.
				getEntrustPage().getView(Label.price).setEnabled(parent.getSelectedItemPosition() < 2);
				
				((OptionEntrustView)getEntrustPage().getEntrustMainView()).getSplitBillView().setMaxMode(
						parent.getSelectedItemPosition() < 2); // limit orders use the primary (default) limits
				
				// For a market type the price field shows the type's label; for example, position
				// 2 of the default list puts "市价即时成交剩余撤单" there. That label then goes to
				// queryEnableAmount as the price.
				if (parent.getSelectedItemPosition() >= 2) {
					getEntrustPage().getView(Label.price).setText(parent.getSelectedItem().toString());
					if (!CommonUtils.isEmpty(getEntrustPage().getValue(Label.contract))) {
						queryEnableAmount(getEntrustPage().getValue(Label.price));
					}
				} else {
					// Going back to a limit type re-requests the contract quote and clears the
					// field now. The quote reply fills the price later through setPrice's posted
					// runnable.
					onEntrustViewAction(Action.QUERY_CONTRACT);
					getEntrustPage().getView(Label.price).setText("");
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};
	
	/**
	 * Picks the first non-zero price in the order: latest, open, previous settlement. For example,
	 * latest 0 and open 0.152 give the open price formatted by priceFormat. If all three are zero,
	 * it asks the counter instead.
	 */
	private IQuoteResponse<Realtime> realtimeResponse = new IQuoteResponse<Realtime>() {
		
		@Override
		public void onResponse(QuoteResult<Realtime> result) {

			// A non-zero error number leaves the price untouched.
			if (result.getErrorNo() != 0) {
				return;
			}
			
			Realtime realtime = result.getData();

			// Kept in a field because the 395 reply uses it to format a zero price when no price
			// is usable.
			priceFormat = QuoteManager.getTool().getDecimalFormat(realtime);
			
			if (! CommonUtils.isNearZero(realtime.getNewPrice())) {
				setPrice(priceFormat.format(realtime.getNewPrice()));
			} else if (! CommonUtils.isNearZero(realtime.getOpenPrice())) {
				setPrice(priceFormat.format(realtime.getOpenPrice()));
			} else if (! CommonUtils.isNearZero(realtime.getPrevSettlementPrice())) {
				setPrice(priceFormat.format(realtime.getPrevSettlementPrice()));
			} else {
				//行情无价格时向柜台查询
				TradeRequests.sendOptionQuoteQuery(contractList.getExchangeType(), getEntrustPage().getValue(Label.contract)
						, getHandler());
			}
		}
		
	};

	/**
	 * For market types the confirm dialog shows the prop label in place of the locked price field.
	 */
	@Override
	public ArrayList<ListDialogItem> getEntrustConfirmMsg() {
		Label priceLabel = Label.price;
		if (getEntrustPage().getSpinner(Label.prop).getSelectedItemPosition() >= 2) {
			priceLabel = Label.prop;
		}
		return getEntrustPage().getEntrustConfirmMsg(
				new Label[] {Label.code, Label.contract, Label.name, priceLabel, Label.amount});
	}

	@Override
	public String getListParam() {
		// No list parameter for this business.
		return null;
	}

	@Override
	public BizDataPacket onListQuery() {
		// No list query for this business.
		return null;
	}

	/**
	 * Cursor-style contract result from the 9100 reply. Its current row serves as the selected
	 * contract for quotes, amounts, submits and the T report.
	 */
	private OptionContractQuery contractList;
	//市场代码
	private int marketCode = 0;
	@Override
	public void handleEvent(INetworkEvent event) {
		// Replies are dispatched on function id; unlisted ids are ignored.
		switch (event.getFunctionId()) {
		case 9110:
			// Each reply is matched to a button by the event id stored when the request was sent.
			// A reply whose id matches none of the four stored ids is dropped, so answers to
			// overwritten requests do not land on a button.
			OptionEnableAmountQuery h3Query = new OptionEnableAmountQuery(event.getMessageBody());
			if (reqIdOpenA == event.getEventId()) {
				entrustButtons[0].findViewById(R.id.enable_amount).setVisibility(View.VISIBLE);
				((TextView)entrustButtons[0].findViewById(R.id.enable_amount))
						.setText(h3Query.getEnableAmount());
			} else if (reqIdCloseA == event.getEventId()) {
				entrustButtons[1].findViewById(R.id.enable_amount).setVisibility(View.VISIBLE);
				((TextView)entrustButtons[1].findViewById(R.id.enable_amount))
						.setText(h3Query.getEnableAmount());
			} else if (reqIdOpenB == event.getEventId()) {
				entrustButtons[2].findViewById(R.id.enable_amount).setVisibility(View.VISIBLE);
				((TextView)entrustButtons[2].findViewById(R.id.enable_amount))
						.setText(h3Query.getEnableAmount());
			} else if (reqIdCloseB == event.getEventId()) {
				entrustButtons[3].findViewById(R.id.enable_amount).setVisibility(View.VISIBLE);
				((TextView)entrustButtons[3].findViewById(R.id.enable_amount))
						.setText(h3Query.getEnableAmount());
			}
			break;
		case 395:

			// Counter price reply. It only fills the price while a limit type is selected.
			OptionPriceQuery dquery = new OptionPriceQuery(event.getMessageBody());
			
			if (getEntrustPage().getSpinner(Label.prop).getSelectedItemPosition() < 2) {
				// Same fallback order as realtimeResponse. setPrice returns false on zero or
				// unparsable text, so the next candidate is tried. If all fail, the price becomes
				// priceFormat's rendering of 0.
				if (!setPrice(dquery.getNewPrice())) {
					if (!setPrice(dquery.getOpenPrice())) {
						if (!setPrice(dquery.getPreSettlementPrice())) {
							getEntrustPage().setValue(Label.price, priceFormat.format(0L));
						}
					}
				}
			}
			
			break;
		case 217:
			MacsCodeQuery query = new MacsCodeQuery(event.getMessageBody());
			
			try {
				// A failing or zero code type falls back to 28930 just below.
				marketCode = (int) query.getCodeType();
			} catch (Exception e) {
				LogUtils2.error("HSEXCEPTION", e.getMessage());
				marketCode = 0;
			}

			if (marketCode == 0) {
				marketCode = 28930;
			}
			// The handler rebuilds the T report from every contract row. It reads contractList, so
			// a 9100 reply must already have set it.
			handler.sendEmptyMessage(1);
			
			if (optionView != null) {
				// Posted so the view is updated on the handler's thread.
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						optionView.setOptionCodeValue(optionCode);
						
					}
				});
			}
			
			break;
		case 9100:
			//查询期权合约，获取期权合约列表
			contractList = new OptionContractQuery(event.getMessageBody());
			// An empty list leaves the spinner adapter, split config and T-report request
			// untouched.
			if (contractList.getRowCount() > 0) {
				//按市场绑定委托属性Adapter
				getHandler().post(new Runnable() {
					
					@Override
					public void run() {
						
						// Exchange type "2" gets the seven-entry covered list, and any other type
						// gets the five-entry default. getPropStr must map positions with the same
						// split.
						if (contractList.getExchangeType().equals("2")) {
							ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
									android.R.layout.simple_spinner_item, propNamesCovered);
							adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							getEntrustPage().setSpinnerAdapter(Label.prop, adapter);
						} else {
							ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
									android.R.layout.simple_spinner_item, propNamesDefault);
							adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							getEntrustPage().setSpinnerAdapter(Label.prop, adapter);
						}
						
					}
				});
				
				//设置拆单配置信息
				SplitBillConfig config = new SplitBillConfig(
						contractList.getLimitHighAmount(), contractList.getLimitLowAmount(),
						contractList.getMarketHighAmount(), contractList.getMarketLowAmount());
				((OptionEntrustView) getEntrustPage().getEntrustMainView()).getSplitBillView().setConfig(config);
				// Sent with the current row's option code.
				TradeRequests.sendC4(getHandler(), 4, contractList.getOptionCode());
			}
			break;
		case 9111://委托提示
			OptionEntrustPacket ghenerate = new OptionEntrustPacket(event.getMessageBody());
			// With entrust number "123" the message reads the success text, ". ", then the number
			// label and 123. An empty number leaves only the success text and ". ".
			String tips = ghenerate.getEntrustNo();
			
			//提示委托成功
			tips = String.format(getContext().getString(R.string.hs_top_commend) + ". %s",
					TextUtils.isEmpty(tips) ? "" : getContext().getString(R.string.hs_top_commend_num) + tips);
			DialogHelper.showMessage(getContext(), tips);
			
			//清空输入信息
			getEntrustPage().onSubmitEx();
			entrustButtons[0].findViewById(R.id.enable_amount).setVisibility(View.GONE);
			entrustButtons[1].findViewById(R.id.enable_amount).setVisibility(View.GONE);
			entrustButtons[2].findViewById(R.id.enable_amount).setVisibility(View.GONE);
			entrustButtons[3].findViewById(R.id.enable_amount).setVisibility(View.GONE);
			
			break;
		}
	}
	
	@Override
	public void onSubmit() {
	}

	/**
	 * Returns false for unparsable or near-zero text so callers can try the next price. On success
	 * it queries amounts with the float form (for example "0.152" for input "0.1520") while the
	 * field shows the original string.
	 */
	private boolean setPrice(String price) {
		float value = 0.0f;
		try {
			value = Float.parseFloat(price);
		} catch (Exception e) {
			value = 0.0f;
		}
		if (CommonUtils.isNearZero(value)) {
			return false;
		}

		queryEnableAmount(String.valueOf(value));
		getHandler().post( new Runnable() {

			@Override
			public void run() {
				// The type is checked again when the runnable runs, so a switch to a market type
				// in the meantime keeps the label.
				if (getEntrustPage().getSpinner(Label.prop).getSelectedItemPosition() < 2) {
					getEntrustPage().setValue(Label.price, price);
				}
			}
		});
		return true;
	}
	
	
	/**
	 * Stays null until the first successful realtimeResponse.
	 */
	private DecimalFormat priceFormat;
	/**
	 * Positions map in getPropStr's non-"2" branch: 0 gives "0", 1 "OPA", 2 "OPB", 3 "OPC", 4
	 * "OPD".
	 */
	private final String[] propNamesDefault = new String[] {
			"限价",
			"限价即时全部成交否则撤单",
			"市价即时成交剩余撤单",
			"市价即时全部成交否则撤单",
			"市价剩余转限价"
	};
	
	/**
	 * Positions map in getPropStr's "2" branch: 0 gives "0", 1 "OPA", then 2 to 6 give "Q", "S",
	 * "T", "U", "V".
	 */
	private final String[] propNamesCovered = new String[] {
			"限价",
			"限价即时全部成交否则撤单",
			"对方最优价格",
			"本方最优价格",
			"即时成交剩余撤销",
			"五档即成剩余撤销",
			"全额成交或撤销",
	};

	/**
	 * Handler(Callback) binds to the looper of the thread that builds this object. The callback
	 * ignores the message code, walks all contract rows into ReportGroups tagged with marketCode,
	 * and hands them to the T-report view.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            ReportGroups groups = new ReportGroups();
            contractList.beforeFirst();
            while (contractList.moveNext()) {
                groups.addItem(contractList.getStockCode(),
                        contractList.getExerciseDate(),
                        contractList.getExercisePrice(),
                        contractList.getOptionName(),
                        contractList.getOptionCode(),
                        marketCode);
            }
			((TradeTReportView)getEntrustPage().getLinearLayout(Label.treport)).setTReportModel(groups);

            return false;
        }
    });

	/**
	 * -1 until the first query. Each query overwrites the ids it sends, and the 9110 reply looks
	 * them up.
	 */
	private int reqIdOpenA = -1;
	private int reqIdCloseA = -1;
	private int reqIdOpenB = -1;
	private int reqIdCloseB = -1;
	/**
	 * 查询可委托数量
	 */
	private void queryEnableAmount(String price) {
		if (contractList == null) {
			return;
		}
		if (CommonUtils.isEmpty(price)) {
			return;
		}
		
		ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();

		String marketId = contractList.getExchangeType();
		// Despite its name, this holds the entrust prop code from getPropStr.
		String exchangeType = getPropStr(marketId, getEntrustPage().getSpinner(Label.prop).getSelectedItemPosition());

		String coveredFlag = getEntrustPage().getCheckBox(Label.covered).isChecked() ? "1" : "0";
		// This local shadows the int field and holds the exchange type string.
		String marketCode = contractList.getExchangeType();
		String fundAcount = session.getHolderAccount(marketCode, 0);
		String coveredEx = "";
		if (coveredFlag.equals("0")) {
			if (ConfigManager2.getInstance().getPreferences().getString("counter_type").equals("2")) {
				
			} else {
				coveredEx = coveredFlag;
			}
		} else {
			coveredEx = coveredFlag;
		}
		
		if (coveredEx.equals("0") || coveredEx.equals("")) {
			reqIdOpenA = TradeRequests.sendFReturnInt(contractList.getOptionCode(), price, exchangeType, "O", coveredEx, "1", marketCode, fundAcount, "", getHandler());
			reqIdCloseA = TradeRequests.sendFReturnInt(contractList.getOptionCode(), price, exchangeType, "C", coveredEx, "2", marketCode, fundAcount, "", getHandler());
		}
		
		reqIdOpenB = TradeRequests.sendFReturnInt(contractList.getOptionCode(), price, exchangeType, "O", coveredEx, "2", marketCode, fundAcount, "", getHandler());
		reqIdCloseB = TradeRequests.sendFReturnInt(contractList.getOptionCode(), price, exchangeType, "C", coveredEx, "1", marketCode, fundAcount, "", getHandler());
	}
	
	/**
	 * Puts the cursor back on the typed contract if it has moved, then sends the order. Here
	 * exchangeType holds the holder account, and the covered flag follows the same counter_type
	 * rule as queryEnableAmount.
	 */
	private void submit(String entrustBs, String entrustOc) {
		final String contract = getEntrustPage().getValue(Label.contract);
		if (contractList == null) {
			ToastUtil.showShortToast(getContext().getString(R.string.hs_top_input_true_stock));
			return;
		}
		if (!contractList.getOptionCode().equals(contract)) {
			contractList.beforeFirst();
			while (contractList.moveNext()) {
				
				if (contractList.getOptionCode().equals(contract)) {
					break;
				}
			}
		}
		String marketId = contractList.getExchangeType();
		ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		String exchangeType = session.getHolderAccount(marketId, 0);
		
		String price = getEntrustPage().getValue(Label.price);
		String amount = getEntrustPage().getValue(Label.amount);
		
		String coveredFlag = getEntrustPage().getCheckBox(Label.covered).isChecked() ? "1" : "0";
		String coveredEx = "";
		if (coveredFlag.equals("0")) {
			if (ConfigManager2.getInstance().getPreferences().getString("counter_type").equals("2")) {
				
			} else {
				coveredEx = coveredFlag;
			}
		} else {
			coveredEx = coveredFlag;
		}
		
		TradeRequests.sendG10(marketId, exchangeType, contract, amount, price, entrustBs, entrustOc
				, coveredEx, getPropStr(marketId, getEntrustPage().getSpinner(Label.prop).getSelectedItemPosition()), coveredEx, getHandler());
	}

	/**
	 * Same contract lookup as submit. It packs the order and the split amounts into
	 * OptionSplitEntrustObject and opens the split-order screen, which then owns placing the
	 * pieces.
	 */
	private void splitSubmit(View submitView, ArrayList<Integer> splitAmountList) {
		final String contract = getEntrustPage().getValue(Label.contract);
		if (contractList == null) {
			ToastUtil.showShortToast(getContext().getString(R.string.hs_top_input_true_stock));
			return;
		}
		if (!contractList.getOptionCode().equals(contract)) {
			contractList.beforeFirst();
			while (contractList.moveNext()) {

				if (contractList.getOptionCode().equals(contract)) {
					break;
				}
			}
		}
		String marketId = contractList.getExchangeType();
		ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		String exchangeType = session.getHolderAccount(marketId, 0);

		String amount = getEntrustPage().getValue(Label.amount);
		
		String price = getEntrustPage().getValue(Label.price);
		String[] opCode = submitView.getTag().toString().split("-");
		String entrustBs = opCode[0];
		String entrustOc = opCode[1];
		
		// Unlike submit, this flag is "1" or "" and ignores counter_type.
		String coveredFlag = getEntrustPage().getCheckBox(Label.covered).isChecked() ? "1" : "";
		int propIndex = getEntrustPage().getSpinner(Label.prop).getSelectedItemPosition();
		String prop = getPropStr(marketId, propIndex);
		
		OptionSplitEntrustObject splitEntrustObject = new OptionSplitEntrustObject();
		splitEntrustObject.setExchangeType(marketId);
		splitEntrustObject.setOptionAccount(exchangeType);
		splitEntrustObject.setOptionCode(contract);
		splitEntrustObject.setEntrustAmount(amount);
		// Market types (position above 1) pass the fixed text "市价" instead of the locked price
		// field.
		splitEntrustObject.setEntrustPrice(propIndex > 1 ? "市价" : price);
		splitEntrustObject.setEntrustBs(entrustBs);
		splitEntrustObject.setEntrustOc(entrustOc);
		splitEntrustObject.setCoveredFlag(coveredFlag);
		splitEntrustObject.setEntrustProp(prop);
		splitEntrustObject.setEntrustBsOcName(((TextView)submitView.findViewById(R.id.btn_name)).getText().toString());
		splitEntrustObject.setFundAccount(session.getFundAccount());
		splitEntrustObject.setSplitAmountList(splitAmountList);
		
		Intent intent = new Intent();
		intent.putExtra("option_split_entrust_object", splitEntrustObject);
		ActivityRouter.openActivity(getContext(), "1-21-24-1-6", intent);
	}
	
	/**
	 * An empty market gives "0". For example, market "2" at position 3 gives "S", any other market
	 * at position 3 gives "OPC", and unmapped positions give "0".
	 */
	private String getPropStr(String marketId, int position) {
		String prop = "0";
		if (!TextUtils.isEmpty(marketId)) {
			if (marketId.equals("2")) {

				switch (position) {
				case 1:
					prop = "OPA";
					break;
				case 2:
					prop = "Q";	//对方最优价格
					break;
				case 3:
					prop = "S";	//本方最优价格
					break;
				case 4:
					prop = "T";	//即时成交剩余撤销
					break;
				case 5:
					prop = "U";	//五档即成剩余撤销
					break;
				case 6:
					prop = "V";	//全额成交或撤销
					break;
				default:
					prop = "0";
					break;
				}
			} else {
				switch (position) {
				case 1:
					prop = "OPA";
					break;
				case 2:
					prop = "OPB";
					break;
				case 3:
					prop = "OPC";
					break;
				case 4:
					prop = "OPD";
					break;
				default:
					prop = "0";
					break;
				}
			}
		}
		return prop;
	}
	
	private View.OnClickListener submitListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			// Checks run in order: code present, then contract and amount, then price for limit
			// types only, then checkInput. Each failure shows a toast and stops.
			getEntrustPage().protectedView(v);
			if (!CommonUtils.isNotEmpty(getEntrustPage()
					.getEntrustMainView().getValue(Label.code))) {
				ToastUtil.showToastById(R.string.codecannotempty);
				return;
			}

			if (!CommonUtils.isNotEmpty(getEntrustPage().getEntrustMainView().getValue(
					Label.contract))
					|| !CommonUtils.isNotEmpty(getEntrustPage().getEntrustMainView().getValue(
						Label.amount))) {
				ToastUtil.showToastById(R.string.stockcannotempty);
				return;
			}
			if (getEntrustPage().getSpinner(Label.prop).getSelectedItemPosition() < 2) {
				if (!CommonUtils.isNotEmpty(getEntrustPage().getEntrustMainView().getValue(
						Label.price))) {

					ToastUtil.showToastById(R.string.entrustpricecannotemprt);
					return;
				}
			}
			
			//委托
			if (getEntrustPage().getEntrustMainView().checkInput()) {

				//拆单
				ArrayList<Integer> splitBillAmountList = ((OptionEntrustView)getEntrustPage()
						.getEntrustMainView()).getSplitBillView().computeSplit(
						Integer.valueOf(getEntrustPage().getEntrustMainView().getValue(Label.amount)));
				
				if (splitBillAmountList != null) {
					//检测拆单数
					int splitLength = splitBillAmountList.size();
					// For example, 250 pieces show the limit message with 250 and 100, and nothing
					// is sent.
					if (splitLength > 100) {
						String alert = String.format(getContext().getString(R.string.hs_top_commend_more_limit),
								splitLength, 100);
						DialogHelper.showMessage(getContext(), alert);
						return;
					}
					splitSubmit(v, splitBillAmountList);
					return;
				}

				ArrayList<ListDialogItem> list = getEntrustConfirmMsg();
				// The tag's parts become entrustBs and entrustOc, so "2-O" sends "2" and "O".
				final String[] opCode = v.getTag().toString().split("-");
				// With rows, the dialog gains a row showing the button's label. The first listener
				// only dismisses; the second submits and then dismisses.
				if (list != null && list.size() > 0) {
					//委托方式
					list.add(new ListDialogItem("委托方式", ((TextView)v.findViewById(R.id.btn_name)).getText().toString()));
					DialogHelper.showListDialog(getEntrustPage().getCustomeTitle().toString(),
													new OnDialogClickListener() {

							@Override
							public void onClickListener(ListDialog dialog) {
								dialog.dismiss();
							}
						},
						new OnDialogClickListener() {

							@Override
							public void onClickListener(ListDialog dialog) {
								submit(opCode[0], opCode[1]);
								dialog.dismiss();
							}
						}, getContext(), list, "").create().show();
				} else {
					submit(opCode[0], opCode[1]);
				}
			}
		}
	};
	
	
	@Override
	public TradeEntrustMainView onCreateEntrustMain() {
		// Keeps the view in optionView for later code updates and routes the view's clear callback
		// to clear().
		optionView = new OptionEntrustView(getContext(), new OptionEntrustView.ClearCallBack() {
			
			@Override
			public void clearData() {
				OptionEntrust.this.clear();
			}
		});
		
		optionView.setOnTReportTabChangeListener(tabChangeListener);
		return optionView;
	}
	/**
	 * 刷新界面可买/可卖数据
	 */
	public void updateEnableAmount() {
		// Uses the current price field, so nothing is sent while it is empty or no contract list
		// is loaded.
		queryEnableAmount(getEntrustPage().getValue(Label.price));
	}
	
	private List<TReportItem> tReportItems;
	private List<TReportItem> tReportItemsExtra;
	/**
	 * Returns null if either list is null; otherwise it joins both lists and skips null entries.
	 * For example, three items with one null plus two extras give four code infos.
	 */
	private List<CodeInfo> getPushCodeInfos(List<TReportItem> list, List<TReportItem> extras) {
		if (list == null || extras == null) {
			return null;
		}
		ArrayList<CodeInfo> infos = new ArrayList<CodeInfo>(); 
		
		for (TReportItem tReportItem : list) {
			if (tReportItem != null) {
				infos.add(tReportItem);
			}

		}
		
		for (TReportItem tReportItem : extras) {
			if (tReportItem != null) {
				infos.add(tReportItem);
			}
		}
		return infos;
	}

	private TradeTReportView.OnTReportTabChangeListener tabChangeListener = new TradeTReportView.OnTReportTabChangeListener() {
		@Override
		public void onTabChange(String clickTabCategoryId, List<TReportItem> data, List<TReportItem> extra) {

			// The lists are swapped under lock so setTNewPrices never walks a half-replaced pair.
			synchronized (lock) {
				tReportItems = data;
				tReportItemsExtra = extra;
			}
			//查询T型报价的最新价
			TradeRequests.sendQuoteFields(getPushCodeInfos(data, extra), new int[]{49},
					pushPriceResponse);
			//注册行情推送
			AutoPushUtil.registerAutoPush(quotePushListener);
		}
	};

	private IQuoteResponse<List<Realtime>> pushPriceResponse = new IQuoteResponse<List<Realtime>>() {

		@Override
		public void onResponse(QuoteResult<List<Realtime>> result) {

			// A non-zero error number leaves the T-report prices as they were.
			if (result.getErrorNo() != 0) {
				return;
			}
			setTNewPrices(result.getData());
		}
	};

	private OnQuotePushListener quotePushListener = new OnQuotePushListener() {

		@Override
		public void onReceivedPush(List<QuotePushDataModel> list) {
			setTNewPrices(list);
		}

		@Override
		public List<? extends CodeInfo> getCodeInfos() {
			// Returns the codes of the current tab's lists, or null before the first tab change.
			return getPushCodeInfos(tReportItems, tReportItemsExtra);
		}
	};
	
	/**
	 * Each quote is looked up in both lists by indexOf, so one code can update a row in each. The
	 * first matched quote's format is reused for the rest of the batch, and the refresh runs once
	 * after the lock is released.
	 */
	private void setTNewPrices(List<? extends QuotePushDataModel> list) {
		synchronized (lock) {
			DecimalFormat decimalFormat = null;
			int index;
			
			TReportItem tReportItem;
			for (QuotePushDataModel hsPushRealtime : list) {

				index = tReportItems.indexOf(hsPushRealtime);
				if (index != -1) {
					tReportItem = tReportItems.get(index);

					if (decimalFormat == null) {
						decimalFormat = QuoteManager.getTool().getDecimalFormat(hsPushRealtime);
					}
					tReportItem.setPrice(decimalFormat.format(hsPushRealtime.getNewPrice()));
				}
				
				index = tReportItemsExtra.indexOf(hsPushRealtime);
				
				if (index != -1) {
					tReportItem = tReportItemsExtra.get(index);
					
					if (decimalFormat == null) {
						decimalFormat = QuoteManager.getTool().getDecimalFormat(hsPushRealtime);
					}
					tReportItem.setPrice(decimalFormat.format(hsPushRealtime.getNewPrice()));
				}
			}
		}
		((TradeTReportView)getEntrustPage().getLinearLayout(Label.treport)).refreshList();
	}
	
	public void setOptionCode(String optionCode) {
		// Only stored here; the view gets it after the next 217 reply.
		this.optionCode = optionCode;
	}

	public void destroy() {
		//取消推送
		AutoPushUtil.unRegisterAutoPush(quotePushListener);
	}

	/**
	 * Hides all four enable amounts, so the buttons must exist; the view calls this through its
	 * clear callback.
	 */
	public void clear() {
		//清除可买可卖数量
		entrustButtons[0].findViewById(R.id.enable_amount).setVisibility(View.GONE);
		entrustButtons[1].findViewById(R.id.enable_amount).setVisibility(View.GONE);
		entrustButtons[2].findViewById(R.id.enable_amount).setVisibility(View.GONE);
		entrustButtons[3].findViewById(R.id.enable_amount).setVisibility(View.GONE);
		
	}
}
