/*
 * Runs a stock-pledge borrowing screen (repurchase kind "2"): the user picks a stock, a pledge
 * period and a loan amount, and the screen queries quotas and the matching pledge quantity before
 * submitting. When a stock resolves, onStockResolved asks for the period list, which
 * handleFunction7785 turns into "days name" spinner entries. Picking a period or typing an amount
 * calls onQueryPosition, and handleFunction28762 shows the reply. The firstRequest and
 * headerPending flags are always reset together, so the next reply is read as a fresh quota
 * header. OK runs checkCodeAndName, then a confirmation dialog, then an SrpRequest whose result
 * handleCommitResult reports.
 */
package com.wellebex.trade.other.rongzidaxin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.margin.repo.RepurchaseKindInfo;
import com.wellebex.armo.sdk.common.busi.stock.query.MarginQuery;
import com.wellebex.armo.sdk.common.busi.stock.query.SrpRequest;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.DialogHelper;

public class RZDXStockZhiyaActivity extends RZDXTradeBaseActivity {

	/** The pledge periods offered ("days name"), filled from the 28537 reply; hides the base String. */
	private java.util.List<String> accountId = new java.util.ArrayList<String>();
	/**
	 * While true, the next onQueryPosition sends the quota query without an amount and clears this
	 * flag before the reply arrives, so later amount edits send the amount.
	 */
	private boolean firstRequest = true;
	/**
	 * While true, the first record of the next handleFunction28762 reply is taken as the quota
	 * header rather than as a pledge quantity.
	 */
	private boolean headerPending = true;
	String extraInfo = "";
	@Override
	protected void onSetContentView(Context context, ViewGroup contextView) {
		// The layout is inflated into the base class's main layout, not set as the whole content
		// view.
		View.inflate(context, R.layout.trade_stock_zhiya_activity, getMainLayout());
	}

