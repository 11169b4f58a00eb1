/*
 * Runs a fund merge order screen: the user picks a fund through a code search, sees the mergeable
 * amount, enters a quantity and submits after validation and confirmation. Typing into the code
 * field opens codeSearchLayout, and code changes send a lookup. Picking a result fills the fund
 * fields, selects the shareholder account for that exchange type and sends an available-amount
 * query. Submission runs checks, an optional warning, a confirm list and the eligibility service,
 * whose goEntruest callback sends the entrust. All responses arrive at networkHandler, which
 * dispatches by function id. Shared state (selectedStock, seatNo, shareholderCode) is written on
 * selection and submit and read when the requests are built.
 */
package com.wellebex.winner.fund;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.wellebex.armo.sdk.common.busi.fund.StockEntrustRequest;
import com.wellebex.armo.sdk.common.busi.fund.StockMergeRequest;
import com.wellebex.armo.sdk.common.busi.macs.ExchangeStockQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.base.INewSoftKeyboard;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.StockLite;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.widget.keyboard.SoftKeyboardManager;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.biz.adequacy.ContinueEntruest;
import com.wellebex.winner.trade.biz.adequacy.MatchResult;
import com.wellebex.winner.trade.biz.adequacy.StockEligPrincipleProcessFactory;
import com.wellebex.winner.trade.biz.adequacy.StockEligPrincipleProcessSerevice;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.SecurityItem;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.HsTradeCodeSearchLayout;

import java.util.ArrayList;
import java.util.List;

public class FundMergeActivity extends AbstractTradeActivity {

	/** 股东代码选择器 */
	private Spinner shareholderSpinner;
	/** 基金代码 */
	private EditText fundCodeEdit;
	/** 基金名称 */
	private EditText fundNameEdit;
	/** 合并可用*/
	private EditText availableAmountEdit;
	/** 合并数量 */
	private EditText amountEdit;
 

	/** 选中的证券信息 */
	private StockLite selectedStock;
	/**
	 * Exchange type of the selected item, taken from its extra in fillStockInfo; no query or
	 * entrust is sent without it.
	 */
	private String seatNo;
	/**
	 * Account sent with the entrust; set by selectShareholder and overwritten from the spinner in
	 * submitMerge.
	 */
	private String shareholderCode;
	
	/**
	 * Created in onWellebexInitPage; its goEntruest callback is the only caller of
	 * sendMergeRequest.
	 */
	private StockEligPrincipleProcessSerevice eligProcessService;

