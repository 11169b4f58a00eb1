/*
 * Shows an entry form with three tabs for register, modify and cancel, built from RadioButtons
 * whose integer tags pick which rows are shown and which fields can be edited. initExtra wires the
 * widgets and fills the holder-account spinner from the current session. It also sends a
 * stock-info request whose reply (function 7700) becomes the auto-complete list for the code
 * field, and a text watcher hides that list once six characters are typed. The base class reaches
 * the widgets through findTextView, findRadioGroup and findSpinner by Label, and calls
 * isPriceEditorShown to validate before it goes on.
 */
package com.wellebex.trade.other.baojiahuigou.fzquanyouli;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.h.transfer.StockInfoRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.TextSizeListener;
import com.wellebex.winner.trade.model.Action;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.model.LimitedInputWatcher;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;

import java.util.ArrayList;
import java.util.List;

public class BjhgAgencyEntrustView extends TradeEntrustMainView {

	private NetworkEventHandler networkEventHandler;
	private ArrayAdapter<String> accountAdapter;
	private AutoCompleteTextView codeTextView;
	private TextView nameAgency;
	private Spinner accountSpinner;
	private EditText applyEditText;
	private RadioGroup viewTabs;
	private TextView enableBalanceTextView;
	private TableRow row2;
	private TextView status;

	private TableRow inputRow;
	/**
	 * Starts at 0, the tag of the first tab, so the performClick on that tab in initExtra only
	 * records activeRadio; onTabChanged returns early and the tab-0 branch does not run at
	 * startup.
	 */
	private int currentActiveTab = 0;
	private RadioButton activeRadio;
	/**
	 * Created on the first addTabButton call and shared by every tab; width 0 with weight 1 splits
	 * the row equally among the tabs.
	 */
	private RadioGroup.LayoutParams params;
	private TableRow rowTr;// 账户

	public BjhgAgencyEntrustView(Context context) {
		super(context);
	}

