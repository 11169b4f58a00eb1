/*
 * Builds a buy entry form with a holder-account spinner, a product spinner, read-only product
 * detail fields and an amount input. Choosing a product fires SPINNER_SELECT, and the find
 * overrides expose each widget to the base view under a Label. Submission requires a product code
 * and a valid amount. The amount is cleared whenever the editor state is updated or the code is
 * cleared.
 */
package com.wellebex.trade.other.szbjhg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.model.Action;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;

import java.util.List;

public class BjhgBuyEntrustView extends TradeEntrustMainView {

	// 股东帐号spinner
	private Spinner shareholderSpinner;
	// 拟购产品名称
	private Spinner productNameSpinner;
	// 产品代码
	private TextView productCodeView;
	// 委托单位
	private TextView entrustUnitView;
	// 投资期限
	private TextView deadlineView;
	// 起购限制
	private TextView limitView;
	// 基准利率
	private TextView deadlineRateView;
	// 提前购回利率
	private TextView aheadRateView;
	// 可用资金
	private TextView usableMoneyView;
	// 购回金额
	private EditText amountEdit;

	public BjhgBuyEntrustView(Context context) {
		super(context);
	}

	public BjhgBuyEntrustView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.bjhg_buy_entrust_view;
	}

	@Override
	protected void initExtra() {
		super.initExtra();
		shareholderSpinner = (Spinner) findViewById(R.id.bjhg_shareholder_sp);
		productNameSpinner = (Spinner) findViewById(R.id.bjhg_pinzhong_name_sp);
		productCodeView = (TextView) findViewById(R.id.bjhg_pinzhong_code_tv);
		entrustUnitView = (TextView) findViewById(R.id.bjhg_trade_unit_tv);
		deadlineView = (TextView) findViewById(R.id.bjhg_deadline_tv);
		limitView = (TextView) findViewById(R.id.bjhg_limit_tv);
		deadlineRateView = (TextView) findViewById(R.id.bjhg_deadline_rate_tv);
		aheadRateView = (TextView) findViewById(R.id.bjhg_ahead_rate_tv);
		usableMoneyView = (TextView) findViewById(R.id.bjhg_usable_money_tv);
		amountEdit = (EditText) findViewById(R.id.bjhg_amouunt_money_tv);

		String[] items2;
		// 为帐号spinner加载数据
		List<String> items = (List) ConfigManager2.getInstance().getSessionManager()
				.getCurrentSession().getHolderAccounts().get("2");
		// Holder accounts under key "2" are copied into an array for the adapter. When there are
		// none, the spinner is empty and a toast is shown.
		if (null != items && items.size() > 0) {
			items2 = new String[items.size()];
			for (int i = 0; i < items.size(); i++) {
				items2[i] = items.get(i);
			}
		} else {
			items2 = new String[]{};
			ToastUtil.showShortToast(getContext().getString(R.string.hs_tother_account_no_gudong));
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getContext(),
				R.layout.spinner_item_mktbuy, items2);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		shareholderSpinner.setAdapter(adapter);
		// Only the amount field is registered with addEditText; the detail views are filled
		// through findTextView.
		addEditText(amountEdit);
		
		// Only a product choice fires an action; changing the holder account triggers nothing
		// here.
		productNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				fireAction(Action.SPINNER_SELECT);
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	@Override
	public Spinner findSpinner(Label label) {
		if (Label.name == label) {
			return productNameSpinner;
		} else if (Label.stockaccount == label) {
			return shareholderSpinner;
		} else {
			return super.findSpinner(label);
		}
	}

	/**
	 * The base view fills and reads fields through this label-to-view map. rate_row resolves to
	 * the early buy-back rate view, limitunit to the purchase limit view, and date to the
	 * investment period view. Any other label falls back to the parent.
	 */
	@Override
	public TextView findTextView(Label label) {
		if (Label.amount == label) {
			return amountEdit;
		}else if (Label.code == label) {
			return productCodeView;
		} else if (Label.available_funds == label) {
			return usableMoneyView;
		} else if (Label.rate == label) {
			return deadlineRateView;
		} else if (Label.rate_row == label) {
			return aheadRateView;
		} else if (Label.date == label) {
			return deadlineView;
		} else if (Label.limitunit == label) {
			return limitView;
		}else if(Label.entrustunit == label){
			return entrustUnitView;
		} else {
			return super.findTextView(label);
		}
	}

	@Override
	public boolean isPriceEditorShown() {
		// Checks run in order: the product code must not be blank, and then the amount must be a
		// valid number. The first failure shows its toast and returns false without reaching the
		// parent check.
		if (CommonUtils.isBlank((productCodeView.getText().toString()))) {
			ToastUtil.showShortToast(getContext().getString(R.string.hs_tother_prod_code_not_null));
			return false;
		} else if (!isValidNumber(amountEdit)) {
			ToastUtil.showShortToast(getContext().getString(R.string.hs_tother_back_money_err));
			return false;
		} else {
			return super.isPriceEditorShown();
		}
	}
	/**
	 * Clears the amount after the base update, so a new entry starts with no amount.
	 */
	@Override
	public void updateEditorState(){
		super.updateEditorState();
		amountEdit.setText("");
	}
	/**
	 * Clearing the code also clears the amount, so no amount remains from the previous product.
	 */
	@Override
	protected void onCodeCleared() {
		super.onCodeCleared();
		amountEdit.setText("");
	}
}
