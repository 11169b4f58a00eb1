/*
 * Builds and submits a top-up order for one repurchase contract, whose id arrives in the
 * "contract_id" extra. Tapping the entry view opens RepurchaseBucangAddActivity (request code 300)
 * with the contract's market value and exchange type. Its result sets the total and starts one fee
 * calculation request per stock. This code shares editValues with that activity through
 * RepurchaseNormalEntrustPage; each key is a row index in tradeQuery and each value is a share
 * count. doSubmit either sends one entrust request per stock and counts the replies in
 * handleNetworkEvent, or sends a single amount request.
 */
package com.wellebex.trade.other.stockrepurchase;

import android.content.Intent;
import android.view.View;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.margin.repo.RepoEntrustRequest;
import com.wellebex.armo.sdk.common.busi.margin.repo.RepurchaseEntrust;
import com.wellebex.armo.sdk.common.busi.margin.repo.RepurchaseRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.other.R;
import com.wellebex.trade.other.stockrepurchase.item.RepurchaseBuchangView;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RepurchaseBuCangEntrustPage extends RepurchaseNormalEntrustPage {
	private String contractId;

	@Override
	protected TradeEntrustMainView createEntrustMainView() {
		// The view must be created and loaded with the contract before the click listener reads
		// its data. A tap does nothing until getData returns non-null.
		repurchaseNormalView = new RepurchaseBuchangView(this);
		contractId = getIntent().getStringExtra("contract_id");

		((RepurchaseBuchangView) repurchaseNormalView).setData(contractId);
		repurchaseNormalView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (repurchaseNormalView != null) {
					if (((RepurchaseBuchangView) repurchaseNormalView).getData() != null) {
						if (editValues != null) {
							// Earlier share entries are cleared so the add screen starts empty.
							editValues.clear();
						}
						Intent intent = new Intent();
						intent.putExtra("shizhi", ((RepurchaseBuchangView) repurchaseNormalView).getData().getReMarketValue());
						intent.putExtra("exchange_type", ((RepurchaseBuchangView) repurchaseNormalView).getData().getExchangeType());
						intent.setClass(RepurchaseBuCangEntrustPage.this, RepurchaseBucangAddActivity.class);
						startActivityForResult(intent, 300);
					}
				}
			}
		});
		return repurchaseNormalView;
	}

	/**
	 * Only request code 300 with resultCode 0 is handled. The fee and commission fields are
	 * blanked on every such return, even when no total comes back.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (300 == requestCode && resultCode == 0) {
			repurchaseNormalView.setZhiyafei("");
			repurchaseNormalView.setYongjin("");

			if (null != data) {
				repurchaseNormalView.setTotal(data.getStringExtra("total"));
			}

			// A missing intent or a total of zero or less clears the total, and no calculation is
			// sent.
			if (data == null || repurchaseNormalView.getTotal() <= 0) {
				repurchaseNormalView.setTotal("");
				return;
			} else {
				// The counters restart so that this round's replies accumulate from zero.
				pendingCalcs = 0;
				totalFee = 0;
				totalCommission = 0;
				// 清空calcs
				for (Map.Entry<Integer, String> entry : editValues.entrySet())// 各个输入条目参与计算
				{
					int i = entry.getKey();
					String currentValue = entry.getValue();
					// Blank and non-positive entries are skipped, and non-numeric text makes
					// parseDouble throw. For example, {0:"100", 1:"", 2:"0"} sends only the
					// request for row 0, which leaves pendingCalcs at 1.
					if (CommonUtils.isBlank(currentValue)
							|| !(Double.parseDouble(currentValue) > 0)) {
						continue;
					}
					showProgressDialog();
					// 更新选中的条目
					tradeQuery.setIndex(i);
					// 设置查询参数
					RepurchaseEntrust buyRequest = new RepurchaseEntrust();
					buyRequest.setExchangeType(((RepurchaseBuchangView) repurchaseNormalView).getData().getExchangeType());
					buyRequest.setStockAccount(((RepurchaseBuchangView) repurchaseNormalView).getData().getStockAccount());
					buyRequest.setStockCode(tradeQuery.getString("stock_code"));
					buyRequest.setFunderNo(((RepurchaseBuchangView) repurchaseNormalView).getData().getFunderNo());
					// Only the stock code and share count change per row. All other fields come
					// from the contract data held by the view.
					buyRequest.setEntrustAmount(currentValue);
					buyRequest.setEntrustDate(((RepurchaseBuchangView) repurchaseNormalView).getData().getEntrustDate());
					buyRequest.setDateBack(((RepurchaseBuchangView) repurchaseNormalView).getData().getDateBack());
					buyRequest.setJoinContractId(((RepurchaseBuchangView) repurchaseNormalView).getData().getContractId());
					buyRequest.setSrpKind(((RepurchaseBuchangView) repurchaseNormalView).getData().getSrpKind());
					TradeRequests.sendDefault(buyRequest, messageHandler);
					pendingCalcs++;
				}

			}
		}

	}

	@Override
	protected void doSubmit() {
		// Submission is refused with a toast when nothing was entered or the total is not
		// positive.
		if (editValues == null || repurchaseNormalView.getTotal() <= 0) {
			ToastUtil.showShortToast(getString(R.string.hs_tother_input_bucang_stock_num));
			return;
		} else {
			// Spinner position 0 submits per stock by share count. Any other position submits one
			// amount for the whole contract.
			if (((RepurchaseBuchangView) repurchaseNormalView).methodSpinner.getSelectedItemPosition() == 0) {

				pendingQueries = 0;
				// Each reply's event id is mapped to the stock name it was sent for, so
				// handleNetworkEvent can label the result lines.
				requestNames = new HashMap<Integer, String>();
				message = "";
				Iterator<Map.Entry<Integer, String>> iterator = editValues.entrySet().iterator();

				showProgressDialog();
				while (iterator.hasNext()) {
					{
						Map.Entry<Integer, String> entry = iterator.next();
						int i = entry.getKey();
						String currentValue = entry.getValue();
						if (CommonUtils.isBlank(currentValue) || !(Double.parseDouble(currentValue) > 0)) {
							continue;
						}

						// 改变选中的条目
						tradeQuery.setIndex(i);
						// 委托
						RepoEntrustRequest buyRequest = new RepoEntrustRequest();
						buyRequest.setExchangeType(((RepurchaseBuchangView) repurchaseNormalView).getData().getExchangeType());
						buyRequest.setStockAccount(((RepurchaseBuchangView) repurchaseNormalView).getData().getStockAccount());
						buyRequest.setStockCode(tradeQuery.getString("stock_code"));
						buyRequest.setFunderNo(((RepurchaseBuchangView) repurchaseNormalView).getData().getFunderNo());
						// The balance is fixed at "0". The quantity goes only in the entrust
						// amount.
						buyRequest.setEntrustBalance("0");
						buyRequest.setEntrustAmount(currentValue);
						buyRequest.setEntrustDate(((RepurchaseBuchangView) repurchaseNormalView).getData().getEntrustDate());
						buyRequest.setDateBack(((RepurchaseBuchangView) repurchaseNormalView).getData().getDateBack());
						buyRequest.setSrpKind(((RepurchaseBuchangView) repurchaseNormalView).getData().getSrpKind());
						buyRequest.setPapercontId(((RepurchaseBuchangView) repurchaseNormalView).getData().getPapercontId());
						buyRequest.setSrpKindCode("");
						buyRequest.setFundUsage(((RepurchaseBuchangView) repurchaseNormalView).getData().getFundUsage());
						// 设置加入合同编号
						buyRequest.setJoinContractId(((RepurchaseBuchangView) repurchaseNormalView).getData().getContractId());
						// 发送委托数据包
						int eventID = TradeRequests.sendDefault(buyRequest, messageHandler);
						requestNames.put(eventID, tradeQuery.getString("stock_name"));
						pendingQueries++;
					}
				}
			} else {
				showProgressDialog();
				RepurchaseRequest request = new RepurchaseRequest();
				request.setExchangeType(((RepurchaseBuchangView) repurchaseNormalView).getData().getExchangeType());
				request.setStockCode(((RepurchaseBuchangView) repurchaseNormalView).getData().getStockCode());
				// The entrust balance is the view's total, converted with String.valueOf.
				request.setEntrustBalance(String.valueOf(((RepurchaseBuchangView) repurchaseNormalView).getTotal()));
				request.setSrpKind(((RepurchaseBuchangView) repurchaseNormalView).getData().getSrpKind());
				request.setSrpApplyType(((RepurchaseBuchangView) repurchaseNormalView).getData().getSrpApplyType());
				request.setContractId(((RepurchaseBuchangView) repurchaseNormalView).getData().getContractId());
				TradeRequests.sendDefault(request, messageHandler);
			}
		}
	}

	@Override
	protected ArrayList<ListDialogItem> getConfirmMsgs() {
		// Returning null gives no confirmation rows when nothing is entered. This uses the same
		// guard as doSubmit.
		if (editValues == null || repurchaseNormalView.getTotal() <= 0) {
			return null;
		}
		ArrayList<ListDialogItem> confirmData = new ArrayList<ListDialogItem>();
		String name = "";
		if (((RepurchaseBuchangView) repurchaseNormalView).methodSpinner.getSelectedItemPosition() == 0) {
			// The total is formatted to two decimals, so 1234.5 is shown as "1234.50".
			DecimalFormat format = new DecimalFormat("0.00");
			confirmData.add(new ListDialogItem("协议编号", ((RepurchaseBuchangView) repurchaseNormalView).getContactId()));
			confirmData.add(new ListDialogItem("股票代码", ((RepurchaseBuchangView) repurchaseNormalView).getCode()));
			confirmData.add(new ListDialogItem("股票名称", ((RepurchaseBuchangView) repurchaseNormalView).getCodeName()));
			confirmData.add(new ListDialogItem("市值合计", format.format(repurchaseNormalView.getTotal())));
			for (Map.Entry<Integer, String> entry : editValues.entrySet())// 各个输入条目加入确认信息
			{
				int i = entry.getKey();
				String currentValue = entry.getValue();
				// The cursor moves before the blank check, so skipped rows still move tradeQuery.
				tradeQuery.setIndex(i);
				if (CommonUtils.isBlank(currentValue) || !(Double.parseDouble(currentValue) > 0)) {
					continue;
				}

				name = tradeQuery.getString("stock_name") + " 补仓股数";

				confirmData.add(new ListDialogItem(name, currentValue));
			}
		} else {
			confirmData.add(new ListDialogItem("补仓金额", String.valueOf(repurchaseNormalView.getTotal())));
		}
		return confirmData;

	}

	/**
	 * Replies with function id 7789 answer the per-stock requests from doSubmit. Function id 28538
	 * answers the single amount request. Every other id goes to the parent.
	 */
	@Override
	protected void handleNetworkEvent(final INetworkEvent msg) {
		int requestID = msg.getFunctionId();
		switch (requestID) {
			case 7789:
				pendingQueries--;
				// Each reply adds one "<stock name>:委托成功" line. With two requests, the first reply
				// leaves pendingQueries at 1 and the second brings it to 0, so one dialog lists
				// both lines.
				message = message + requestNames.get(msg.getEventId()) + ":委托成功\n";

				if (pendingQueries <= 0) {
					dismissProgressDialog();
					DialogHelper.showMessage(this, message);

					requestNames = null;
					((RepurchaseBuchangView) repurchaseNormalView).setData(contractId);
				}
				// editValues is replaced on every 7789 reply, not only the last one.
				editValues = new HashMap<Integer, String>();
				this.getEntrustMainView().updateEditorState();
				break;
			case 28538:
				DialogHelper.showMessage(this, "委托成功");
				editValues = new HashMap<Integer, String>();
				this.getEntrustMainView().updateEditorState();
				break;
			default:
				super.handleNetworkEvent(msg);
				break;
		}
	}

	/**
	 * Every network error dismisses the progress dialog and shows the server's error text. The
	 * method returns true in every case.
	 */
	@Override
	protected boolean handleNetworkError(INetworkEvent networkEvent) {
		dismissProgressDialog();
		// 显示服务返回的错误信息
		DialogHelper.showMessage(this, networkEvent.getErrorInfo());
		return true;
	}

	@Override
	protected BizDataPacket getListQuery() {
		return null;
	}

	@Override
	public CharSequence getCustomeTitle() {
		return "补仓 ";
	}

}
