/*
 * Entrust page for a pledge-style quote repurchase product. The user picks a product, opens
 * RepurchaseNormalAddActivity to enter per-stock amounts, then submits one entrust request per
 * stock. Two static fields are shared with that activity: editValues maps row index to entered
 * amount, and tradeQuery holds the queried rows those indexes point into, so tradeQuery must be
 * filled before any loop here reads a row. After the add page returns, one estimate request is
 * sent per positive row and the replies are summed into fee and commission. Submission counts
 * outstanding replies and builds one combined result message; subclasses change kind and the
 * return date source.
 */
package com.wellebex.trade.other.stockrepurchase;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.margin.repo.RepurchaseEntrust;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.other.R;
import com.wellebex.trade.other.stockrepurchase.item.RepurchaseNormalView;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.Action;
import com.wellebex.winner.trade.tradepage.WinnerTradeEntrustPage;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 质押式报价回购委托
 */
public class RepurchaseNormalEntrustPage extends WinnerTradeEntrustPage {

	protected int index ;
	protected String kind;
	/**
	 * Row index to entered amount text. It is reset on construction and on each 7789 reply.
	 */
	public static HashMap<Integer, String> editValues;
	public static ColumnIndexBusiness tradeQuery;

	protected String message;
	/**
	 * Maps the request ids returned by sendDefault to stock names for the result message. It is
	 * non-null only while a submission is in progress, which is how handleNetworkError tells
	 * submission failures from other errors.
	 */
	protected HashMap<Integer, String> requestNames;
	/**
	 * Submission replies still expected; both the success and the error handler decrement it.
	 */
	protected int pendingQueries;
	protected float totalFee;
	protected float totalCommission;
	/**
	 * Estimate replies still expected after returning from the add page.
	 */
	protected int pendingCalcs;
	
	public RepurchaseNormalView repurchaseNormalView;

	public RepurchaseNormalEntrustPage() {
		// Resets the shared state whenever a page instance is created, so entries from an older
		// page are not carried in.
		editValues = new HashMap<Integer, String>();
		tradeQuery = null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.winner_trade_repurchase_activity;
	}
	
	@Override
	protected BizDataPacket getListQuery() {
		return null;
	}

	@Override
	protected void initData2() {
		index = getIntent().getIntExtra("index", 0);
		// Standard products use kind "0"; subclasses set their own after calling this.
		kind = "0";
	}
	
