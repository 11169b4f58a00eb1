/*
 * Builds the entry form for the one-time and periodic-interest repurchase kinds, and serves as the
 * base that the pledge and agreed-repurchase forms override. setData sends two requests: one for
 * the available quota and one for the repurchase kinds. When the kinds reply arrives, handleEvent
 * fills typeSpinner from it and selects the preset index. That selection runs setValue and
 * updateDetails, which copy the rate, date and detail rows from the selected row of currentData.
 * Amount and fee values live only in their TextViews and are parsed back by the getters.
 * currentData is one packet with a single row cursor, and every reader has to place that cursor
 * first.
 */
package com.wellebex.trade.other.stockrepurchase.item;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.margin.repo.QuotaInterestResponse;
import com.wellebex.armo.sdk.common.busi.margin.repo.RepurchaseKindInfo;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.Action;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;

/**
 * 一次性、分期结息回购输入界面
 */
public class RepurchaseNormalView extends TradeEntrustMainView {
	/**
	 * Index of the kind chosen before this form opened. It is applied to typeSpinner once the
	 * kinds list arrives.
	 */
	protected int selectedIndex;
	private Spinner typeSpinner;// 回购类型
	protected TextView enableMoneyText;// 可用资金
	protected TextView applyText;// 申请金额

	public TextView rateText;// 回购利率
	protected TextView transactionFeeText;// 交易费
	protected TextView commissionText;// 佣金
	protected TextView dateText;// 回购期限

	protected Spinner usageSpinner;// 用途
	public TextView expectedArrivalText;// 预计到账金额
	protected TextView termText;// 回购期限（期限范围）
	protected Button addButton;// 一键加入
	/**
	 * Reply packet holding every repurchase kind row. Its cursor is shared by setValue,
	 * updateDetails and getCurrentData.
	 */
	protected RepurchaseKindInfo currentData;// 当前交易
	protected Context context;
	private TextView financingStartText;// 融资起点
	private TextView financingAmountText;// 融资累进
	private TextView earlyRepayText;// 是否回购提前
	private TextView extensionText;// 是否可以展期
	private TextView interestModeText;// 结息模式
	private TextView earlyBreachRateText;// 提前违约利率
	private TextView principalBreachRateText;// 本金违约利率

	/**
	 * Labels for the usage spinner, in the same order as usageCodes.
	 */
	private String[] typeNames = new String[] { "证券交易", "企业经营", "购房装修", "流动资金", "购买物品", "其他", "新股申购" };

	/**
	 * Usage codes matched by position to typeNames. For example, position 2 ("购房装修") maps to "03".
	 * Both arrays must keep the same length and order.
	 */
	private String[] usageCodes = new String[] { "01", "02", "03", "04", "05", "06", "07" };

	// 结息类型
	private String[] termNames = new String[] { "到期结息", "月度结息", "季度结息", "年度结息", "个性化结息" };

	/**
	 * Only INetworkEvent payloads are handled. errorResult is empty, so failed requests leave the
	 * form unchanged.
	 */
	private NetworkEventHandler networkListener = new NetworkEventHandler() {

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

	public RepurchaseNormalView(Context context) {
		super(context);
		this.context = context;

		// usageSpinner is assigned in initExtra, so the usage labels are attached only if that
		// lookup has already run when super returns.
		if (usageSpinner != null) {
			// 用途选项
			ArrayAdapter<String> codeAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item_right, typeNames);
			codeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			usageSpinner.setAdapter(codeAdapter);
		}
	}

