/*
 * Runs the LOF redemption screen on top of LofFundBaseActivity and tags its orders with entrust
 * property "LFR". Besides the shared entrust flow, it sends a position query at start and on
 * refreshChicang. queryHandler turns each reply into a ColumnIndexBusiness cursor and the rows of
 * a TitleListView, and tapping a row copies that holding's stock code into the code field.
 * doLofFundEntrustTrade validates the inputs, takes the account from the session's sorted holders
 * and shows a confirmation list. Only its confirm button calls doEntrust, which sends the
 * EntrustSubmit through mTradeHandler. When isConfigValueEmptyK holds, the count label changes and
 * the max-count and money rows are hidden.
 */
package com.wellebex.winner.loffund;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.trade.entrust.EntrustSubmit;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.winner.fund.R;
import com.wellebex.winner.trade.biz.query.TradeQueryBusiness;
import com.wellebex.winner.trade.biz.query.view.OnItemMenuClickListener;
import com.wellebex.winner.trade.biz.query.view.TitleListView;
import com.wellebex.winner.trade.biz.query.view.TitleListViewAdapter;
import com.wellebex.winner.trade.biz.query.view.MenuItem2;
import com.wellebex.winner.trade.biz.query.view.QueryItem;
import com.wellebex.winner.trade.factory.TradeBusinessFactory;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * LOF赎回
 */
public class LofFundRedeemActivity extends LofFundBaseActivity {
	
	private TitleListView titleListView;
	private TitleListViewAdapter titleListViewAdapter;
	/**
	 * Turns a position query event into list items and column titles for the adapter.
	 */
	private TradeQueryBusiness tradeQueryBusiness;
	private EditText redeemCountEditText;
	/**
	 * Cursor over the last position reply. It stays null until queryHandler first receives an
	 * event, and menuClickListener indexes its rows by list position.
	 */
	private ColumnIndexBusiness holdings;
	
	@Override
	protected void onSetContentView(Context context, ViewGroup parent) {
		View.inflate(context, R.layout.loffund_redeem_activity, getMainLayout());
	}

	/**
	 * 页面初始化
	 */
	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		entrustProp = "LFR";
		errorMessage = getString(R.string.hs_fund_remeed_op_fail);
		
		isLoadEnableAmount = true;
		loadBaseView();
		// Must come before setBaseSoftInputListener, which registers redeemCountEditText. It must
		// also come before queryHoldings, whose handler fills the adapter and list built here.
		isCodeComplete();
		setBaseSoftInputListener();
		
		initDo();
		