	@Override
	protected TradeEntrustMainView createEntrustMainView() {
		repurchaseNormalView = new RepurchaseNormalView(this);
		repurchaseNormalView.setData(index);
		repurchaseNormalView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// There is nothing to query until a product is selected.
				if (repurchaseNormalView == null || repurchaseNormalView.getCurrentData() == null)
					return;
				Intent intent = new Intent();
				intent.putExtra("srp_kind_days", repurchaseNormalView.getCurrentData().getSrpKindDays());
				intent.putExtra("srp_kind", kind);
				intent.putExtra("srp_kind_code", repurchaseNormalView.getCurrentData().getSrpKindCode());
				intent.putExtra("exchange_type", repurchaseNormalView.getCurrentData().getExchangeType());
				intent.putExtra("entrust_date", repurchaseNormalView.getCurrentData().getEntrustDate());
				intent.putExtra("dateback", repurchaseNormalView.getCurrentData().getDateBack());
				intent.putExtra("funderno", repurchaseNormalView.getCurrentData().getFunderNo());
				intent.setClass(RepurchaseNormalEntrustPage.this, RepurchaseNormalAddActivity.class);
				// Request code 300 is matched in onActivityResult.
				startActivityForResult(intent, 300);
			}
		});
		return repurchaseNormalView;
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (300 == requestCode) {
            if (resultCode == 0) {
            	// Clears the previous fee, commission and expected arrival, so old estimates never
            	// show beside a new total.
            	repurchaseNormalView.setZhiyafei("");
				repurchaseNormalView.setYongjin("");
				repurchaseNormalView.expectedArrivalText.setText("");
           	
                if(data!=null){
                	DecimalFormat format = new DecimalFormat("0.00");
               		// Formats the returned text to two decimals; for example "1234.5" becomes
               		// "1234.50".
               		repurchaseNormalView.setTotal(format.format( Double.parseDouble(data.getStringExtra("total"))));
                }
                
                // A missing result or a non-positive total leaves the total blank and sends no
                // estimates.
                if (data == null || repurchaseNormalView.getTotal() <= 0) {
					repurchaseNormalView.setTotal("");
                    return;
                }

                Iterator<Map.Entry<Integer, String>> iter;
                pendingCalcs = 0;
                totalFee = 0;
                totalCommission = 0;
                iter = editValues.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<Integer, String> entry = iter.next();
                    int row = entry.getKey();
                    String amount = entry.getValue();
                    if (CommonUtils.isBlank(amount))
                        continue;
                    // Each positive row sends an estimate request built from its tradeQuery row
                    // and the selected product. pendingCalcs counts these requests so the 7790
                    // branch knows when the last reply has arrived.
                    if (!CommonUtils.isBlank(amount) && Double.parseDouble(amount) > 0) {
                        showProgressDialog();
                        tradeQuery.setIndex(row);
                        RepurchaseEntrust entrust = new RepurchaseEntrust();
    					entrust.setExchangeType(tradeQuery.getString("exchange_type"));
    					
						entrust.setStockAccount(ConfigManager2.getInstance().getSessionManager().getCurrentSession()
								.getHolderAccount(repurchaseNormalView.getCurrentData().getExchangeType(), 0));
						
    					entrust.setStockCode(tradeQuery.getString("stock_code"));
    					entrust.setFunderNo(repurchaseNormalView.getCurrentData().getFunderNo());
    					entrust.setEntrustBalance(amount);
    					entrust.setEntrustDate(repurchaseNormalView.getCurrentData().getEntrustDate());
    					// The return date comes from createEntrustViews so subclasses can supply
    					// their own.
    					entrust.setDateBack(createEntrustViews());
    					entrust.setJoinContractId("");
    					entrust.setSrpKindCode(repurchaseNormalView.getCurrentData().getSrpKindCode());
						entrust.setSrpKind(kind);
    					TradeRequests.sendDefault(entrust, messageHandler);
                        pendingCalcs++;
                    }
                }
            }
        }
    }

	protected String createEntrustViews() {
		return repurchaseNormalView.getCurrentData().getDateBack();
	}
	
	@Override
	protected void doSubmit() {
		// Submission needs entries and a positive total from the add page.
		if (editValues == null || repurchaseNormalView.getTotal() <= 0) {
			ToastUtil.showShortToast(getString(R.string.hs_tother_input_money));
			return;
		}
		// Counters, the name map and the message are reset before sending, so replies from this
		// batch build a fresh summary.
		pendingQueries = 0;
		requestNames = new HashMap<Integer, String>();
		message = "";
		Iterator<Map.Entry<Integer, String>> iter = editValues.entrySet().iterator();
		showProgressDialog();
		while(iter.hasNext()){
			Map.Entry<Integer, String> entry = iter.next();
			int row = entry.getKey();
			String amount = entry.getValue();
			if (CommonUtils.isBlank(amount))
				continue;
			if (!CommonUtils.isBlank(amount) && Double.parseDouble(amount) > 0) {
				tradeQuery.setIndex(row);
				RepurchaseEntrust entrust = new RepurchaseEntrust(); 
				entrust.setExchangeType(tradeQuery.getString("exchange_type"));
				entrust.setStockAccount(ConfigManager2.getInstance().getSessionManager().getCurrentSession()
						.getHolderAccount(tradeQuery.getString("exchange_type"), 0));
				entrust.setStockCode(tradeQuery.getString("stock_code"));
				entrust.setFunderNo(repurchaseNormalView.getCurrentData().getFunderNo());
				entrust.setEntrustBalance(amount);
				entrust.setEntrustDate(repurchaseNormalView.getCurrentData().getEntrustDate());
				entrust.setDateBack(createEntrustViews());
				entrust.setSrpKind(kind);
				entrust.insertString("papercont_id", repurchaseNormalView.getCurrentData().getPapercontId());
				entrust.setSrpKindCode(repurchaseNormalView.getCurrentData().getSrpKindCode());
				entrust.insertString("fund_usage", repurchaseNormalView.getYongtu());
				entrust.setJoinContractId("");
				// The returned id is how replies are matched back to a stock name in
				// handleNetworkEvent and handleNetworkError.
				int queryId = TradeRequests.sendDefault(entrust, messageHandler);
				requestNames.put(queryId, tradeQuery.getString("stock_name"));
				pendingQueries++;
			}
		}
	}

	@Override
	protected void handleNetworkEvent(INetworkEvent event) {
		switch (event.getFunctionId()) {
		case 7789:
			// Each reply adds a success line, and the dialog shows once no replies are
			// outstanding, so two rows give two lines. Entries are cleared and the product view
			// reloaded on every reply, not just the last.
			pendingQueries--;
			String name = requestNames.get(event.getEventId());
			message += name + ":委托成功\n";
			if (pendingQueries <= 0) {
				dismissProgressDialog();
				DialogHelper.showMessage(this, message);
				requestNames = null;
			}
			editValues = new HashMap<Integer, String>();
			getEntrustMainView().updateEditorState();
			if (repurchaseNormalView instanceof RepurchaseNormalView)
				repurchaseNormalView.setData(index);
			break;
		case 7790:
			pendingCalcs--;
			RepurchaseEntrust queryPacket = new RepurchaseEntrust(event.getMessageBody());
			// Commission and fee are summed across all estimate replies. With a total of 10000, a
			// fee of 30 and a commission of 10, the expected arrival shows 9960.00.
			totalCommission += Double.parseDouble(queryPacket.getFare0());
			totalFee += Double.parseDouble(queryPacket.getSdcfare());
			if (pendingCalcs <= 0) {
				dismissProgressDialog();
				repurchaseNormalView.setZhiyafei(String.valueOf(totalFee));
				repurchaseNormalView.setYongjin(String.valueOf(totalCommission));
				if (repurchaseNormalView.expectedArrivalText != null) {
					DecimalFormat format = new DecimalFormat("0.00");
					double expectedArrivalBalance = repurchaseNormalView.getTotal() 
							- repurchaseNormalView.getZhiyafei() 
							- repurchaseNormalView.getYongjin();
					repurchaseNormalView.expectedArrivalText.setText(format.format(expectedArrivalBalance));
				}
			}
			break;
		}
	}

	@Override
	protected boolean handleNetworkError(INetworkEvent event) {
		// During a submission, a failure counts as a reply and adds a failure line; otherwise the
		// error is shown on its own. Both branches report the error as handled.
		if (requestNames != null) {
			dismissProgressDialog();
			pendingQueries--;
			String name = requestNames.get(event.getEventId());
			message += name + ":委托失败。" + event.getErrorInfo() + "\n";
			if (pendingQueries <= 0) {
				DialogHelper.showMessage(this, message);
				requestNames = null;
			}
			return true;
		} else {
			dismissProgressDialog();
			DialogHelper.showMessage(this, event.getErrorInfo());
			return true;
		}
	}

	@Override
	protected void handleEntrustAction(Action action) {
		if (Action.SPINNER_SELECT == action
				|| Action.DATA_GET == action) {
			listQuery();
			// When the early repayment flag is "1", a tip shows the compensation rule using the
			// product's rate and day cap; otherwise the tip is hidden.
			if (repurchaseNormalView.getCurrentData() != null
					&& repurchaseNormalView.getCurrentData().getEarlyRepayFlag().equals("1")) {
				String text = "如提前归还，须支付补偿金。提前归还补偿金=提前归还金额*("
						+ repurchaseNormalView.getCurrentData().getEarlyRepayRate() + "%/365)"
						+ "* 提前天数，提前天数多于"
						+ repurchaseNormalView.getCurrentData().getEarlyRepayMaxDays() + "天的按"
						+ repurchaseNormalView.getCurrentData().getEarlyRepayMaxDays() + "天算";

				((TextView) findViewById(R.id.tips_tv)).setText(text);
				((TextView) findViewById(R.id.tips_tv)).setVisibility(View.VISIBLE);
			} else {
				((TextView) findViewById(R.id.tips_tv)).setVisibility(View.GONE);
			}

		}

	}

	@Override
	protected void showConfirmDialog() {
		ArrayList<ListDialogItem> list = getConfirmMsgs();
		// A null or empty list means nothing to confirm, so the order goes straight to doSubmit.
		if (list != null && list.size() > 0) {
			DialogHelper.showListDialog(getCustomeTitle().toString(), new OnDialogClickListener() {
				@Override
				public void onClickListener(ListDialog dialog) {
					dialog.dismiss();
				}
			}, confirmDialogListener, this, list, String.format(getString(R.string.hs_tother_not_withdraw_send))).create()
					.show();
		} else
			// 不需要确认，直接提交
			doSubmit();
	}
	
	@Override
	protected ArrayList<ListDialogItem> getConfirmMsgs() {
		// Returns null when there are no entries or no positive total, so showConfirmDialog calls
		// doSubmit, which then shows its input toast.
		if (editValues == null || repurchaseNormalView.getTotal() <= 0)
			return null;

		DecimalFormat format = new DecimalFormat("0.00");
		ArrayList<ListDialogItem> list = new ArrayList<ListDialogItem>();
		list.add(new ListDialogItem("产品名称", repurchaseNormalView.getCurrentData().getProductName()));
		list.add(new ListDialogItem("产品代码", repurchaseNormalView.getCurrentData().getSrpKindCode()));
		list.add(new ListDialogItem("对应利率", repurchaseNormalView.rateText.getText().toString()));
		list.add(new ListDialogItem("申请金额合计", format.format(repurchaseNormalView.getTotal())));
		// After the product header rows, adds one line for each row with a positive amount, named
		// from tradeQuery.
		Iterator<Map.Entry<Integer, String>> iter = editValues.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, String> entry = iter.next();
			int row = entry.getKey();
			String amount = entry.getValue();
			tradeQuery.setIndex(row);
			if (CommonUtils.isBlank(amount))
				continue;
			if (!CommonUtils.isBlank(amount) && Double.parseDouble(amount) > 0) {
				list.add(new ListDialogItem(tradeQuery.getString("stock_name") + " 申请金额", amount));
			}
		}
		return list;
	}

	@Override
	public CharSequence getCustomeTitle() {
		return "标准产品";
	}

}
