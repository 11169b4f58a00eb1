/*
 * Shows the supplementary-pledge entry form for one existing repurchase contract and exposes its
 * amount, fee and contract fields to the surrounding entrust page. setData stores the contract
 * number and sends a contract query; handleEvent scans the reply for the row whose contract id
 * matches, fills the display fields from it, and fires Action.DATA_GET whether or not a row
 * matched. The reply packet is kept in entrustData with its row cursor left on the matched row, so
 * getData returns it already positioned. The amount, commission and fee getters all parse the text
 * shown on screen, so the screen is the only store for those values.
 */
package com.wellebex.trade.other.stockrepurchase.item;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.margin.repo.MarginContractInfo;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.Action;
import com.wellebex.winner.trade.utils.AccountUtils;

import java.text.DecimalFormat;

/**
 * 补充质押股票回购委托界面
 *
 */
public class RepurchaseBuchangView extends RepurchaseNormalView {
	private TextView codeText;
	private TextView nameText;
	private EditText chaseEdit;
	private TextView marketText;
	private TextView agreementText;
	private TextView referenceText;
	public Spinner methodSpinner;
	/**
	 * Reply of the contract query. fillFields and getData both read whatever row its shared cursor
	 * is on.
	 */
	private MarginContractInfo entrustData;
	private TextView requiredDepositText;
	private TextView currentDepositText;

	/**
	 * Contract number from setData, compared with each reply row's contract id.
	 */
	private String contactCode;

	/**
	 * Only messages whose payload is an INetworkEvent reach handleEvent. errorResult is empty, so
	 * a failed query leaves the form as it was.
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

	public RepurchaseBuchangView(Context context) {
		super(context);
		// methodSpinner is assigned in initExtra, so the single-entry adapter is attached only if
		// that lookup has already happened when super returns.
		if (methodSpinner != null) {
			ArrayAdapter<String> codeAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item_right,
					new String[] { "质押补仓" });
			codeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			methodSpinner.setAdapter(codeAdapter);
		}
	}

	public RepurchaseBuchangView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (methodSpinner != null) {
			ArrayAdapter<String> codeAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item_right,
					new String[] { "质押补仓" });
			codeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			methodSpinner.setAdapter(codeAdapter);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.repurchase_buchang_entrust_view;
	}

	@Override
	protected void initExtra() {
		codeText = (TextView) this.findViewById(R.id.code_tv);
		nameText = (TextView) this.findViewById(R.id.name_tv);
		// The added amount field goes through addEditText, which is the inherited registration
		// path for editable inputs.
		chaseEdit = (EditText) this.findViewById(R.id.zhuijia_tv);
		marketText = (TextView) this.findViewById(R.id.market_tv);
		agreementText = (TextView) this.findViewById(R.id.agreement_et);
		referenceText = (TextView) this.findViewById(R.id.cankao_tv);
		methodSpinner = (Spinner) this.findViewById(R.id.fangshi_sp);
		addEditText(chaseEdit);

		// Position 0 is the only entry in the adapter set by the constructors. It locks the amount
		// field and shows the add button. Any other position would unlock the field and hide the
		// button.
		methodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					chaseEdit.setEnabled(false);
					addButton.setVisibility(View.VISIBLE);
				} else {
					chaseEdit.setEnabled(true);
					addButton.setVisibility(View.GONE);
				}

				// Every selection clears the amount, so a value typed under one mode never carries
				// over to another.
				chaseEdit.setText("");
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		addButton = (Button) this.findViewById(R.id.add_btn);
		// Sets the same state that a selection of position 0 produces, so the form is consistent
		// before the first selection callback.
		chaseEdit.setEnabled(false);
		addButton.setVisibility(View.VISIBLE);

		requiredDepositText = (TextView) this.findViewById(R.id.yaoqiubaozhang_tv);
		currentDepositText = (TextView) this.findViewById(R.id.dangqianbaozhang_tv);
		// The inherited commission and fee fields are rebound to this layout's ids, so setYongjin,
		// setZhiyafei and updateEditorState write into this form.
		commissionText = (TextView) this.findViewById(R.id.jiaoyifei_tv);
		transactionFeeText = (TextView) this.findViewById(R.id.dengjifei_tv);

	}

	/**
	 * 在界面显示前设置数据
	 * 
	 * @param contactCode
	 *            补充质押的合约编号
	 */
	public void setData(String contactCode) {
		this.contactCode = contactCode;
		// A blank contract number sends nothing, and the form stays empty.
		if (!CommonUtils.isBlank((CharSequence) contactCode)) {
			MarginContractInfo packet = new MarginContractInfo();
			packet.setQueryType("32");
			packet.setBeginDate("");
			packet.setEndDate("");
			TradeRequests.sendRequest((BizDataPacket) packet, (Handler) networkListener);
		}
	}