	/** 网络消息处理 */
	private Handler networkHandler = new NetworkEventHandler() {

		@Override
		public void error(INetworkEvent message) {
			dismissProgressDialog();
			// Errors for function 7603 are shown in a message dialog on the UI thread; errors for
			// other ids fall back to the default handling.
			if(message.getFunctionId() == 7603){
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						showMessageDialog(message.getErrorInfo(), FundMergeActivity.this);
					}
				});
			}else{
				super.error(message);
			}
		
		}

		public void errorResult() {
			dismissProgressDialog();
		};
		
		@Override
		public void hsHandleMessage(Message msg) {
			// The progress dialog is dismissed for every response, before the switch, so no case
			// needs to do it.
			dismissProgressDialog();

			INetworkEvent message = (INetworkEvent) msg.obj;
			final byte[] data = message.getMessageBody();

			switch (message.getFunctionId()) {
				case 217 :
					final ExchangeStockQuery sq = new ExchangeStockQuery(data);
					// A null dataset is ignored silently, while an empty one shows a "code does
					// not exist" toast and leaves the search list unchanged.
					if (sq.getDataset() != null) {
						int count = sq.getRowCount();

						if (count <= 0) {
							ToastUtil.showShortToast(FundMergeActivity.this.getResources().getString( R.string.hs_fund_input_code_unexist));
							return;
						}

						List<SecurityItem> items = new ArrayList<SecurityItem>();
						// Each row becomes one SecurityItem; setIndex moves the cursor, so the
						// getters read row i.
						for (int i = 0; i < count; i++) {
							sq.setIndex(i);

							CodeInfo codeinfo = new CodeInfo(sq.getStockCode(), (int) sq.getStockTypeValue());
							items.add(new SecurityItem(codeinfo, sq.getStockName(), sq.getStockNameLong(), sq.getExchangeType()));
						}
						showSearchResults(items);
					}
					break;

				case 7603 :
					StockEntrustRequest stockEntrustRequest = new StockEntrustRequest(data);
					// After a successful merge the entrust number is shown and the text fields
					// reset; clearInputs leaves selectedStock and seatNo set.
					showMessageDialog( getString(R.string.hs_fund_commend_sus_cid) + stockEntrustRequest.getEntrustNo(),FundMergeActivity.this);
					
					clearInputs();
					break;

				case 7610 :
					StockMergeRequest stockMergeRequest = new StockMergeRequest(data);
					// Only the first row is read. If its amount is blank, the field keeps its
					// current text, usually the "--" placeholder.
					stockMergeRequest.beforeFirst();

					if (stockMergeRequest.moveNext()) {
						final String occurnum = stockMergeRequest.getEnableAmount();

						if (!CommonUtils.isBlank(occurnum)) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									availableAmountEdit.setText(occurnum);
								}
							});
						}
					}
					break;
			}
		}
	};



	
	/** 代码搜索回调. */
	protected HsTradeCodeSearchLayout.CodeSearchLayoutListener codeSearchListener;

	/** 代码搜索控件. */
	protected HsTradeCodeSearchLayout codeSearchLayout;

	/**
	 * Closes the keyboard before submitting, so dialogs opened by submitMerge are not covered by
	 * it.
	 */
	private View.OnClickListener submitClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			if (v.getId() == R.id.submit_button) {
				closeMySoftKeyBoard();
				submitMerge();
			}
		}
	};



	/** {@inheritDoc} */
	@Override
	public CharSequence getCustomeTitle() {

		return "基金盘后合并";
	}

	@Override
	protected void onSetContentView(Context context, ViewGroup mainLayout) {
		View.inflate(context, R.layout.trade_fund_merge_activity, getMainLayout());

	}

	@Override
	protected void onWellebexInitPage() {

		// Order matters: applyFontScale binds the views that initShareholderSpinner fills. The
		// eligibility service is built last, and its cancel callback does nothing.
		super.onWellebexInitPage();
		applyFontScale();
		initShareholderSpinner();
		eligProcessService = StockEligPrincipleProcessFactory.create(this, new ContinueEntruest() {
				@Override
				public void goEntruest() {
					sendMergeRequest();
				}
				@Override
				public void cancleElig() {
				}
			});
	}

	private void applyFontScale() {

		codeSearchLayout = (HsTradeCodeSearchLayout) findViewById(R.id.layout_lof_code_search);
		shareholderSpinner = (Spinner) findViewById(R.id.fund_merge_shareholder_sp);
		
		fundCodeEdit = (EditText) findViewById(R.id.fundcode_et);
		fundNameEdit = (EditText) findViewById(R.id.fundname_et);

		availableAmountEdit = (EditText) findViewById(R.id.availableamount_et);
		amountEdit = (EditText) findViewById(R.id.amount_et);
		// Available amount and fund name are display-only, filled by code and never focusable for
		// typing.
		availableAmountEdit.setCursorVisible(false);
		availableAmountEdit.setFocusable(false);
		availableAmountEdit.setFocusableInTouchMode(false);
		fundNameEdit.setCursorVisible(false);
		fundNameEdit.setFocusable(false);
		fundNameEdit.setFocusableInTouchMode(false);
		
		amountEdit.addTextChangedListener(new TextWatcher() {
			boolean mutex = false;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// matches("") is true only for empty text. The mutex flag stops the setText calls
				// in this branch from re-entering it, since they fire this watcher again. Any
				// non-empty text clears the flag.
				if (s != null && s.toString().matches("")) {
					if (mutex) {
						return;
					}
					mutex = true;
					amountEdit.setText(count == 1 ? "" : s.subSequence(0, count - 1));
					Editable edt1 = amountEdit.getText();
					amountEdit.setSelection(edt1.length());
					DialogHelper.showTipDialog(FundMergeActivity.this, getString(R.string.hs_fund_input_num));
					amountEdit.setText("");
				} else {
					mutex = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});


		// 提交按钮
		Button submitButton = (Button) findViewById(R.id.submit_button);
		submitButton.setOnClickListener(submitClickListener);

		ScrollView sv = (ScrollView) findViewById(R.id.sv);
		// The keyboard manager must exist before initListeners runs, because that method sets its
		// action listener and hands it to codeSearchLayout.
		mSoftKeyBoardForEditTextBuilder = new SoftKeyboardManager(this);
		mSoftKeyBoardForEditTextBuilder.addEditText(fundCodeEdit, 6);
		mSoftKeyBoardForEditTextBuilder.addEditText(amountEdit, 0);
		mSoftKeyBoardForEditTextBuilder.setScrollView(sv);
		initListeners();
	}

	private void initListeners() {

		// Each callback hides the search layout. Selecting an item fills the form. Clearing also
		// resets the inputs.
		codeSearchListener = new HsTradeCodeSearchLayout.CodeSearchLayoutListener() {

			public void onItemSelected(SecurityItem item) {

				codeSearchLayout.setVisibility(View.GONE);
				fillStockInfo(item);
			}

			public void onClear() {

				codeSearchLayout.setVisibility(View.GONE);
				clearInputs();

				// 自动弹出软键盘
				if (mSoftKeyBoardForEditTextBuilder != null && mSoftKeyBoardForEditTextBuilder.isShowing())
					mSoftKeyBoardForEditTextBuilder.showKeyboard(fundCodeEdit);
			}

			public void onCancel() {

				codeSearchLayout.setVisibility(View.GONE);
				// 自动弹出软键盘
				if (mSoftKeyBoardForEditTextBuilder != null && mSoftKeyBoardForEditTextBuilder.isShowing())
					mSoftKeyBoardForEditTextBuilder.showKeyboard(fundCodeEdit);
			}

			// A lookup is sent only while the search layout is visible, so code changes made while
			// it is hidden send no request.
			public void onCodeChanged(final String code) {
				if (!TextUtils.isEmpty(code)) {
					if (isKeyboardShow()) {
						requestCodeInfo(code);
					}
				}
			}
		};

		mSoftKeyBoardForEditTextBuilder.setActionListener(new INewSoftKeyboard.KeyBoardActionListener() {
			@Override
			public boolean onInputTextListener(String inputText) {
				// While the code field has focus, input of one to six characters opens the search
				// layout if it is hidden. Input to other fields is left to the default handling.
				if (fundCodeEdit.hasFocus()) {
					if (!TextUtils.isEmpty(inputText) && inputText.length() <= 6) {
						if (codeSearchLayout.getVisibility() == View.GONE) {
							codeSearchLayout.show(inputText);
						}
					}
					return true;
				}
				return false;
			}

			@Override
			public void onKeyboardVisibleChange(boolean isShow) {

			}

			@Override
			public void onTouchListener(View v, MotionEvent event) {

			}

			@Override
			public void onOkClick(boolean isShow) {

			}

			@Override
			public void onSpecialKeyClick(int key) {

			}
		});

		codeSearchLayout.setKeyBoard(mSoftKeyBoardForEditTextBuilder);
		codeSearchLayout.setCodeSearchLayoutListener(codeSearchListener);
	}


		private void requestCodeInfo(String code) {
		TradeRequests.sendCapitalQuery(networkHandler, 4, code);
	}

	private void showSearchResults(final List<SecurityItem> items) {
		// Posted through networkHandler so that setData runs on that handler's thread rather than
		// the thread calling showSearchResults.
		networkHandler.post(new Runnable() {

			@Override
			public void run() {
				codeSearchLayout.setData(items);
			}
		});
	}
 
	/**
	 * Matches the seat against row 0 of the sorted holders and takes the account from row 1 at the
	 * same index. For example, rows {"1","2"} and seat "2" select index 1. The first match wins.
	 * With no match, or no adapter, the previous shareholderCode is returned unchanged.
	 */
	private String selectShareholder(String shareholderSeat) {
		if (shareholderSpinner.getAdapter() != null) {
			int count = shareholderSpinner.getAdapter().getCount();
			CharSequence[][] shareholders = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getSortedHolders();
			for (int i = 0; i < count; i++) {
				if (shareholders[0][i].equals(shareholderSeat)) {
					shareholderSpinner.setSelection(i);
					shareholderCode = shareholders[1][i].toString();
					break;
				}
			}
		}
		return shareholderCode;
	}
	
	private void sendQueryRequest(){
		// The available-amount query needs both a fund code and a seat number, so it is skipped
		// until an item has been selected.
		if (CommonUtils.isBlank(getFundCode())|| CommonUtils.isBlank(seatNo))
			return;
		StockMergeRequest stockMergeRequest = new StockMergeRequest();
		stockMergeRequest.setStockCode(getFundCode());
		stockMergeRequest.setStockAccount(getSelectedShareholder());
		stockMergeRequest.setExchangeType(seatNo);
		TradeRequests.sendDefault(stockMergeRequest, networkHandler);
		
	}
	/**
	 * 初始化股东代码下拉列表
	 */
	private void initShareholderSpinner() {
		// Row 0 of the table gives the label and row 1 the account. Each spinner entry is
		// "label-account", for example "X-123", from which getSelectedShareholder later takes
		// "123".
		CharSequence[][] shareholderTable = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getSortedHolders();
		if (shareholderTable == null || shareholderTable[0] == null) {
			return;
		}
		int length = shareholderTable[0].length;
		CharSequence[] shareholders = new CharSequence[length];
		for (int i = 0; i < length; i++) {
			shareholders[i] = AccountUtils.formatAccountLabel(shareholderTable[0][i]) + "-" + shareholderTable[1][i];
		}
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this, R.layout.spinner_item_mktbuy, shareholders);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		shareholderSpinner.setAdapter(adapter);
	}
	
	/**
	 * 重置界面控件
	 */
	private void clearInputs() {

		fundCodeEdit.setText("");
		fundNameEdit.setText("");
		
		// "--" is the placeholder shown until the available-amount query answers.
		availableAmountEdit.setText("--");
		amountEdit.setText("");
	}


	/**
	 * 提交数据
	 */
	private void submitMerge() {
		// Checks run in order: code, shareholder, amount, fund name, selected stock. The first
		// failure shows a tip and stops submission.
		if (CommonUtils.isBlank(fundCodeEdit.getText().toString())) {
			DialogHelper.showTipDialog(this, getString(R.string.hs_fund_fund_code_not_nullorzero));
			return;
		}
		shareholderCode = getSelectedShareholder();
		if(shareholderCode == null || CommonUtils.isBlank(shareholderCode)){
			DialogHelper.showTipDialog(this, getString(R.string.hs_fund_gd_account_not_null));
			return;
		}
		String fundEnable = availableAmountEdit.getText().toString();
		String fundAmount = amountEdit.getText().toString();
		try {
			// Only the exact string "0" counts as zero here. A value such as "00" passes this
			// check.
			if (CommonUtils.isBlank(fundAmount) || fundAmount.equals("0")) {
				DialogHelper.showTipDialog(this, getString(R.string.hs_fund_merge_fund_not_nullorzero));
				return;
			}
		
		} catch (Exception e) {
			DialogHelper.showTipDialog(this, getString(R.string.hs_fund_merge_fund_not_nullorzero));
			return;
		}
		
		// A blank name means no search result was picked, even if a code was typed.
		if (CommonUtils.isBlank(fundNameEdit.getText().toString())) {
			DialogHelper.showTitledMessage(this, "", getString(R.string.hs_fund_code_not_nullorzero), new CommonSelectDialog.OnDialogClickListener() {
				public void onClickListener(CommonSelectDialog paramAlertDialogs) {

					paramAlertDialogs.dismiss();
					 

				}
			});
			return;
		}

		if (selectedStock == null) {
			DialogHelper.showTitledMessage(this, "", getString(R.string.hs_fund_fund_info_check_fail), new CommonSelectDialog.OnDialogClickListener() {
				public void onClickListener(CommonSelectDialog paramAlertDialogs) {

					paramAlertDialogs.dismiss();
				}
			});
			return;
		}

		// A tradable stock whose name contains "*" needs an extra warning. The text comes from
		// preferences with "####" replaced by the fund code, or from a resource when unset. Only
		// the second button goes on to the confirm dialog.
		if (CommonUtils.isTradableStock(selectedStock) && selectedStock.getStockName().contains("*")) {
			String prompt = ConfigManager2.getInstance().getPreferences().getString("structured_fund_warning_message");
			if (TextUtils.isEmpty(prompt)) {
				prompt = getResources().getString(R.string.warning_message);
			} else {
				if (prompt.contains("####")) {
					prompt = prompt.replace("####", selectedStock.getCode());
				}
			}

			// Skips showing the dialog when the activity is finishing.
			if (!isFinishing()) {
				DialogHelper.showSelectDialogTwoButtons(this, "", prompt, "", new CommonSelectDialog.OnDialogClickListener() {

					@Override
					public void onClickListener(CommonSelectDialog dialog) {
						dialog.dismiss();

					}
				}, "", new CommonSelectDialog.OnDialogClickListener() {

					@Override
					public void onClickListener(CommonSelectDialog dialog) {
						showConfirmDialog(FundMergeActivity.this);
						dialog.dismiss();

					}
				});
			}

		} else {
			showConfirmDialog(FundMergeActivity.this);
		}

	}
	
	/**
	 * Reached only after confirmation and the eligibility check. It uses the shareholderCode fixed
	 * in submitMerge and sends the amount text as typed.
	 */
	private void sendMergeRequest(){
		StockEntrustRequest entrustRequest = new StockEntrustRequest();
		entrustRequest.setStockCode(getFundCode());
		entrustRequest.setAmount(amountEdit.getText().toString());
		entrustRequest.setStockAccount(shareholderCode);
		entrustRequest.setExchangeType(seatNo);
 
		TradeRequests.sendDefault(entrustRequest, networkHandler);
	}
 

	/**
	 * 是否显示下拉
	 */
	public boolean isKeyboardShow() {

		// The search layout's visibility stands in for "keyboard shown": onCodeChanged queries
		// only while it is visible.
		return codeSearchLayout.getVisibility() == View.VISIBLE;
	}
	
	private String getFundCode(){
		return fundCodeEdit.getText().toString();
	}
	
	/**
	 * 获取选中的股东号
	 */
	private String getSelectedShareholder() {
		// Returns the part after the first "-" of the spinner label built in
		// initShareholderSpinner, or null when nothing is selected.
		Object temp = shareholderSpinner.getSelectedItem();
		if(temp != null){
			String[] share = temp.toString().split("-");
			return share[1];
		}
		return null;
	}
	
	private void fillStockInfo(SecurityItem item) {
 
		selectedStock = new StockLite();

		selectedStock.setCode(item.getCode());
		selectedStock.setCodeType(item.getSecurity().getCodeType());
		selectedStock.setStockName(item.getName());
		// The seat comes from the item's extra and is used as the exchange type in both the query
		// and the entrust.
		seatNo = item.getExtra();

		fundCodeEdit.setText(selectedStock.getCode());
		fundNameEdit.setText(item.getDisplayName());
		
		availableAmountEdit.setText("--");
		amountEdit.setText("");
	

		// The shareholder is selected before the query because sendQueryRequest reads the
		// spinner's current selection. Focus then moves to the amount field.
		if (selectedStock.getStockName().trim().length() > 0 && seatNo.trim().length() > 0) {
			selectShareholder(seatNo);
			sendQueryRequest();
			amountEdit.setText("");
			amountEdit.requestFocus();
		} else {
			ToastUtil.showShortToast("");
		}

	}
	
	private void showMessageDialog(String message,Context ctx) {
		DialogHelper.showMessageWithButton(ctx, "", message, "", new CommonSelectDialog.OnDialogClickListener() {
			public void onClickListener(CommonSelectDialog paramAlertDialogs) {
				paramAlertDialogs.dismiss();
			}
		});
	}
	
	private void showConfirmDialog(Context ctx) {
		ArrayList<ListDialogItem> dialogItems = new ArrayList<ListDialogItem>();
		ConfigManager2.getInstance().getSessionManager().getCurrentSession();

		// The confirm list shows code, name and amount, read from the fields when the dialog
		// opens.
		dialogItems.add(new ListDialogItem("", getFundCode()));
		dialogItems.add(new ListDialogItem("", fundNameEdit.getText().toString()));
		dialogItems.add(new ListDialogItem("", amountEdit.getText().toString()));

		DialogHelper.showListDialog("", new OnDialogClickListener() {

			@Override
			public void onClickListener(ListDialog paramAlertDialogs) {
				paramAlertDialogs.dismiss();
			}
		}, new OnDialogClickListener() {

			@Override
			public void onClickListener(ListDialog paramAlertDialogs) {
				paramAlertDialogs.dismiss();	
				// On confirm, a MatchResult with code, seat and selected shareholder starts the
				// eligibility process. If it proceeds, goEntruest calls sendMergeRequest.
				MatchResult result = new MatchResult(true, fundCodeEdit.getText().toString(), seatNo, getSelectedShareholder(), "");
				eligProcessService.setEnEligBusiKind("0185");
				eligProcessService.start(result);
			}
		}, this, dialogItems, null).build().show();
	}
}
