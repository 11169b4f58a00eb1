/*
 * Shows holding details for a fund product picked from a spinner, working through HoldPresenter.
 * On init it binds the fields, starts the fund type query and attaches productAdapter to the
 * spinner. onCashRegResult either asks the presenter for fund info or falls back to showInfo.
 * Selecting a code fills the name and registering company from presenter.fundInfos and starts the
 * quota and usable-amount queries. The presenter's results come back through setQuotaPackge,
 * setEnableSell and setEnableAmount.
 */
package com.wellebex.trade.other.xinjinbao;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.fund.FundShareQueryRequest2;
import com.wellebex.armo.sdk.common.busi.request3.FundInfoQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.trade.other.R;
import com.wellebex.trade.other.xinjinbao.presenter.HoldPresenter;
import com.wellebex.trade.other.xinjinbao.presenter.IHoldView;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.utils.DialogHelper;

public class HoldQueryActivity extends XJBAbstractActivity implements IHoldView {

	private HoldPresenter presenter;
	private EditText currentAmountEdit;
	private EditText enchashAmountEdit;
	private EditText usableAmountEdit;
	private EditText productNameEdit;
	private EditText registerCompanyEdit;

	@Override
	protected void onSetContentView(Context context, ViewGroup parent) {
		View.inflate(context, R.layout.xinjb_hold_query, getMainLayout());
	}
	
	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		presenter = new HoldPresenter(this);
		Spinner productCodeSpinner = (Spinner) findViewById(R.id.product_code);
		productNameEdit = (EditText) findViewById(R.id.product_name);
		currentAmountEdit = (EditText) findViewById(R.id.current_amount);
		enchashAmountEdit = (EditText) findViewById(R.id.enchash_amount);
		usableAmountEdit = (EditText) findViewById(R.id.useable_amount);
		registerCompanyEdit = (EditText) findViewById(R.id.register_company);
		
		presenter.queryFundType();
		productCodeSpinner.setAdapter(productAdapter);
		productCodeSpinner.setOnItemSelectedListener(itemSelectListener);
	}
	
	/**
	 * For a record with status "0", the fund code must appear in the "credit_codes_filter"
	 * preference text. If it does not, an alert is shown and nothing else happens; if it does,
	 * fund info is queried with the reply sent to presenter.responseHandler. A different status or
	 * an empty reply calls showInfo.
	 */
	@Override
	public void onCashRegResult(BizDataPacket event) {
		super.onCashRegResult(event);
		FundInfoQuery packet = (FundInfoQuery) event;
		int count = event.getRowCount();
		if (count > 0) {
			String status = event.getString("ofcashacct_status");// 帐户状态
			if (status.equals("0")) {
				String credit_codes = ConfigManager2.getInstance().getPreferences().getString("credit_codes_filter");
				if (!credit_codes.contains(packet.getFundCode())) {
					showAlertDialog(getActivity().getString(R.string.hs_tother_pre_cancel_signed_prod));
					return;
				}				
				
				String fund_code = event.getString("fund_code");// 基金代码
				String branch_no = packet.getString("fund_company");
				presenter.queryFundInfo(fund_code, branch_no, presenter.responseHandler, false);
			} else {
				showInfo();
			}
		} else {
			showInfo();
		}
	}
	
	@Override
	public void onQuoteResult(INetworkEvent event) {
		super.onQuoteResult(event);
		int functionId = event.getFunctionId();

		productAdapter.clear();
		// Only a reply with function id 28494 adds fund codes. Any other id leaves the spinner
		// empty, because it was cleared just above.
		if (functionId == 28494) {
			BizDataPacket packet = new BizDataPacket(event.getMessageBody());
			for (int i = 0; i < packet.getRowCount(); i++) {
				packet.setIndex(i);
				productAdapter.add(packet.getString("fund_code"));
			}
		}
		productAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Runs the parent's handling first, then shows a dialog whose only action dismisses it.
	 */
	@Override
	public void showAlertDialog(String msg) {
		super.showAlertDialog(msg);
		DialogHelper.showMessageWithListener(this, msg, new CommonSelectDialog.OnDialogClickListener() {
			@Override
			public void onClickListener(CommonSelectDialog dialog) {
				dialog.dismiss();
			}
		});
	}
	
	@Override
	public void setEnableSell(String enable_sell) {
		enchashAmountEdit.setText(enable_sell);
	}
	
	@Override
	public void setEnableAmount(String enable_amount) {
		usableAmountEdit.setText(enable_amount);
	}
	
	@Override
	public void setQuotaPackge(BizDataPacket packet) {
		// The packet must be a FundShareQueryRequest2, or this cast fails; its current share fills
		// the current amount field.
		FundShareQueryRequest2 quotaPacket = (FundShareQueryRequest2) packet;
		currentAmountEdit.setText(quotaPacket.getCurrentShare());
	}

	private AdapterView.OnItemSelectedListener itemSelectListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int position, long ignored) {
			String item = (String) adapterView.getAdapter().getItem(position);

			// presenter.fundInfos is keyed by fund code. The "exchange_name" field fills the
			// registering company, "fund_name" fills the product name, and "fund_company" is
			// passed to both queries below.
			String fund_company_name = presenter.fundInfos.get(item).get("exchange_name");
			String fund_name = presenter.fundInfos.get(item).get("fund_name");
			String fund_company = presenter.fundInfos.get(item).get("fund_company");
			productNameEdit.setText(fund_name);
			registerCompanyEdit.setText(fund_company_name);

			// 查询基金额度和权益
			presenter.queryQuota(item, fund_company);
			// 查询可用份额
			presenter.queryEnableAmount(item, fund_company);

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}

	};
}