	public RepurchaseNormalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		if (usageSpinner != null) {
			// 用途选项
			ArrayAdapter<String> codeAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item_right, typeNames);
			codeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			usageSpinner.setAdapter(codeAdapter);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.repurchase_normal_entrust_view;
	}

	@Override
	protected void initExtra() {
		// The parent's initExtra runs first, and the repurchase-specific views are then looked up
		// in this layout.
		super.initExtra();
		typeSpinner = (Spinner) this.findViewById(R.id.type_sp);

		enableMoneyText = (TextView) this.findViewById(R.id.enable_money_tv);

		applyText = (TextView) this.findViewById(R.id.sq_tv);

		rateText = (TextView) this.findViewById(R.id.rate_tv);

		dateText = (TextView) this.findViewById(R.id.date_tv);

		// Each selection refreshes the rate, date and details for that row, then fires
		// SPINNER_SELECT so the page can react to the new kind.
		typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				setValue(position);

				fireAction(Action.SPINNER_SELECT);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		usageSpinner = (Spinner) findViewById(R.id.yongtu_sp);
		addButton = (Button) this.findViewById(R.id.add_btn);
		// The term-range row is hidden for these kinds. RepurchasePersonView shows it again.
		findViewById(R.id.qixianfanwei_row).setVisibility(View.GONE);

		inflateLayout();
	}

	/**
	 * Binds the detail and fee views. Subclasses that replace initExtra call this method to get
	 * the same bindings.
	 */
	protected void inflateLayout() {
		expectedArrivalText = (TextView) this.findViewById(R.id.yujidaozhang_tv);
		commissionText = (TextView) this.findViewById(R.id.yongjin_tv);
		transactionFeeText = (TextView) this.findViewById(R.id.jiaoyifei_tv);
		termText = (TextView) this.findViewById(R.id.qixian_tv);

		financingStartText = (TextView) this.findViewById(R.id.rongziqidian_tv);
		financingAmountText = (TextView) this.findViewById(R.id.rongzileijin_tv);
		earlyRepayText = (TextView) this.findViewById(R.id.shifoutiqian_tv);
		extensionText = (TextView) this.findViewById(R.id.shifouzhanqi_tv);
		interestModeText = (TextView) this.findViewById(R.id.jieximoshi_tv);
		earlyBreachRateText = (TextView) this.findViewById(R.id.tiqianweiyuelv_tv);
		principalBreachRateText = (TextView) this.findViewById(R.id.benjinweiyuelv_tv);
	}

	/**
	 * The listener goes to the add button rather than to this view. Before initExtra has bound the
	 * button, the call does nothing.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		if (addButton != null) {
			addButton.setOnClickListener(listener);
		}
	}

	/**
	 * 在界面显示前设置数据
	 * 
	 * @param selectedIndex
	 *            选中的回购品种
	 */
	public void setData(int selectedIndex) {
		this.selectedIndex = selectedIndex;

		// Kind "0" requests the list that fills typeSpinner. The quota request after it is
		// independent, and the two replies may arrive in either order.
		RepurchaseKindInfo packet = new RepurchaseKindInfo();
		packet.setSrpKind("0");
		TradeRequests.sendDefault(packet, networkListener);

		QuotaInterestResponse packet2 = new QuotaInterestResponse();
		TradeRequests.sendDefault(packet2, networkListener);
	}

	private void handleEvent(INetworkEvent e) {
		switch (e.getFunctionId()) {
		// 可用额度
		case 28540:
			// Available quota reply. Only the quota text is updated.
			QuotaInterestResponse quotaInterest = new QuotaInterestResponse(e.getMessageBody());
			enableMoneyText.setText(quotaInterest.getCUsedQuota());
			break;
		// 回购品种
		case 7785:
			currentData = new RepurchaseKindInfo(e.getMessageBody());

			// Collects one display name per row. This moves the cursor, which is why setValue and
			// getCurrentData reset it afterwards.
			String[] interestTypes = new String[currentData.getRowCount()];

			for (int i = 0; i < currentData.getRowCount(); i++) {
				currentData.setIndex(i);
				interestTypes[i] = currentData.getSrpKindName();
			}

			ArrayAdapter<String> spAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item_right,
					interestTypes);
			spAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			typeSpinner.setAdapter(spAdapter);
			// Setting the adapter and then the preset position triggers onItemSelected, which
			// calls setValue for that row.
			typeSpinner.setSelection(selectedIndex);

			// Signals that the kinds list has been loaded.
			fireAction(Action.DATA_GET);
			break;
		}
	}

	/**
	 * 设置回购类型
	 */
	private void setValue(int index) {
		// Returns without changing anything until the kinds reply has created currentData.
		if (currentData == null) {
			return;
		}
		// Moves the shared cursor to the chosen row so that every getter below, including those in
		// updateDetails, reads that row.
		currentData.setIndex(index);

		rateText.setText(currentData.getSrpInterestRatio());// 回购利率
		dateText.setText(currentData.getDateBack());// 回购日期

		updateDetails();
	}

	/**
	 * 根据选择的回购品种更新下方的回购详情
	 */
	protected void updateDetails() {
		financingStartText.setText(currentData.getInitialBalance());// 融资起点
		financingAmountText.setText(currentData.getReportUnit());// 融资累进
		// Flag "1" shows the early-breach row with its rate, and "0" hides it. Any other value
		// leaves the previous text and visibility in place.
		if ("1".equals(currentData.getAdvanceBuyFlag())) {// 是否回购提前
			earlyRepayText.setText("是");
			earlyBreachRateText.setText(currentData.getAdvRate());// 提前违约利率
			findViewById(R.id.tiqian_row).setVisibility(View.VISIBLE);
		} else if ("0".equals(currentData.getAdvanceBuyFlag())) {
			earlyRepayText.setText("否");
			findViewById(R.id.tiqian_row).setVisibility(View.GONE);
		}
		// Flag "1" shows 是 and "0" shows 否. Other values keep the previous text.
		if ("1".equals(currentData.getDelayFlag())) {// 是否可展期
			extensionText.setText("是");
		} else if ("0".equals(currentData.getDelayFlag())) {
			extensionText.setText("否");
		}
		// The interest period type is parsed as an index into the interest-mode names, so it must
		// be a digit string from 0 to 4. For example, "1" shows 月度结息. Anything else throws an
		// exception.
		interestModeText.setText(termNames[Integer.parseInt(currentData.getInterestPeriodType())]);// 结息模式
		principalBreachRateText.setText(currentData.getPriDelayRate());// 本金违约利率

	}

	/**
	 * 返回当前已选的回购数据
	 */
	public RepurchaseKindInfo getCurrentData() {
		if (currentData == null) {
			return null;
		}
		// Puts the cursor back on the spinner's current row, because other code may have moved it
		// since the selection was made.
		int cur = typeSpinner.getSelectedItemPosition();
		currentData.setIndex(cur);
		return currentData;
	}

	/**
	 * 设置申请金额
	 */
	public void setTotal(String allPrice) {
		applyText.setText(allPrice);
	}

	/**
	 * 获得申请金额
	 */
	public double getTotal() {
		// Parses the displayed apply amount. Empty or non-numeric text yields 0.0.
		try {
			double quantity = Double.parseDouble(applyText.getText().toString());

			return quantity;
		} catch (Exception e) {
			return 0.0;
		}
	}

	/**
	 * 获得用途
	 */
	public String getYongtu() {
		// Maps the usage spinner position to its code through the parallel arrays.
		return usageCodes[usageSpinner.getSelectedItemPosition()];
	}

	/**
	 * 清空委托界面
	 */
	@Override
	public void updateEditorState() {
		// Clears the amount, the fees and the expected arrival amount. The kind details stay on
		// screen.
		applyText.setText("");// 申请金额
		transactionFeeText.setText("");// 交易费
		commissionText.setText("");// 佣金
		expectedArrivalText.setText("");// 预计到账金额
	}

	/**
	 * 设置佣金
	 */
	public void setYongjin(String yongjin) {
		commissionText.setText(yongjin);
	}

	/**
	 * 获得佣金
	 */
	public double getYongjin() {
		try {
			double quantity = Double.parseDouble(commissionText.getText().toString());

			return quantity;
		} catch (Exception e) {
			return 0.0;
		}
	}

	/**
	 * 设置交易费
	 */
	public void setZhiyafei(String zhiyafei) {
		transactionFeeText.setText(zhiyafei);
	}

	/**
	 * 获得交易费
	 */
	public double getZhiyafei() {
		try {
			double quantity = Double.parseDouble(transactionFeeText.getText().toString());

			return quantity;
		} catch (Exception e) {
			return 0.0;
		}
	}
}