	@Override
	protected void applyFontScale(){
		super.applyFontScale();
		marketSpinner = (Spinner) findViewById(R.id.zijin_use_sp);
		// This is the only purpose entry, and getCurrentTitle reads it back by the spinner
		// position.
		directionList.add("用途不限");
		fillSpinner(directionList, marketSpinner);
		marketSpinner.setSelection(0);
		
		priceTypeSpinner = (Spinner) findViewById(R.id.datelimit_sp);
		// The period spinner starts empty and stays so until handleFunction7785 fills accountId.
		fillSpinner(accountId, priceTypeSpinner);
		priceEdit = (EditText) findViewById(R.id.number_et);
		oldSoftKeyBoardForEditText.addEditViewListener(priceEdit);
		priceSubIcon = (ImageView) findViewById(R.id.price_sub);
		priceAddIcon = (ImageView) findViewById(R.id.price_add);
		priceSubIcon.setOnClickListener(priceButtonListener);
		priceAddIcon.setOnClickListener(priceButtonListener);
		availableView = (TextView) findViewById(R.id.zhiya_number);
		volumeView = (TextView) findViewById(R.id.gouhui);
		sharesView = (TextView) findViewById(R.id.max_zhiya_number);
		profitView = (TextView) findViewById(R.id.able_jiekuan);
		
		// Any edit blanks the pledge quantity so a value for an older amount can't be submitted; a
		// new query goes out only for a numeric amount with a stock set.
		priceEdit.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable arg0) {
				availableView.setText("");
				String price = priceEdit.getEditableText().toString();
				if(price.length()>0&&CommonUtils.isNumeric(price)&&currentStock!=null){
					onQueryPosition();
				}
				
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
		});
		oldSoftKeyBoardForEditText.addEditViewListener(priceEdit);

		priceTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// A new period makes the next query a header query again, and with firstRequest
				// set it is sent even while the amount is empty.
				firstRequest = true;
				headerPending = true;
				availableView.setText("");
				onQueryPosition();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {	
			}

		});

	}



	@Override
	protected void onQueryPosition(){
		MarginQuery marginQuery = new MarginQuery();
		marginQuery.setStockAccount(stockCode);
		marginQuery.setStockCode(currentStock.getCode());
		marginQuery.setTermType("1");
		
		marginQuery.insertString("action_in", "1");
		marginQuery.setQueryDate("");
		marginQuery.insertString("srp_kind", "2");
		
		// The position is negative when nothing is selected, for example while the period list is
		// still empty; returning here keeps accountId.get from being called with it.
		int srpKind = priceTypeSpinner.getSelectedItemPosition();
		if(srpKind<0){
			ToastUtil.showShortToast(getString(R.string.hs_tother_select_deadline_type));
			return;
		}
		// 期限项形如"天数 名称"，取天数
		marginQuery.insertString("srp_kind_days", accountId.get(srpKind).split(" ")[0]);
		// Only follow-up queries carry the loan amount; the first one carries the entrust date
		// instead.
		if(!firstRequest){
			marginQuery.setEntrustBalance(priceEdit.getText().toString());
		}
		
		if (firstRequest) {
			firstRequest = false;
			marginQuery.setEntrustDate(AccountUtils.getCurrentDate());
			TradeRequests.sendDecorated(marginQuery, networkHandler ,false);
		} else {
			// A follow-up query with an empty amount is not sent at all.
			if(priceEdit.getText().length()>0&&!firstRequest){
				TradeRequests.sendDecorated(marginQuery, networkHandler ,false);
			}
		}

	}

	@Override
	protected void onStockResolved(){

		firstRequest = true;
		headerPending = true;
		// Clearing the amount fires afterTextChanged, which blanks the pledge quantity but sends
		// no query because the text is empty.
		priceEdit.setText("");
		priceEdit.requestFocus();
		availableView.setText("");
		sharesView.setText("");
		profitView.setText("");
		accountId.clear();
		fillSpinner(accountId, priceTypeSpinner);
		// Asks for the kind "2" period list; its reply refills accountId.
		RepurchaseKindInfo information = new RepurchaseKindInfo();
		information.setStockAccount(stockCode); 
		information.setSrpKind("2");
		information.setQueryType("1");
		TradeRequests.sendRequest(information, networkHandler);
	}

	@Override
	protected void onOkClick(){
		if(!checkCodeAndName()){
			return;
		}
		new AlertDialog.Builder(this).setTitle("交易确认")
		.setMessage(getCurrentTitle())
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0,int arg1) {
				// The commit function id is set to 7797 before this request goes out.
				commitFunctionId = 7797;
				SrpRequest srprequest = new SrpRequest();
				srprequest.setStockCode(currentStock.getCode());
				srprequest.setStockAccount(stockCode);
				srprequest.setTermType("1");
				// Pledge quantity, loan amount and repurchase amount are read from the views
				// filled by the last query reply and by the user.
				srprequest.setEntrustAmount(availableView.getText().toString());
				srprequest.setEntrustBalance(priceEdit.getText().toString());
				srprequest.setBackBalance(volumeView.getText().toString());
				srprequest.insertString("entrust_date", AccountUtils.getCurrentDate());
				srprequest.setSrpKind("2");
				TradeRequests.sendRequest(srprequest, networkHandler);
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0,int arg1) {

			}
		})
		.show();
	}
	@Override
	protected String getCurrentTitle(){
		String title;
		title="资金用途:"+directionList.get(marketSpinner.getSelectedItemPosition());
		title+="\n股票代码:"	+currentStock.getCode();
		title+="\n股票名称:"	+nameView.getText().toString();
		title+="\n借款金额:"	+priceEdit.getText().toString();
		title+="\n质押数量:"	+availableView.getText().toString();
		return title;
	}
	@Override
	protected void resetInput() {
		super.resetInput();
		codeEdit.requestFocus();
		// Dropping the stock also stops afterTextChanged from querying until a new stock resolves.
		currentStock = null;
		firstRequest = true;
		headerPending = true;
		accountId.clear();
		fillSpinner(accountId, priceTypeSpinner);
		priceEdit.setText("");
		availableView.setText("");
		profitView.setText("");
		sharesView.setText("");
		volumeView.setText("");
	}
	@Override
	protected void clearStockInfo(boolean clearStock) {
		// Local views are blanked first, then the base class clears its own stock fields.
		priceEdit.setText("");
		availableView.setText("");
		profitView.setText("");
		sharesView.setText("");
		volumeView.setText("");
		super.clearStockInfo(clearStock);
	}

	/**
	 * 校验股票、借款金额与质押数量
	 *
	 * @return true 校验通过  false 校验未通过
	 */
	@Override
	protected boolean checkCodeAndName() {
		if (!super.checkCodeAndName()) {
			return false;
		}
		if (priceEdit != null && priceEdit.getText().toString().length() > 0) {
			if(CommonUtils.isNumeric(priceEdit.getText().toString())){
				// The amount, formatted with no decimals, must end in "00": 1500 passes, 1550
				// fails, and non-numeric text gets the same message.
				String testPrice = CommonUtils.formatNumber(0, priceEdit.getText().toString());
				if(!testPrice.endsWith("00")){
					ToastUtil.showShortToast(getString(R.string.hs_tother_lowest_change_100) );
					return false;
				}
			}else{
				ToastUtil.showShortToast(getString(R.string.hs_tother_lowest_change_100));
				return false;
			}
			// The pledge quantity comes only from a query reply, so an empty value means no reply
			// yet and "0" means nothing can be pledged for this amount.
			if (availableView.getText().toString().length() == 0) {
				ToastUtil.showShortToast(getString(R.string.hs_tother_zhiya_num_not_null));
				return false;
			}
			if (availableView.getText().toString().equals("0")) {
				ToastUtil.showShortToast(getString(R.string.hs_tother_zhiya_num_err));
				return false;
			}

		} else {
			ToastUtil.showShortToast(getString(R.string.hs_tother_input_money_not_null));
			return false;
		}
		return true;
	}

	@Override
	protected void refreshPage() {
		// The function id 403 is set before the refresh query is sent.
		chiCangFunctionId = 403;
		TradeRequests.sendRefreshQuery(networkHandler, "", false);
	}
	@Override
	protected void handleFunction28762(INetworkEvent event) {
		MarginQuery response = new MarginQuery(event.getMessageBody());
		response.beforeFirst();
		// With headerPending set, a two-row reply puts row one into max quantity, available loan
		// and repurchase amount, and row two into the pledge quantity; once the header is
		// consumed, every row writes the pledge quantity and the last one wins.
		while (response.moveNext()) {
			// 首条记录为额度信息，其后的记录为质押数量
			if(headerPending){
				if(sharesView!=null){
					sharesView.setText(CommonUtils.formatNumber(0, response.getMaxAmount()));
				}
				if(profitView!=null){
					profitView.setText(response.getEnableBalance());
				}
				if(volumeView != null){
					volumeView.setText(response.getBackBalance());
				}
				headerPending = false;
			}else{
				if(availableView!=null){
					availableView.setText(CommonUtils.formatNumber(0,response.getString("entrust_amount")));				
				}
			}
		}
	};

	@Override
	protected void handleCommitResult(INetworkEvent obj){
		TradeBusiness response=new TradeBusiness(obj.getMessageBody());
		// An empty or "0" error number counts as success, which shows the entrust number and
		// clears the form through resetInput.
		if(!CommonUtils.isEmpty(response.getErrorNo()) && !"0".equals(response.getErrorNo())){
			DialogHelper.showMessage(this, getString(R.string.hs_tother_commend_fail)+""+response.getErrorInfo());
		}else{
			DialogHelper.showMessage(this, getString(R.string.hs_tother_commend_sus_num)+response.getString("entrust_no")+"。");
			resetInput();
		}
	}

	@Override
	protected void handleFunction7785(INetworkEvent obj){
		accountId.clear();
		RepurchaseKindInfo response = new RepurchaseKindInfo(
				obj.getMessageBody());
		// The array is sized from the row count, so each moveNext fills exactly one slot.
		String[] position = new String[response.getRowCount()];
		response.beforeFirst();
		int i = 0;
		while (response.moveNext()) {
			position[i] = response.getSrpDays();
			// Days and name are joined with one space, which onQueryPosition splits again to send
			// the days alone.
			accountId.add(position[i] + " " + response.getSrpName());
			i++;
		}
		fillSpinner(accountId, priceTypeSpinner);
	}


}