		queryHoldings();
	}

	/**
	 * 初始化控件
	 */
	private void isCodeComplete() {
		// Binds the base field mEntrustMaxCountTV to the redeemable-amount view, so the clear
		// methods below empty that view.
		mEntrustMaxCountTV = (TextView) findViewById(R.id.loffund_enableRedeem_TV);
		redeemCountEditText = (EditText) findViewById(R.id.loffund_redeemCount_ET);
		titleListView = (TitleListView) findViewById(R.id.trade_titlelist);
		titleListViewAdapter = new TitleListViewAdapter(this);
		titleListView.setAdapter(titleListViewAdapter);
		titleListView.setOnItemMenuClickListener(menuClickListener);
		tradeQueryBusiness = TradeBusinessFactory.createQueryBusiness("");
		entrustMaxCountRow =  (TableRow) findViewById(R.id.lfp_entrustMaxCount_row);
        entrustMoneyRow =  (TableRow) findViewById(R.id.lfp_entrustMoney_row);
        
		// Only K changes this screen's layout; the C and G checks used on the purchase screen have
		// no effect here.
		if(CommonUtils.isConfigValueEmptyK()){
			((TextView)findViewById(R.id.loffund_rgCount_TV_show)).setText(R.string.lof_redeem_count);
			entrustMaxCountRow.setVisibility(View.GONE);
			entrustMoneyRow.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 持仓
	 */
    private void queryHoldings() {
        // The reply arrives later in queryHandler. Each call replaces both the list rows and
        // holdings.
        TradeRequests.sendPositionQuery(queryHandler, null, false);
    }
	
    private OnItemMenuClickListener menuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItem(int position) {
            // Moves the cursor to the tapped row and reads its code. This relies on the list items
            // and holdings being built from the same reply in the same order. With zero rows the
            // tap is ignored.
            if(holdings.getRowCount() > 0){
                holdings.setIndex(position);
                mLofStockCode.setText(holdings.getStockCode());
            }
        }
        
    	// Row menu actions do nothing on this screen.
    	@Override
    	public void onItemMenu(TitleListViewAdapter adapter, MenuItem2 itemMenu,
    			int position, int listItemLayoutID){
    		
    	}
    };
    
	private Handler queryHandler = new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent event = (INetworkEvent) msg.obj;
            // A null event is dropped, which leaves the previous list and holdings in place.
            if (event == null) {
                return;
            }
            
            // holdings and the list items are both built from this one event, so each list
            // position matches a holdings row.
            holdings = new ColumnIndexBusiness(event.getMessageBody());
            List<QueryItem> items = tradeQueryBusiness.getItems(event);
            // Rows and titles are set before fillTitles and notifyDataSetChanged, so the header
            // and body redraw from the new data.
            titleListViewAdapter.setRows(items);
            titleListViewAdapter.setTitleData(tradeQueryBusiness.getTitle());
            titleListView.fillTitles(titleListViewAdapter);
            titleListViewAdapter.notifyDataSetChanged();
        }

        @Override
        public void errorResult() {
        }

        @Override
        public void error(INetworkEvent event) {
            // Shows the server's error text; holdings and the list keep their previous contents.
            ToastUtil.showShortToast(event.getErrorInfo());
        }
    };

	
	/**
	 * 根据代码清空赎回数量等信息
	 */
	@Override
	public void doClearData() {
		// Full reset. With mStockAccount null, checkInput rejects the next redemption until an
		// account is set again.
		mLofStockCode.setText("");
		mLofStockName.setText("");
		mLofEntrustPriceET.setText("");
		mCode = null;
		mCurExchangeType = null;
		codeInfo = null;
		mEntrustMaxCountTV.setText("");
		mStockAccount = null;
		redeemCountEditText.setText("");
	}
	
	/**
	 * 清空金额
	 */
	@Override
	public void doClearAmountData() {
		// Keeps code and account; only the redeem count and the redeemable amount are emptied.
		mEntrustMaxCountTV.setText("");
		redeemCountEditText.setText("");
	}

	/**
	 * 赎回基金交易
	 */
	@Override
	public void doLofFundEntrustTrade() {
		// Captured as finals for the confirm listener. stockAccount is the value before the holder
		// lookup below replaces mStockAccount.
		final String fundCode = mLofStockCode.getText().toString();
		final String fundName = mLofStockName.getText().toString();
		final String entrustPrice = mLofEntrustPriceET.getText().toString();
		final String stockAccount = mStockAccount;
		boolean result = checkInput(fundCode, entrustPrice,redeemCountEditText.getText().toString(), stockAccount);
		
		if (result) {
			CharSequence[][] franchises =
					getAppConfig().getSessionManager().getCurrentSession().getSortedHolders();
			
			// If accounts are not loaded yet, they are requested asynchronously and the dialog
			// does not open.
			if(franchises == null){
				showProgressDialog();
				TradeRequests.sendByEntrustType(mTradeHandler, 1);
			}

			// A null table reaches this point right after the request above, so the user sees the
			// error and must press again once accounts arrive.
			if(franchises == null || franchises[0].length == 0 ){
				ToastUtil.showToastById(R.string.hs_fund_gd_account_get_err);
				return;
			}
			
			if (franchises != null && franchises[0].length != 0) {
				// Row 1 of the holder table holds the account values, picked by spinner position;
				// row 0 only decides whether the table is empty.
				mStockAccount = franchises[1][mLofStockAccount
						.getSelectedItemPosition()].toString();
			}
			ArrayList<ListDialogItem> items = new ArrayList<ListDialogItem>();
			ConfigManager2.getInstance().getSessionManager().getCurrentSession();
			items.add(new ListDialogItem(
					getResources().getString(R.string.loffund_stockaccount),
					mStockAccount));
			items.add(new ListDialogItem(getResources().getString(
					R.string.lof_fund_name), fundName));
			items.add(new ListDialogItem(getResources().getString(
					R.string.lof_fund_code), fundCode));
			// Unlike the purchase screen, the dialog has no price row and always uses the
			// redeem-count label.
			items.add(new ListDialogItem(getResources().getString(
					R.string.lof_redeem_count),
					redeemCountEditText.getText().toString()));
			final String extraInfo = getString(R.string.hs_fund_is_send_commend);
			DialogHelper.showListDialog(getResources()
					.getString(R.string.ot_lof_redemption_dialog_title),
					new OnDialogClickListener() {
						@Override
						public void onClickListener(ListDialog dialog) {
							// Cancel only closes the dialog and re-enables entrustBtn.
							dialog.dismiss();
							entrustBtn.setEnabled(true);
						}
					},
					new OnDialogClickListener() {
						@Override
						public void onClickListener(ListDialog dialog) {
							// mCurExchangeType is read at click time; code and price are the
							// captured values.
							dialog.dismiss();
							showProgressDialog();
							doEntrust(fundCode, mCurExchangeType, entrustPrice);
							entrustBtn.setEnabled(true);
						}
					}, this, items, extraInfo).build().show();
		}
	}

	/**
	 * 检查输入框是否合法
	 */
	private boolean checkInput(String fundCode, String entrustPrice,
			String entrustCount, String stockAccount) {
		if (fundCode == null || fundCode.trim().length() <= 0) {
			ToastUtil.showToastById(R.string.hs_fund_code_not_null);
			return false;
		}
		if (stockAccount == null || stockAccount.trim().length() <= 0) {
			ToastUtil.showToastById(R.string.hs_fund_gd_account_not_null);
			return false;
		}
		// When a price is required it only has to be non-blank; unlike the purchase screen, "0"
		// passes this check.
		if (isLoadPrice && CommonUtils.isBlank(entrustPrice)) {
			ToastUtil.showShortToast(getString(R.string.hs_fund_commend_price_not_nullorzero));
			return false;
		}
		// Only the exact string "0" is rejected as zero, so for example "0.0" passes.
		if (CommonUtils.isBlank(entrustCount) || "0".equals(entrustCount)) {
			ToastUtil.showShortToast(getString(R.string.hs_fund_redeem_num_not_nullorzero));
			return false;
		}
		return true;
	}

	
	/**
	 * 发送赎回委托
	 */
	private void doEntrust(String fundcode, String stockExchangetype,
			String entrustPrice) {
		// The price sent is the fixed string "1" whatever entrustPrice holds. The amount is read
		// from the field at send time.
		EntrustSubmit request = new EntrustSubmit();
		request.setStockCode(fundcode);
		request.setExchangeType(stockExchangetype);
		request.setStockAccount(mStockAccount);
		request.setEntrustProp(entrustProp);
		request.setEntrustAmount(redeemCountEditText.getText().toString());
		request.setEntrustPrice("1");
		TradeRequests.sendEntrustRequest(request, mTradeHandler);
	}
	
	/**
	 * 设置软键盘监听
	 */
	@Override
	public void setBaseSoftInputListener() {
		super.setBaseSoftInputListener();
		mSoftKeyBoardForEditTextBuilder.addEditText(redeemCountEditText, 0);
	}
	
	/**
	 * 刷新持仓查询
	 */
	@Override
	public void refreshChicang() {
		// Sends the position query again so the list and holdings show the latest positions.
		queryHoldings();
	}
}
