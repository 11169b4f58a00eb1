/*
 * Builds one form for both early and reserved buy-back. setPrepayMode shows or hides the
 * reservation date row and switches the two amount captions between the reserved and early
 * wording. The date field starts at today's date, and only the buy-back amount is registered as an
 * input. Submission needs a product code and a valid amount, and each editor update clears the
 * fields and resets the date to today.
 */
package com.wellebex.trade.other.szbjhg;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;

/**
 * 提前购回/预约购回
 *
 */
public class EarlyBackEntrustView extends TradeEntrustMainView {

	// 产品代码
	private EditText productCodeEdit;
	// 产品名称
	private EditText productNameEdit;
	// 预约日期
	private TableRow dateRow;
	// 可提前购回金额/可预约购回金额
	private EditText enableBalanceEdit;
	// 预约购回金额/提前购回金额
	private EditText orderBackBalanceEdit;

	// 预约日期
	private EditText orderDateEdit;
	// 预约标记
	private CheckBox orderCheckBox;

	boolean ready = false;

	// 可提前购回金额/预约购回金额
	private TextView enableLabel;
	// 预约购回金额/提前购回金额
	private TextView entrustLabel;

	public EarlyBackEntrustView(Context context) {
		super(context);
	}

	public EarlyBackEntrustView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.early_back_entrust_view;
	}

	@Override
	protected void initExtra() {
		super.initExtra();
		dateRow = (TableRow) findViewById(R.id.date_row);
		productCodeEdit = (EditText) findViewById(R.id.product_code_et);
		productNameEdit = (EditText) findViewById(R.id.product_name);
		enableBalanceEdit = (EditText) findViewById(R.id.enable_back_balance);
		orderBackBalanceEdit = (EditText) findViewById(R.id.order_back_balance);
		orderDateEdit = (EditText) findViewById(R.id.order_date);
		enableLabel = (TextView) findViewById(R.id.enable_label);
		entrustLabel = (TextView) findViewById(R.id.entrust_label);
		// TYPE_NULL stops the soft keyboard from opening, so the date is not typed; here it is set
		// from AccountUtils.getCurrentDate.
		orderDateEdit.setInputType(InputType.TYPE_NULL);// 让editText不出现键盘
		orderDateEdit.setText(AccountUtils.getCurrentDate());

		orderCheckBox = (CheckBox) findViewById(R.id.isorder);
		addEditText(orderBackBalanceEdit);
	}

	/**
	 * Label.date resolves to the row here and to the date field in findTextView. This lets the
	 * base view hide the row or fill the field under the same label.
	 */
	@Override
	public TableRow findTableRow(Label label) {
		if (Label.date == label) {
			return dateRow;
		} else {
			return super.findTableRow(label);
		}
	}

	/**
	 * Any label not listed returns null rather than the parent's view.
	 */
	@Override
	public TextView findTextView(Label label) {
		if (Label.code == label) {
			return productCodeEdit;
		} else if (Label.name == label) {
			return productNameEdit;
		} else if (Label.enable_balance == label) {
			return enableBalanceEdit;
		} else if (Label.amount == label) {
			return orderBackBalanceEdit;
		} else if (Label.date == label) {
			return orderDateEdit;
		} else {
			return null;
		}
	}

	@Override
	public CheckBox findCheckBox(Label label) {
		if (Label.flag == label) {
			return orderCheckBox;
		} else {
			return super.findCheckBox(label);
		}
	}

	/**
	 * Exposes the two amount captions under the same labels as their fields, so their wording can
	 * be read or changed.
	 */
	@Override
	public TextView findLabelView(Label label) {
		if (Label.enable_balance == label) {
			return enableLabel;
		} else if (Label.amount == label) {
			return entrustLabel;
		} else {
			return super.findLabelView(label);
		}
	}

	/**
	 * The code must not be blank, and then the amount must be a valid number. Each failure shows a
	 * toast and returns false before the parent check.
	 */
	@Override
	public boolean isPriceEditorShown() {
		if (CommonUtils.isBlank((productCodeEdit.getText().toString()))) {
			ToastUtil.showShortToast(getContext().getString(R.string.hs_tother_prod_info_not_null));
			return false;
		} else if (!isValidNumber(orderBackBalanceEdit)) {
			ToastUtil.showToastById(R.string.hs_tother_commend_money_err);
			return false;
		} else {
			return super.isPriceEditorShown();
		}
	}

	@Override
	public void updateEditorState() {
		super.updateEditorState();
		productCodeEdit.setText("");
		productNameEdit.setText("");
		enableBalanceEdit.setText("");
		orderDateEdit.setText(AccountUtils.getCurrentDate());
		orderBackBalanceEdit.setText("");
	}

	/**
	 * true selects reservation mode with the date row visible; false hides the row and uses the
	 * early buy-back captions. Only the captions and row visibility change, and the date value and
	 * checkbox are left as they are.
	 */
	public void setPrepayMode(boolean value) {
		if (value) {
			dateRow.setVisibility(View.VISIBLE);
			enableLabel.setText("可预约购回金额");
			entrustLabel.setText("预约购回金额");
		} else {
			dateRow.setVisibility(View.GONE);
			enableLabel.setText("可提前购回金额");
			entrustLabel.setText("提前购回金额");
		}
	}
}
