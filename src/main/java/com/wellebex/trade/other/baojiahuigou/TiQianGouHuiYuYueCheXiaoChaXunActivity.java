/*
 * A list page whose rows each get a "撤销" button for cancelling an early buy-back booking. Tapping
 * a button moves lastResponse's cursor to that row and asks for confirmation. On confirm, the page
 * builds a PreOrderRequest from the row's fields with operate type "1" and the row's own pre_date.
 * A reply with function id 7705 shows a success toast and reruns the list query. Unlike the
 * booking page, the list query is a ClientInfoRequest, not a packet built from functionId.
 */
package com.wellebex.trade.other.baojiahuigou;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.h.transfer.ClientInfoRequest;
import com.wellebex.armo.sdk.common.busi.h.transfer.PreOrderRequest;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.other.R;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.base.AbstractTradeListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DialogHelper;

/**
 * 提前购回 预约撤销查询
 * 
 */
public class TiQianGouHuiYuYueCheXiaoChaXunActivity extends AbstractTradeListActivity {
	/** 记录选中项 */
	private int selectedPosition;
	/** 列表按钮点击监听 */
	private android.view.View.OnClickListener clickListener;

	@Override
	protected void onSetContentView(Context context, ViewGroup group) {
		View.inflate(context, R.layout.trade_bjhg_tiqiangouhui_activity, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		useButtonView = true;
		functionId = 28352;
		groupKey = "1-21-11-4";
	}

	@Override
	protected boolean requestData() {
		// 发送查询请求
		TradeRequests.sendDecorated(new ClientInfoRequest(), networkHandler, true);
		return true;
	}

	@Override
	public View.OnClickListener getListener() {
		// One listener is built lazily and shared by every row's button; the row position comes
		// from each view's Integer tag.
		if (clickListener == null) {
			clickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 记录当前的选中项
					selectedPosition = (Integer) v.getTag();
					// The cursor must point at the tapped row before submitCancel reads serial_no,
					// dates and accounts from lastResponse.
					lastResponse.setIndex(selectedPosition);
					/**
					 * 弹出确定是否撤销 现在的做法是点击后弹出框，选择是否撤销
					 * 
					 */
					getTotalCount();
				}
			};
		}
		return clickListener;
	}

	private void getTotalCount() {

		// Cancelling the dialog only dismisses it; confirming is the only way to send a request.
		DialogHelper.showSelectDialogTwoButtons(this, "撤销预约", getString(R.string.hs_tother_is_withcancel_treatment), "取消", new CommonSelectDialog.OnDialogClickListener() {
			@Override
			public void onClickListener(CommonSelectDialog dialog) {
				dialog.dismiss();
			}
		}, "确定", new CommonSelectDialog.OnDialogClickListener() {
			@Override
			public void onClickListener(CommonSelectDialog dialog) {
				dialog.dismiss();
				// 发送撤销预约命令
				submitCancel("1");
			}
		});

	}

	private void submitCancel(String operateType) {
		showProgressDialog();

		PreOrderRequest preOrder = new PreOrderRequest();
		preOrder.setSerialNo(lastResponse.getString("serial_no")); // 委托序号
		String entrust_date = lastResponse.getString("entrust_date"); // 委托日期
		// If the entry date is empty, init_date is used, and any dashes are then removed.
		if (CommonUtils.isEmpty(entrust_date)) {
			entrust_date = lastResponse.getString("init_date");
		}
		if (!CommonUtils.isEmpty(entrust_date)) {
			entrust_date = entrust_date.replace("-", "");
		}
		preOrder.setEntrustDate(entrust_date);
		preOrder.setExchangeType(lastResponse.getString("exchange_type")); // 交易市场
		preOrder.setStockAccount(lastResponse.getString("stock_account")); // 证券账号
		preOrder.setOperateType(operateType); // 操作类型

		// The booking date is resent as stored on the row, without any reformatting.
		preOrder.setPreDate(lastResponse.getString("pre_date")); // 预约时间

		TradeRequests.send(preOrder, networkHandler);

	}

	@Override
	protected void onDataReceived(byte[] data, int functionId) {
		// Only 7705 is handled; after the toast the list is queried again so the cancelled row is
		// refreshed.
		if (7705 == functionId) {
			ToastUtil.showShortToast(getString(R.string.hs_tother_withdraw_commit_sus));
			// 重新查询列表
			requestData();
		}

	}

	@Override
	public String getButtonName() {
		return "撤销";
	}
}