	public BjhgAgencyEntrustView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.bjhg_agency_entrust_view;
	}

	@Override
	protected void initExtra() {
		accountSpinner = (Spinner) findViewById(R.id.bjhg_agency_account_sp);
		codeTextView = (AutoCompleteTextView) findViewById(R.id.trade_code);
		nameAgency = (TextView) findViewById(R.id.bjhg_agency_code_name_tv);
		enableBalanceTextView = (TextView) findViewById(R.id.bjhg_agency_enable_balance_tv);
		row2 = (TableRow) findViewById(R.id.bjhg_agency_state_tr);
		rowTr = (TableRow) findViewById(R.id.bjhg_agency_account_tr);
		inputRow = (TableRow) findViewById(R.id.bjhg_agency_input_tr);
		status = (TextView) findViewById(R.id.bjhg_agency_state_sp);
		final ArrayList<String> stateList = new ArrayList<String>();
		stateList.add("0");
		stateList.add("1");
		applyEditText = (EditText) findViewById(R.id.bjhg_agency_remainder_money_ed);
		viewTabs = (RadioGroup) findViewById(R.id.trade_tabs);
		// Acts only when a button becomes checked, so the uncheck event of the tab being left is
		// ignored; it resets the background of every tab that is not being pressed, then hands off
		// to onTabChanged.
		CompoundButton.OnCheckedChangeListener listener = new RadioButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					int count = viewTabs.getChildCount();
					for (int i = 0; i < count; i++) {
						if (!viewTabs.getChildAt(i).isPressed()) {
							viewTabs.getChildAt(i).setBackgroundResource(
									R.drawable.tabs_item_bg);
						}
					}
					onTabChanged(buttonView);
				}
			}

		};

		// Clicking the first tab as soon as it is added checks it before the other two tabs exist.
		addTabButton("登记", 0, viewTabs, listener).performClick();
		addTabButton("修改", 1, viewTabs, listener);
		addTabButton("取消", 2, viewTabs, listener);

		List<String> list = ConfigManager2.getInstance().getSessionManager()
				.getCurrentSession().getHolderAccounts().get("2");
		String[] stockAgencyTypes = new String[list == null ? 0 : list.size()];
		for (int i = 0; list != null && i < list.size(); i++) {
			stockAgencyTypes[i] = list.get(i);
		}
		loadAccountSpinner();

		bindEditText(codeTextView, 3);
		addEditText(applyEditText);

		// Messages whose obj is null or is not an INetworkEvent are dropped. For function 7700 it
		// walks every row of the reply, keeps the non-blank stock codes and puts them into a new
		// adapter on the code field. errorResult does nothing, so on failure the field keeps no
		// suggestions.
		networkEventHandler = new NetworkEventHandler() {
			@Override
			public void hsHandleMessage(Message msg) {
				if (msg.obj == null) {
					return;
				}

				if (msg.obj instanceof INetworkEvent) {
					INetworkEvent event = (INetworkEvent) msg.obj;
					if (event.getFunctionId() == 7700) {
						StockInfoRequest all = new StockInfoRequest(event
								.getMessageBody());
						List<String> listCode = new ArrayList<String>();
						for (int i = 0; i < all.getRowCount(); i++) {
							all.setIndex(i);
							if (!CommonUtils.isBlank(all.getStockCode())) {
								listCode.add(all.getStockCode());
							}
						}
						// Kept in a field so the length listener in inflateLayout can put the
						// adapter back after it removes it at six characters.
						accountAdapter = new ArrayAdapter<String>(BjhgAgencyEntrustView.this.getContext(),
								R.layout.trade_login_account_dropdown_item,
								listCode);
						codeTextView.setAdapter(accountAdapter);
					}
				}
			}

			@Override
			public void errorResult() {

			}
		};
		// The reply arrives later through the handler, so accountAdapter stays null until then.
		TradeRequests.sendDefault(new StockInfoRequest(), networkEventHandler);
		// Suggestions start after the first typed character.
		codeTextView.setThreshold(1);

		inflateLayout();
		// The suggestion dropdown is capped at a quarter of the screen height, the same value the
		// length listener restores.
		codeTextView.setDropDownHeight(CommonUtils.getScreenHeight() / 4);
	}

	private void inflateLayout() {
		LimitedInputWatcher limitWatcher = new LimitedInputWatcher(3, 6);
		limitWatcher.setSizeListener(new TextSizeListener() {

			@Override
			public void handler(CharSequence s) {
				// At exactly six characters the dropdown is removed (no adapter, zero height); any
				// other length, such as five after a backspace, brings back the stored adapter and
				// the quarter-screen height.
				if (s.length() == 6) {
					codeTextView.setAdapter(null);
					codeTextView.setDropDownHeight(0);
				} else {
					codeTextView.setAdapter(accountAdapter);
					codeTextView.setDropDownHeight(CommonUtils
							.getScreenHeight() / 4);
				}
			}
		});

		codeTextView.addTextChangedListener(limitWatcher);
	}

	@Override
	public TextView findTextView(Label label) {
		// Labels not handled here return null. viewtab gives the tab that is checked at the
		// moment, not the group.
		TextView view = null;
		switch (label) {
		case name:
			view = nameAgency;
			break;
		case code:
			view = codeTextView;
			break;

		case enable_balance:
			view = enableBalanceTextView;
			break;
		case amount:
			view = applyEditText;
			break;
		case viewtab:
			view = activeRadio;
			break;
		case state:
			view = status;
			break;
		default:
			break;
		}
		return view;
	}

	@Override
	public RadioGroup findRadioGroup(Label label) {
		RadioGroup view = null;
		switch (label) {
		case viewtab:
			view = viewTabs;
			break;
		default:
			break;
		}
		return view;
	}

	@Override
	public Spinner findSpinner(Label label) {
		Spinner spinner = null;
		switch (label) {
		case stockaccount:
			spinner = accountSpinner;
			break;
		default:
			break;
		}
		return spinner;
	}

	@Override
	public boolean isPriceEditorShown() {
		// The code is always required; each failed check shows a toast and returns false, and only
		// input that passes every check reaches the superclass.
		if (CommonUtils.isBlank(codeTextView.getText().toString())) {
			ToastUtil.showShortToast(getContext().getString(
					R.string.hs_tother_stock_code_not_null));
			return false;
		}
		// On the cancel tab (tag 2) the amount row is hidden and disabled, so the amount is
		// neither required nor checked there.
		if (currentActiveTab != 2) {
			if (CommonUtils.isBlank(applyEditText.getText().toString())) {
				ToastUtil.showShortToast(getContext().getString(
						R.string.hs_tother_pre_money_not_null));
				return false;
			}

			if (!CommonUtils.isBlank(applyEditText.getText().toString())
					&& (!isValidNumber(applyEditText))) {
				ToastUtil.showShortToast(getContext().getString(
						R.string.hs_tother_money_illegal));
				return false;
			}
		}
		return super.isPriceEditorShown();
	}

	@Override
	public void updateEditorState() {
		// Clears code, name and amount; onCodeCleared below leaves the code and clears only the
		// other two.
		codeTextView.setText("");
		nameAgency.setText("");
		applyEditText.setText("");
	}

	@Override
	protected void onCodeCleared() {
		nameAgency.setText("");
		applyEditText.setText("");
	}

	// ---------------------------------------------------------------------------------
	private RadioButton addTabButton(String text, Object tag, RadioGroup vg,
			CompoundButton.OnCheckedChangeListener listener) {
		// The transparent button drawable hides the radio circle so the tab shows only its
		// background. The tag holds the tab index, which onTabChanged reads back as an Integer.
		RadioButton tab = new RadioButton(getContext());
		tab.setButtonDrawable(android.R.color.transparent);
		tab.setBackgroundResource(R.drawable.tabs_item_bg);
		tab.setTextColor(this.getResources().getColorStateList(
				R.color.color_list_trade_main_tab));
		tab.setGravity(Gravity.CENTER);
		tab.setText(text);
		tab.setTag(tag);

		tab.setOnCheckedChangeListener(listener);
		if (params == null) {
			params = new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT);
			params.weight = 1;
		}
		vg.addView(tab, params);
		return tab;
	}

	private void onTabChanged(CompoundButton v) {
		// activeRadio is updated before the same-tab check, so findTextView(viewtab) always
		// returns the tab that was clicked last.
		activeRadio = (RadioButton) v;
		int tag = (Integer) v.getTag();
		if (currentActiveTab == tag) {
			// 不处理
			return;
		}
		/*************** 按tag值处理 *****************/
		switch (tag) {
		// Each branch clears the editors and fires VIEW_TAB_CHANGED before it moves focus.
		// Register shows the account and input rows and focuses the code; modify shows the state
		// row, hides the account row and focuses the amount. Cancel disables code and amount,
		// hides both rows and puts focus on the balance view.
		case 0:
			row2.setVisibility(View.GONE);
			updateEditorState();
			// 股票代码
			codeTextView.setEnabled(true);
			codeTextView.setFocusableInTouchMode(true);
			applyEditText.setEnabled(true);
			fireAction(Action.VIEW_TAB_CHANGED);
			codeTextView.requestFocus();
			rowTr.setVisibility(View.VISIBLE);
			inputRow.setVisibility(View.VISIBLE);
			break;
		case 1:
			row2.setVisibility(View.VISIBLE);
			updateEditorState();
			// 股票代码
			codeTextView.setEnabled(true);
			codeTextView.setFocusableInTouchMode(true);
			applyEditText.setEnabled(true);
			fireAction(Action.VIEW_TAB_CHANGED);
			applyEditText.requestFocus();
			rowTr.setVisibility(View.GONE);
			inputRow.setVisibility(View.VISIBLE);
			break;
		case 2:
			row2.setVisibility(View.GONE);
			updateEditorState();
			// 股票代码
			codeTextView.setEnabled(false);
			codeTextView.setFocusable(false);
			applyEditText.setEnabled(false);
			fireAction(Action.VIEW_TAB_CHANGED);
			enableBalanceTextView.requestFocus();
			rowTr.setVisibility(View.GONE);
			inputRow.setVisibility(View.GONE);
			break;
		default:
			break;
		}

		/*************** 按tag值处理 *****************/
		currentActiveTab = tag;
	}

	private void loadAccountSpinner() {
		// Row 0 holds market types and row 1 holds account numbers, paired by index; each spinner
		// entry is the market type name, a hyphen, then the account. When there are no holders a
		// toast is shown and the spinner is left without an adapter.
		CharSequence[][] accouts = ConfigManager2.getInstance()
				.getSessionManager().getCurrentSession().getSortedHolders();
		if (accouts == null || accouts[0].length == 0) {
			ToastUtil.showShortToast(getContext().getString(
					R.string.hs_tother_gudong_code_unexist));
			return;
		}

		int len = accouts[0].length;
		CharSequence[] acs = new CharSequence[len];
		for (int i = 0; i < len; ++i) {
			acs[i] = AccountUtils.getMarketTypeName(accouts[0][i]).toString() + "-" + accouts[1][i];
		}

		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
				getContext(), R.layout.spinner_item_mktbuy, acs);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		accountSpinner.setAdapter(adapter);
	}
}
