/*
 * Builds the agreed-repurchase entry form on top of the shared repurchase view. It sends its
 * requests and receives replies through its own networkListener2 and handleEvent. setData asks for
 * the kind-"34" product list and the quota. When the product list arrives, the row at the preset
 * index is shown and the return date is written into endDateEdit. Every change of that date
 * triggers a rate trial request, and its 7790 reply is the only place where rateText is set in
 * this view. The date field cannot be typed into, so it changes only through setValue or the date
 * picker.
 */
package com.wellebex.trade.other.stockrepurchase.item;

import android.content.Context;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.margin.repo.QuotaInterestResponse;
import com.wellebex.armo.sdk.common.busi.margin.repo.RepurchaseEntrust;
import com.wellebex.armo.sdk.common.busi.margin.repo.RepurchaseKindInfo;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.Action;
import com.wellebex.winner.trade.utils.DialogHelper;

/**
 * 约定购回委托界面
 * 
 */
public class RepurchasePersonView extends RepurchaseNormalView {
	private TextView nameText;// 品种名称
	private EditText endDateEdit;// 购回日期

	/**
	 * Separate from the parent's listener so that replies reach this class's handleEvent, which
	 * also handles the rate trial reply.
	 */
	private NetworkEventHandler networkListener2 = new NetworkEventHandler() {

		@Override
		public void hsHandleMessage(Message msg) {
			if (msg.obj == null) {
				return;
			}

			if (msg.obj instanceof INetworkEvent) {
				INetworkEvent e = (INetworkEvent) msg.obj;
				handleEvent(e);
			}
		}

		@Override
		public void errorResult() {
		}
	};

	public RepurchasePersonView(Context context) {
		super(context);
		this.context = context;
	}

	public RepurchasePersonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.repurchase_person_entrust_view;
	}

	@Override
	protected void initExtra() {
		nameText = (TextView) this.findViewById(R.id.name_tv);

		enableMoneyText = (TextView) this.findViewById(R.id.enable_money_tv);

		applyText = (TextView) this.findViewById(R.id.sq_tv);

		rateText = (TextView) this.findViewById(R.id.rate_tv);

		dateText = (TextView) this.findViewById(R.id.start_date_tv);

		endDateEdit = (EditText) findViewById(R.id.end_date_et);
		// With no input type and no focus, the keyboard never opens, so the picker launched on
		// click is the only user path for changing the date.
		endDateEdit.setInputType(InputType.TYPE_NULL);
		endDateEdit.setFocusable(false);
		endDateEdit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogHelper.showDatePicker(context, endDateEdit);
			}
		});
		endDateEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every date change, including the one setValue makes. Before the product
				// list has arrived, currentData is null and nothing is sent.
				if (currentData != null) {
					RepurchaseEntrust packet = new RepurchaseEntrust();
					packet.setExchangeType(currentData.getExchangeType());
					// Uses the holder account at index 0 of the session for the product's exchange
					// type.
					String holderNo = ConfigManager2.getInstance().getSessionManager().getCurrentSession()
							.getHolderAccount(currentData.getExchangeType(), 0);
					packet.setStockAccount(holderNo);

					packet.setStockCode("");
					packet.setFunderNo(currentData.getFunderNo());
					packet.setEntrustBalance("0");
					packet.setEntrustDate(currentData.getEntrustDate()); // 委托日期
					packet.setDateBack(endDateEdit.getText().toString()); // 购回日期
					packet.setEntrustNo("");
					packet.setSrpKindCode(currentData.getSrpKindCode());
					// Only the product and the two dates carry real values. The amount is "0" and
					// the code and entrust number are empty, so the reply returns a rate for the
					// chosen period.
					packet.setSrpKind("34");

					TradeRequests.sendDefault(packet, networkListener2);
				}

			}
		});

		usageSpinner = (Spinner) findViewById(R.id.yongtu_sp);
		addButton = (Button) this.findViewById(R.id.add_btn);

		inflateLayout();
	}

	/**
	 * 在界面显示前设置数据
	 * 
	 * @param selectedIndex
	 *            选中的产品
	 */
	@Override
	public void setData(int selectedIndex) {
		this.selectedIndex = selectedIndex;

		RepurchaseKindInfo packet = new RepurchaseKindInfo();
		// Kind "34" selects the agreed-repurchase products, which is the same list the product
		// view requests for its second list.
		packet.setSrpKind("34");
		TradeRequests.sendDefault(packet, networkListener2);

		QuotaInterestResponse packet2 = new QuotaInterestResponse();
		TradeRequests.sendDefault(packet2, networkListener2);
	}

	private void handleEvent(INetworkEvent e) {
		switch (e.getFunctionId()) {
		// 可用额度
		case 28540:
			QuotaInterestResponse quotaInterest = new QuotaInterestResponse(e.getMessageBody());
			enableMoneyText.setText(quotaInterest.getCUsedQuota());
			break;
		// 回购品种
		case 7785:
			currentData = new RepurchaseKindInfo(e.getMessageBody());

			String[] interestTypes = new String[currentData.getRowCount()];

			for (int i = 0; i < currentData.getRowCount(); i++) {
				currentData.setIndex(i);
				interestTypes[i] = currentData.getSrpKindDays();
			}

			// This layout has no type spinner, so the preset index chosen on the product list page
			// selects the row directly.
			setValue(selectedIndex);

			fireAction(Action.DATA_GET);
			break;
		// 购回利率试算
		case 7790:
			// Rate trial reply: the year rate it returns replaces the rate shown for the current
			// date range.
			RepurchaseEntrust packet = new RepurchaseEntrust(e.getMessageBody());
			rateText.setText(packet.getExpireYearRate());
			break;
		}
	}

	/**
	 * 设置约定购回类型
	 */
	private void setValue(int selectedIndex) {
		if (currentData == null) {
			return;
		}

		currentData.setIndex(selectedIndex);

		nameText.setText(currentData.getSrpKindName());// 约定购回品种
		dateText.setText(currentData.getEntrustDate());// 开始日期
		// Writing the date here fires the text watcher, so a rate trial request follows every
		// product load.
		endDateEdit.setText(currentData.getDateBack());// 购回日期

		updateDetails();

		// Shows the allowed term range from the lower and upper limits. For example, limits 7 and
		// 365 give "7-365天".
		termText.setText(currentData.getDownLimitDate() + "-" + currentData.getUpLimitDate() + "天");// 回购期限
		findViewById(R.id.qixianfanwei_row).setVisibility(View.VISIBLE);
	}

	/**
	 * 返回当前已选的回购数据
	 */
	@Override
	public RepurchaseKindInfo getCurrentData() {
		if (currentData == null) {
			return null;
		}
		// The cursor is reset to the preset index instead of a spinner position, because this
		// view's initExtra never looks up the type spinner.
		currentData.setIndex(selectedIndex);
		return currentData;
	}

	/**
	 * 设置申请金额
	 */
	@Override
	public void setTotal(String allPrice) {
		applyText.setText(allPrice);
	}

	/**
	 * 获得购回期限
	 */
	public String getEndDate() {
		return endDateEdit.getText().toString();
	}
}
