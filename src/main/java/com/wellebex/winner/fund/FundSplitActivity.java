/*
 * Runs a fund split order screen: the user searches for a fund code, picks a result and a
 * shareholder account, enters an amount and submits. Picking a search result fills the name field,
 * selects the matching account in the spinner and queries the splittable amount. Submitting runs
 * local checks, an optional risk confirmation and a summary dialog. The eligibility service then
 * sends the order through sendSubmitRequest. All server replies come back through networkHandler,
 * which dispatches on function id and updates the views on the UI thread.
 */
package com.wellebex.winner.fund;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.wellebex.armo.sdk.common.busi.fund.EntrustOrderRequest;
import com.wellebex.armo.sdk.common.busi.fund.StockMergeRequest;
import com.wellebex.armo.sdk.common.busi.macs.ExchangeStockQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.base.INewSoftKeyboard;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.widget.keyboard.SoftKeyboardManager;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.biz.adequacy.ContinueEntruest;
import com.wellebex.winner.trade.biz.adequacy.MatchResult;
import com.wellebex.winner.trade.biz.adequacy.StockEligPrincipleProcessFactory;
import com.wellebex.winner.trade.biz.adequacy.StockEligPrincipleProcessSerevice;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.TextSizeListener;
import com.wellebex.winner.trade.model.SecurityItem;
import com.wellebex.winner.trade.model.TypedInputWatcher;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.HsTradeCodeSearchLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 基金盘后分拆
 */
public class FundSplitActivity extends AbstractTradeActivity {

	/**
	 * Search overlay for the code field; its listener is built in initCodeSearch.
	 */
	private HsTradeCodeSearchLayout codeSearchLayout;
	private HsTradeCodeSearchLayout.CodeSearchLayoutListener codeSearchListener;
	private EditText codeEdit;
	private Spinner shareholderSpinner;
	private EditText fundNameEdit;
	private EditText availableAmountEdit;
	private EditText amountEdit;

	/**
	 * Last item picked from the code search; submission needs it and needs its code to still equal
	 * the code field's text.
	 */
	private SecurityItem selectedItem;
	/**
	 * Eligibility flow created in onWellebexInitPage; when it lets the order go on, it calls back
	 * into sendSubmitRequest.
	 */
	private StockEligPrincipleProcessSerevice eligService;