	/**
	 * Left empty so that the parent's two repurchase-kind requests are never sent for this form.
	 */
	@Override
	public void setData(int selectedIndex) {

	}

	@SuppressWarnings("incomplete-switch")
	private void handleEvent(INetworkEvent e) {
		switch (e.getFunctionId()) {
		// 合约信息查询
		case 7786:
			entrustData = new MarginContractInfo(e.getMessageBody());

			boolean isFound = false;
			// Moves the shared cursor row by row. On a match the loop breaks, so the cursor stays
			// on that row for fillFields and getData. Without a match it ends on the last row.
			for (int i = 0; i < entrustData.getRowCount(); i++) {
				entrustData.setIndex(i);
				if (contactCode.equals(entrustData.getContractId())) {
					fillFields();
					isFound = true;
					break;
				}
			}

			// When no row matches, including an empty reply, only the reference value is set, to
			// "0". The other fields keep their previous text.
			if (!isFound) {
				referenceText.setText("0");
			}

			// Fired after every contract reply, so listeners are notified even when no row
			// matched.
			fireAction(Action.DATA_GET);
			break;
		}
	}

	/**
	 * 把可委托合约数据填入界面
	 */
	private void fillFields() {
		codeText.setText(entrustData.getStockCode());
		nameText.setText(entrustData.getStockName());
		agreementText.setText(entrustData.getContractId());

		marketText.setText((AccountUtils.getExchangeName((CharSequence) entrustData.getExchangeType())));
		// 参考市值
		referenceText.setText(entrustData.getReMarketValue());

		// 要求保证金比例
		requiredDepositText.setText(entrustData.getMarginAlertRatio());
		// 当前保证金比例
		currentDepositText.setText(entrustData.getAvMarginRatio());
	}

	/**
	 * Returns null until the first contract reply arrives.
	 */
	public MarginContractInfo getData() {
		return entrustData;
	}

	/**
	 * 设置购回金额
	 */
	@Override
	public void setTotal(String allPrice) {

		// Empty input clears the field. Otherwise the value is formatted to two decimals, e.g.
		// "1234.5" becomes "1234.50". Non-numeric input throws NumberFormatException from
		// Double.valueOf.
		if (allPrice.length() == 0) {
			chaseEdit.setText(allPrice);
		} else {
			DecimalFormat myformat = new DecimalFormat("0.00");
			chaseEdit.setText(myformat.format(Double.valueOf(allPrice)));
		}

	}

	/**
	 * 获得购回金额
	 */
	@Override
	public double getTotal() {
		// Parses the displayed amount. Empty or non-numeric text yields 0.0, for example "" gives
		// 0.0 and "1234.50" gives 1234.5.
		try {
			double quantity = Double.parseDouble(chaseEdit.getText().toString());
			return quantity;
		} catch (Exception e) {
			return 0.0;
		}
	}

	@Override
	public void setYongjin(String yongjin) {
		commissionText.setText(yongjin);
	}

	@Override
	public double getYongjin() {
		// Same rule as getTotal, applied to the commission text.
		try {
			double quantity = Double.parseDouble(commissionText.getText().toString());
			return quantity;
		} catch (Exception e) {
			return 0.0;
		}
	}

	@Override
	public void setZhiyafei(String zhiyafei) {
		transactionFeeText.setText(zhiyafei);
	}

	@Override
	public double getZhiyafei() {
		// Same rule as getTotal, applied to the fee text.
		try {
			double quantity = Double.parseDouble(transactionFeeText.getText().toString());
			return quantity;
		} catch (Exception e) {
			return 0.0;
		}
	}

	/**
	 * 返回补充质押股票代码
	 */
	public String getCode() {
		return codeText.getText().toString();
	}

	/**
	 * 返回补充质押股票名称
	 */
	public String getCodeName() {
		return nameText.getText().toString();
	}

	/**
	 * 返回补充质押合约编号
	 */
	public String getContactId() {
		return agreementText.getText().toString();
	}

	/**
	 * 清空委托界面
	 */
	@Override
	public void updateEditorState() {
		// Clears only the fee, commission and amount fields. The contract details filled from the
		// query stay on screen.
		transactionFeeText.setText("");
		commissionText.setText("");
		chaseEdit.setText("");// 补入标的总金额
	}
}