	@Override
	protected void onSetContentView(Context context, ViewGroup mainLayout) {
		View.inflate(context, R.layout.trade_fund_split_activity, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		// Binds the views first because initShareholderSpinner uses shareholderSpinner, which is
		// looked up here.
		applyFontScale();
		initShareholderSpinner();
		// Both the summary dialog's OK button and a passed eligibility check lead to goEntruest,
		// so the order is sent only from this callback.
		eligService = StockEligPrincipleProcessFactory.create(this, new ContinueEntruest() {

			@Override
			public void goEntruest() {
				sendSubmitRequest();
			}

			@Override
			public void cancleElig() {

			}
		});
	}

	@Override
	public CharSequence getCustomeTitle() {
		return "基金盘后分拆";
	}

	/**
	 * Despite the name, this looks up and sets up the input views. initCodeSearch must run first
	 * because it creates the soft keyboard manager that amountEdit is registered with below.
	 */
	private void applyFontScale() {
		initCodeSearch();
		shareholderSpinner = (Spinner) findViewById(R.id.fund_split_shareholder_sp);
		fundNameEdit = (EditText) findViewById(R.id.fundname_et);
		availableAmountEdit = (EditText) findViewById(R.id.availableamount_et);

		amountEdit = (EditText) findViewById(R.id.amount_et);

		// Available amount and fund name are filled by code only, so focus and cursor are turned
		// off to make them display-only.
		availableAmountEdit.setCursorVisible(false);
		availableAmountEdit.setFocusable(false);
		availableAmountEdit.setFocusableInTouchMode(false);

		fundNameEdit.setCursorVisible(false);
		fundNameEdit.setFocusable(false);
		fundNameEdit.setFocusableInTouchMode(false);

		amountEdit.addTextChangedListener(new TextWatcher() {

			// Re-entry guard: setText inside onTextChanged fires this watcher again, and the flag
			// stops that nested call from repeating the tip and reset.
			boolean br = false;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s != null && s.toString().matches("")) {
					if (br) {
						return;
					}
					br = true;
					amountEdit.setText(count == 1 ? "" : s.subSequence(0, count - 1));
					Editable etable = amountEdit.getText();
					amountEdit.setSelection(etable.length());
					DialogHelper.showTip(FundSplitActivity.this,getString(R.string.hs_fund_input_num));
					amountEdit.setText("");
				} else {
					br = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

		mSoftKeyBoardForEditTextBuilder.addEditText(amountEdit, 0);

		((Button) findViewById(R.id.submit_button)).setOnClickListener(submitListener);
	}

	/**
	 * Does nothing until a search item has been picked. Otherwise it sends a StockMergeRequest for
	 * the code, account and exchange type, and the reply fills availableAmountEdit through the
	 * split_amount branch of networkHandler.
	 */
	private void requestAvailableAmount() {
		if (selectedItem == null) {
			return;
		}

		String code = selectedItem.getCode();
		String sharehodlerType = selectedItem.getExtra();

		StockMergeRequest request = new StockMergeRequest();
		request.setStockCode(code);
		request.setStockAccount(getSelectedShareholder());
		request.setExchangeType(sharehodlerType);
		TradeRequests.sendRequest(request, networkHandler);
	}

	/**
	 * Builds spinner entries as formatted holder type, a dash, and account code, one for each
	 * column of row 0. It assumes row 1 of the sorted holders is at least as long as row 0.
	 */
	private void initShareholderSpinner() {
		CharSequence[][] shareholders = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getSortedHolders();

		if (shareholders != null && shareholders[0] != null) {
			int length = shareholders[0].length;
			CharSequence[] sources = new CharSequence[length];
			for (int i = 0; i < length; i++) {
				sources[i] = AccountUtils.formatName(shareholders[0][i]) + "-" + shareholders[1][i];
			}
			ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this, R.layout.spinner_item_mktbuy, sources);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			shareholderSpinner.setAdapter(adapter);
		}
	}

	/**
	 * Resets all four inputs. The available amount shows "--" rather than blank, the same
	 * placeholder used after a new search pick.
	 */
	private void clearInputs() {
		codeEdit.setText("");
		fundNameEdit.setText("");
		availableAmountEdit.setText("--");
		amountEdit.setText("");
	}

	/**
	 * Checks run in order: code, account, amount, resolved fund name, then whether the pick still
	 * matches. The first failure shows its tip and returns.
	 */
	private void onSubmitClick() {
		String fundCode = codeEdit.getText().toString();
		if(CommonUtils.isEmpty(fundCode)){
			DialogHelper.showTip(FundSplitActivity.this,getString(R.string.hs_fund_fund_code_not_nullorzero));
			return;
		}
		String shareholderCode = getSelectedShareholder();
		if (shareholderCode == null || CommonUtils.isEmpty(shareholderCode)) {
			DialogHelper.showTip(FundSplitActivity.this,getString(R.string.hs_fund_gd_account_not_null));
			return;
		}
		try {
			String entrutsAmount = amountEdit.getText().toString();

			// Rejects an empty amount and the exact text "0".
			if (CommonUtils.isEmpty(entrutsAmount) || entrutsAmount.equals("0")) {
				DialogHelper.showTip(FundSplitActivity.this,getString(R.string.hs_fund_split_fund_not_zero_or_null));
				return;
			}
		} catch (Exception e) {
			DialogHelper.showTip(FundSplitActivity.this,getString(R.string.hs_fund_split_fund_not_zero_or_null));
			return;
		}

		// An empty fund name means no search item was applied to the form.
		if(CommonUtils.isEmpty(fundNameEdit.getText().toString())){
			DialogHelper.showTitleDialog(FundSplitActivity.this, "", getString(R.string.hs_fund_code_not_nullorzero), new CommonSelectDialog.OnDialogClickListener() {
				@Override
				public void onClickListener(CommonSelectDialog dialog) {
					dialog.dismiss();
				}
			});
			return;
		}

		// If the user edits the code after picking an item, the codes differ and the
		// info-check-failed dialog is shown instead of submitting.
		if (selectedItem != null && selectedItem.getCode().equals(getCodeText())) {

			// 分级基金判断
			if (CommonUtils.isStructuredFund(selectedItem.getSecurity()) && selectedItem.getName().contains("*")) {
				// 弹窗提示风险
				String message;
				// Message choice: an empty config uses the resource text. Config containing "####"
				// gets the fund code put in its place, so "Fund #### risk" with code 123456
				// becomes "Fund 123456 risk". Any other config is used as is.
				String defaultMessage = getResources().getString(R.string.warning_message);
				String warningConfig = ConfigManager2.getInstance().getPreferences().getString("structured_fund_warning_message");
				if (TextUtils.isEmpty(warningConfig)) {
					message = defaultMessage;
				}else if (warningConfig.contains("####")){
					message = warningConfig.replace("####", selectedItem.getCode());
				}	else {
					message = warningConfig;
				}
				// Skips the dialog while the activity is finishing, since a dialog cannot attach
				// to a closing window.
				if (!isFinishing()){
					DialogHelper.showConfirmDialog(FundSplitActivity.this, "", message, "", new CommonSelectDialog.OnDialogClickListener() {

						@Override
						public void onClickListener(CommonSelectDialog dialog) {
							dialog.dismiss();

						}
					}, "", new CommonSelectDialog.OnDialogClickListener() {

						@Override
						public void onClickListener(CommonSelectDialog dialog) {
							// Only the confirm button goes on to the summary dialog; the other
							// button just closes.
							confirmSubmit();
							dialog.dismiss();
						}
					});
				}

			} else {
				confirmSubmit();
			}
		} else {
			DialogHelper.showTitleDialog(FundSplitActivity.this, "", getString(R.string.hs_fund_fund_info_check_fail),
					new CommonSelectDialog.OnDialogClickListener() {

						@Override
						public void onClickListener(CommonSelectDialog dialog) {
							dialog.dismiss();

						}
					});
		}
	}

	/**
	 * Shows a summary of code, fund name and amount. OK hands a MatchResult built from the code,
	 * exchange type and account to the eligibility service, not straight to the network.
	 */
	private void confirmSubmit() {
		String title = "";

		ArrayList<ListDialogItem> items = new ArrayList<ListDialogItem>();
		ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		

		items.add(new ListDialogItem("", codeEdit.getText().toString()));
		items.add(new ListDialogItem("", fundNameEdit.getText().toString()));
		items.add(new ListDialogItem("", amountEdit.getText().toString()));

		OnDialogClickListener cancelListener = new OnDialogClickListener() {

			@Override
			public void onClickListener(ListDialog dialog) {
				dialog.dismiss();

			}
		};

		OnDialogClickListener okListener = new OnDialogClickListener() {
			@Override
			public void onClickListener(ListDialog dialog) {
				dialog.dismiss();
				// Reads the current field values at click time, so it uses what is shown, and
				// selectedItem must still be set.
				MatchResult result = new MatchResult(true, codeEdit.getText().toString(), selectedItem.getExtra(), getSelectedShareholder(), "");
				eligService.setEnEligBusiKind("0185");
				eligService.start(result);
			}
		};

		DialogHelper.showListDialog(title, cancelListener, okListener, this, items, null).build().show();


	}

	/**
	 * Builds the order from the live field values and the picked item's exchange type; the reply
	 * comes back in the 7604 branch of networkHandler.
	 */
	private void sendSubmitRequest() {
		EntrustOrderRequest request = new EntrustOrderRequest();
		request.setStockCode(codeEdit.getText().toString());
		request.setEntrustAmount(amountEdit.getText().toString());
		request.setStockAccount(getSelectedShareholder());
		request.setExchangeType(selectedItem.getExtra());
		// The register confirm flag is added only when the feature switch is on and the exchange
		// type is "1".
		if (CommonUtils.isRegisterConfirmEnabled()) {
			if ("1".equals(selectedItem.getExtra())) {
				request.insertString("registe_sure_flag", "1");
			}
		}
		TradeRequests.sendRequest(request, networkHandler);
	}

	private String getCodeText() {
		return codeEdit.getText().toString();
	}

	/**
	 * Gets the account code back from the spinner text by taking the part after the first dash, so
	 * "TYPE-A100" gives "A100". Returns null when nothing is selected, which onSubmitClick reports
	 * as a missing account.
	 */
	private String getSelectedShareholder() {
		Object obj = shareholderSpinner.getSelectedItem();
		if (obj != null) {
			String[] shareholderCodes = obj.toString().split("-");
			return shareholderCodes[1];
		}
		return null;
	}

	/**
	 * 选择相应股东账户
	 */
	private void selectShareholder(final String shareholderType) {
		// Posted to the UI thread because it can be called from the search callback and changes
		// the spinner.
		runOnUiThread(new Runnable() {
			public void run() {
				int spinnerCount = 0;
				if (shareholderSpinner.getAdapter() != null) {
					spinnerCount = shareholderSpinner.getAdapter().getCount();
				} else {
					return;
				}
				CharSequence[][] currentShareholder = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getSortedHolders();
				for (int i = 0; i < spinnerCount; i++) {
					// Matches the raw holder type against the item's exchange type. The spinner
					// index equals the array index because the adapter was built from
					// getSortedHolders in the same order.
					if (currentShareholder[0][i].equals(shareholderType)) {
						shareholderSpinner.setSelection(i);
						String selecterStr = currentShareholder[1][i].toString();
						return;
					}
				}
			}
		});
	}

	/**
	 * Creates the soft keyboard manager shared with amountEdit, wires keyboard input into the code
	 * search overlay and installs the search callbacks.
	 */
	private void initCodeSearch() {
		codeSearchLayout = (HsTradeCodeSearchLayout) findViewById(R.id.codeSearchLayout);
		codeEdit = (EditText) findViewById(R.id.codeEdit);
		mSoftKeyBoardForEditTextBuilder = new SoftKeyboardManager(this);
		ScrollView sv = (ScrollView) findViewById(R.id.sv);
		mSoftKeyBoardForEditTextBuilder.setScrollView(sv);
		mSoftKeyBoardForEditTextBuilder.setActionListener(new INewSoftKeyboard.KeyBoardActionListener() {

			@Override
			public void onTouchListener(View view, MotionEvent event) {
			}

			@Override
			public boolean onInputTextListener(String text) {
				// Keyboard text goes to the search overlay only while the code field has focus;
				// the return value tells the keyboard manager whether the text was taken here.
				if (codeEdit.hasFocus()) {
					if (!TextUtils.isEmpty(text)) {
						codeSearchLayout.show(text);
					}
					return true;
				} else {
					return false;
				}
			}

			@Override
			public void onSpecialKeyClick(int specialKey) {
			}

			@Override
			public void onOkClick(boolean isAction) {
			}

			@Override
			public void onKeyboardVisibleChange(boolean isVisible) {
			}
		});

		codeSearchListener = new HsTradeCodeSearchLayout.CodeSearchLayoutListener() {

			@Override
			public void onClear() {
				// Clearing the search also wipes every other input, because the name, amount and
				// available amount belong to the old code.
				codeSearchLayout.setVisibility(View.GONE);
				clearInputs();
				if (mSoftKeyBoardForEditTextBuilder != null && mSoftKeyBoardForEditTextBuilder.isShowing()) {
					mSoftKeyBoardForEditTextBuilder.showKeyboard(codeEdit);
				}
			}

			@Override
			public void onCancel() {
				codeSearchLayout.setVisibility(View.GONE);
				if (mSoftKeyBoardForEditTextBuilder != null && mSoftKeyBoardForEditTextBuilder.isShowing()) {
					mSoftKeyBoardForEditTextBuilder.showKeyboard(codeEdit);
				}
			}

			@Override
			public void onCodeChanged(String code) {
				if (!TextUtils.isEmpty(code)) {
					// Asks the server for matches on each non-empty code change; results come back
					// in the 217 branch of networkHandler.
					TradeRequests.sendCapitalQuery(networkHandler, 4, code);
				}
			}

			@Override
			public void onItemSelected(SecurityItem item) {
				codeSearchLayout.setVisibility(View.GONE);
				// Stored before the UI update is posted, so the posted Runnable and the checks
				// below read the same item.
				selectedItem = item;
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						codeEdit.setText(selectedItem.getCode());
						fundNameEdit.setText(selectedItem.getDisplayName());
						availableAmountEdit.setText("--");
						amountEdit.setText("");
						// Moves focus to the amount field and points the keyboard at it if the
						// keyboard is already open.
						amountEdit.requestFocus();
						if (mSoftKeyBoardForEditTextBuilder != null && mSoftKeyBoardForEditTextBuilder.isShowing()) {
							mSoftKeyBoardForEditTextBuilder.showKeyboard(amountEdit);
						}
					}
				});
				// The account is selected and the amount queried only when the item has both a
				// display name and a non-blank exchange type.
				if (selectedItem.getDisplayName().length() > 0 && selectedItem.getExtra().trim().length() > 0) {
					selectShareholder(selectedItem.getExtra());
					requestAvailableAmount();
				} else {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							ToastUtil.showShortToast("");
						}
					});
				}
			}
		};

		codeSearchLayout.setKeyBoard(mSoftKeyBoardForEditTextBuilder);
		codeSearchLayout.setCodeSearchLayoutListener(codeSearchListener);

		TypedInputWatcher watcher = new TypedInputWatcher(3, 6);

		watcher.setSizeListener(new TextSizeListener() {
			@Override
			public void handler(CharSequence text) {
			}
		});
		codeEdit.addTextChangedListener(watcher);
		mSoftKeyBoardForEditTextBuilder.addEditText(codeEdit, 6);
	}

	/**
	 * Checks the view id so the listener reacts only to the submit button.
	 */
	private View.OnClickListener submitListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.submit_button) {
				onSubmitClick();
			}
		}
	};

    /**
     * Every reply first dismisses the progress dialog, then work is routed by function id. UI
     * changes made from parsed data are posted with runOnUiThread.
     */
    private Handler networkHandler = new NetworkEventHandler() {

        @Override
        public void error(final INetworkEvent event) {
            dismissProgressDialog();

            // Order errors are shown in this screen's own message dialog; all other errors fall
            // back to the default handling.
            if (event.getFunctionId() == 7604) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showMessage(event.getErrorInfo(), FundSplitActivity.this);
                    }
                });
            } else {
                super.error(event);
            }
        }

        @Override
        public void errorResult() {
            dismissProgressDialog();
        }

        @Override
        public void hsHandleMessage(Message msg) {
            dismissProgressDialog();

            final INetworkEvent event = (INetworkEvent) msg.obj;
            byte[] bytes = event.getMessageBody();
            switch (event.getFunctionId()) {
                case 217:
                    // 代码查询结果
                    ExchangeStockQuery industryportion = new ExchangeStockQuery(event.getMessageBody());
                    int count = industryportion.getRowCount();

					// A negative row count is treated as a failed query; zero rows still passes an
					// empty list to the search overlay.
					if (count < 0) {
						DialogHelper.showTip(FundSplitActivity.this, getString(R.string.hs_fund_code_check_fail));
					} else {
						final List<SecurityItem> items = new ArrayList<SecurityItem>();
						SecurityItem searchItem = null;
						for (int i = 0; i < count; i++) {
							industryportion.setIndex(i);
							// A code type that cannot be parsed falls back to 0.
							searchItem = new SecurityItem(new CodeInfo(industryportion.getStockCode(), ParseUtils.parseInt(industryportion.getCodeType(), 0)),
									industryportion.getStockName(), // name
									industryportion.getExchangeType(), industryportion.getSecurityType());
							items.add(searchItem);
						}
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								codeSearchLayout.setData(items);
							}
						});
					}
					break;
				case 7604:
					// Parses the order reply to show its entrust number, then resets the form for
					// the next order.
					EntrustOrderRequest request = new EntrustOrderRequest(bytes);
					showMessage(getString(R.string.hs_fund_commend_sus_cid) + request.getEntrustNo(), FundSplitActivity.this);
					clearInputs();
					break;
				case 7610:

					StockMergeRequest stockMergeRequest = new StockMergeRequest(bytes);
					stockMergeRequest.beforeFirst();
					// Only the first row is read, and an empty split_amount leaves the field's
					// current text as it is.
					if (stockMergeRequest.moveNext()) {
						final String splitAmount = stockMergeRequest.getString("split_amount");
						if (!CommonUtils.isEmpty(splitAmount)) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									availableAmountEdit.setText(splitAmount);

								}
							});
						}
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Shows the text in a dialog with a single button that only closes it.
	 */
	private void showMessage(String msg, Context context) {
		DialogHelper.showMessageWithButton(context, "", msg, "", new CommonSelectDialog.OnDialogClickListener() {

			@Override
			public void onClickListener(CommonSelectDialog dialog) {
				dialog.dismiss();
			}
		});
	}

}
