/*
 * Runs the fund subscription form, where the user picks an account, a fund code and an amount,
 * then submits an order. A code is set from the search panel, from a tapped holding row, or by a
 * re-query when the fragment resumes. Each of these goes to the presenter, which calls back
 * `showStockInfo` to confirm the security. `stockInfo` holds that confirmed security and is
 * cleared whenever a new selection starts, so submitting fails until the presenter answers. Submit
 * validates the inputs, then either starts the adequacy check or opens a confirmation list whose
 * confirm button calls `presenter.entrust`. The result dialog re-enables the submit button. A
 * presenter must be bound through `setPresenter` before `initContent` runs, because `initContent`
 * ends by calling `presenter.start()`.
 */
package com.wellebex.winner.new_lof.subscribe;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.widget.dialog.entrustresultdialog.EntrustResultDialog;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.widget.pickerview.OptionsPickerView;
import com.wellebex.winner.fund.R;
import com.wellebex.winner.new_lof.base.LofAbstractFragment;
import com.wellebex.winner.new_lof.base.LofBasePresenter;
import com.wellebex.winner.trade.biz.adequacy.MatchResult;
import com.wellebex.winner.trade.biz.query.recycler.OnItemMenuClickListener;
import com.wellebex.winner.trade.biz.query.recycler.TradeRecyclerViewAdapter;
import com.wellebex.winner.trade.biz.query.view.QueryItem;
import com.wellebex.winner.trade.biz.query.view.MenuItem2;
import com.wellebex.winner.trade.biz.query.view.TitleColumns;
import com.wellebex.winner.trade.model.AccountItem;
import com.wellebex.winner.trade.model.SecurityItem;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.InputValidator;
import com.wellebex.winner.trade.views.HsTradeCodeSearchLayout;

import java.util.ArrayList;
import java.util.List;

public class LofSubscribeFragment extends LofAbstractFragment implements View.OnClickListener
        , LofSubScribeContract.View {

    /**
     * Security last confirmed by the presenter; null means no confirmed code. Its `getExtra()`
     * value is passed on as the label id for both the adequacy check and the entrust call.
     */
    private SecurityItem stockInfo;
    private LofSubScribeContract.Presenter presenter;

    public static LofSubscribeFragment newInstance() {
        return new LofSubscribeFragment();
    }

    /**
     * The presenter's constructor calls this; the cast throws `ClassCastException` if the
     * presenter is not a subscribe presenter.
     */
    @Override
    public void setPresenter(LofBasePresenter presenter) {
        bindPresenter((LofSubScribeContract.Presenter) presenter);
    }

    /**
     * Hides the quote block that the base layout inflates, since subscription shows no quote.
     */
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = super.onCreateContentView(inflater, parent, savedInstanceState);
        view.findViewById(R.id.layout_lof_quote_info).setVisibility(View.GONE);
        return view;
    }

    /**
     * Sets labels and the three listeners before calling `super.initContent()`, then
     * `presenter.start()` loads accounts, money and holdings.
     */
    @Override
    protected void initContent() {
        valueLabel.setText(getString(R.string.subscribe_money));
        valueInput.setHint(getString(R.string.hint_please_input_subscribe_money));
        enableLabel.setText(getString(R.string.enable_money));
        submitButton.setBackground(getResources().getDrawable(R.drawable.t_trade_submit_buy_selector_bg));
        submitButton.setText(getString(R.string.subscribe_label));

        // Only the first picker index is used; it indexes the presenter's account list.
        optionsSelectListener = new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                presenter.setCurrentAccount(options1);
            }
        };

        codeSearchListener = new HsTradeCodeSearchLayout.CodeSearchLayoutListener() {
            @Override
            public void onClear() {
                // Clearing the search closes the panel and also resets every input on the form.
                entrustScrollView.setVisibility(View.VISIBLE);
                codeSearchLayout.setVisibility(View.GONE);
                clearAll();
            }

            @Override
            public void onCancel() {
                entrustScrollView.setVisibility(View.VISIBLE);
                codeSearchLayout.setVisibility(View.GONE);

                // Brings the keyboard back to the code field only if it was already showing.
                if (keyboard != null && keyboard.isShowing()) {
                    keyboard.showKeyboard(codeInput);
                }
            }

            @Override
            public void onCodeChanged(String code) {
                // Queries only for non-empty text while the panel is visible, so the results fill
                // the search list instead of auto-selecting.
                if (!TextUtils.isEmpty(code) && isCodeSearchVisible()) {
                    presenter.requestCode(code, isCodeSearchVisible());
                }
            }

            @Override
            public void onItemSelected(SecurityItem item) {
                entrustScrollView.setVisibility(View.VISIBLE);
                codeSearchLayout.setVisibility(View.GONE);

                // Drops any earlier confirmation so validation fails until `showStockInfo` reports
                // the newly picked item.
                stockInfo = null;
                presenter.setStockSearchSelected(item);
            }
        };

        itemMenuClickListener = new OnItemMenuClickListener() {
            @Override
            public void onItem(int position) {
                // Same reset as a search pick; the position indexes the holding result the
                // presenter stored last.
                stockInfo = null;
                presenter.setHoldStockSelected(position);
                resetScroll();
            }

            @Override
            public void onItemMenu(TradeRecyclerViewAdapter adapter, MenuItem2 menu, int position, int menuPosition) {
                // 不处理菜单点击
            }
        };

        super.initContent();
        presenter.start();
    }

    /**
     * The visibility hint can arrive before the view exists, so the base `alive` flag gates any
     * presenter work. Becoming visible reloads everything, and hiding the fragment dismisses the
     * keyboard.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!alive) {
            return;
        }

        if (isVisibleToUser) {
            presenter.start();
        } else {
            dismissKeyboard();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If a confirmed code survives a pause, it is queried again. With the search panel hidden,
        // a single match re-selects the security and its account. `stockInfo` is nulled right
        // away, so submit fails until that answer arrives.
        if (null != stockInfo) {
            presenter.requestCode(stockInfo.getCode(), isCodeSearchVisible());
            stockInfo = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Validation runs first; a failed check shows a toast and leaves the keyboard open.
        if (id == R.id.btn_lof_submit) {
            if (!initValueInput()) {
                return;
            }
            dismissKeyboard();
            // One config branch runs the adequacy check (`eligProcess`); the other goes straight
            // to the confirmation list.
            if (CommonUtils.isConfigValueEmptyB()) {
                String code = codeInput.getText().toString();
                String lableId = stockInfo.getExtra();

                String account = accountSelector.getText().toString();
                account = AccountUtils.extractAccount(account);

                String codeName = stockInfo.getName();

                // The account is taken from the selector text via `AccountUtils.extractAccount`,
                // the same way the entrust call gets it.
                MatchResult adequacyParams = new MatchResult(true, code, lableId, account, "", codeName);
                eligProcess.start(adequacyParams);
            } else {
                initAccountPicker();
            }
        }
    }

    /**
     * Once the base handling for continuing is done, opens the confirmation list.
     */
    @Override
    protected void onContinueEntrust() {
        super.onContinueEntrust();
        initAccountPicker();
    }

    /**
     * `stockInfo` is cleared before the base clears the fields, and the code hint is restored
     * afterwards.
     */
    @Override
    protected void clearInputs() {
        stockInfo = null;
        super.clearInputs();
        codeInput.setHint(getString(R.string.hint_please_input_fund_code));
    }

    /**
     * Checks run in order: the account must be non-blank, then the amount must be positive (a
     * non-null message from `InputValidator` means it is invalid), then the code text must equal
     * the confirmed code. For example, a confirmed code that the user later edits by one digit is
     * rejected.
     */
    public boolean initValueInput() {
        String account = accountSelector.getText().toString();
        if (CommonUtils.isBlank(account)) {
            showToast(getString(R.string.hs_fund_gd_account_not_null));
            return false;
        }
        String subscribeMessage = InputValidator.getPositiveCheckMessage("", valueInput.getText().toString());
        if (subscribeMessage != null) {
            showToast(subscribeMessage);
            return false;
        }

        String code = codeInput.getText().toString();
        if (stockInfo == null || !code.equals(stockInfo.getCode())) {
            showToast(getString(R.string.hs_fund_no_code_or_account_not_trade));
            return false;
        }

        return true;
    }

    /**
     * Builds the confirmation rows in this order: the account (only while a session exists), name,
     * code and amount. Cancel re-enables submit. Confirm sends the order and disables submit until
     * `showEntrustResultDialog` runs.
     */
    public void initAccountPicker() {
        ArrayList<ListDialogItem> items = new ArrayList<ListDialogItem>();

        if (ConfigManager2.getInstance().getSessionManager().getCurrentSession() != null) {
            String accountNumber = accountSelector.getText().toString();
            accountNumber = AccountUtils.extractAccount(accountNumber);
            items.add(new ListDialogItem("", accountNumber));
        }

        items.add(new ListDialogItem("", codeNameText.getText().toString()));
        items.add(new ListDialogItem("", codeInput.getText().toString()));
        items.add(new ListDialogItem("", valueInput.getText().toString()));

        DialogHelper.showListDialog("", new OnDialogClickListener() {
            @Override
            public void onClickListener(ListDialog dialog) {
                submitButton.setClickable(true);
                dialog.dismiss();
            }
        }, new OnDialogClickListener() {
            // Scoped to this dialog, so a double tap on confirm sends only one entrust.
            private boolean clicked = false;

            @Override
            public void onClickListener(ListDialog dialog) {
                if (clicked) {
                    return;
                }
                clicked = true;
                dialog.dismiss();
                presenter.entrust(codeInput.getText().toString(), stockInfo.getExtra(),
                        AccountUtils.extractAccount(accountSelector.getText().toString()), valueInput.getText().toString());
                submitButton.setClickable(false);
            }
        }, getContext(), items, "").build().show();
    }

    public void bindPresenter(LofSubScribeContract.Presenter p) {
        presenter = p;
    }

    /**
     * Presenter callbacks check this to drop results that arrive after the fragment is detached.
     */
    @Override
    public boolean isAlive() {
        return isAdded();
    }

    @Override
    public void initAccountView(List<AccountItem> dataList) {
        // An empty list leaves the picker and selector unchanged; otherwise the selector shows the
        // entry at the picker's current position.
        if (dataList.size() <= 0) return;
        accountPicker.setPickerData(dataList);
        accountSelector.setText(dataList.get(accountPicker.getSelectedPosition()).getPickerViewText());

    }

    @Override
    public void showSelectedAccount(final int index, final AccountItem account) {
        // Updates are posted to `handler` rather than applied inline.
        handler.post(new Runnable() {
            @Override
            public void run() {
                accountSelector.setText(account.getPickerViewText());
                accountPicker.setSelectedPosition(index);
            }
        });

    }

    @Override
    public void showEnable(final String enable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String enableText = "";
                // Unparseable input clears the field; for example, the presenter's "--" error
                // value makes `parseDouble` throw, so the text becomes empty.
                try {
                    enableText = StockFormatter.formatDecimal2(Double.parseDouble(enable));
                } catch (Exception e) {
                }
                LofSubscribeFragment.this.enableText.setText(enableText);
            }
        });
    }

    @Override
    public void showCodeQueryResult(final List<SecurityItem> data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                codeSearchLayout.setData(data);
            }
        });
    }

    @Override
    public void showStockInfo(SecurityItem info) {
        // Assigned right away so validation sees it at once. The posted update writes the same
        // code into `codeInput`, which keeps the code check matching.
        stockInfo = info;
        handler.post(new Runnable() {
            @Override
            public void run() {
                codeInput.setHint("");
                codeInput.setText(stockInfo.getCode());
                codeNameText.setText(stockInfo.getDisplayName());
                valueInput.requestFocus();
            }
        });
    }

    @Override
    public void showHoldList(final TitleColumns titles, final List<QueryItem> holdList) {
        // Adapter data is set directly; only the title refresh is posted.
        holdAdapter.setColumnInfo(titles);
        holdAdapter.setItems(holdList);
        handler.post(new Runnable() {
            @Override
            public void run() {
                holdRecyclerView.setColumnInfo(titles);
                holdRecyclerView.updateTitles();
            }
        });
    }

    @Override
    public void showEntrustResultDialog(boolean result, String info) {
        // Submit is re-enabled on both outcomes. On success the form is cleared and
        // `presenter.start()` reloads accounts, money and holdings.
        submitButton.setClickable(true);
        String extraText;
        EntrustResultDialog.OnResultClickListener extraListener;
        String okText;
        EntrustResultDialog.OnResultClickListener okListener;

        if (result) {
            clearAll();
            presenter.start();
            extraText = "";
            extraListener = new EntrustResultDialog.OnResultClickListener() {
                @Override
                public void OnClick(Dialog dialog) {
                    Intent intent = new Intent();
                    intent.putExtra("title_name", "");
                    intent.putExtra("next_activity_id", "");
                    intent.putExtra("tradeType", 1);
                    intent.putExtra("fromActivity", "");
                    // The extra button opens another screen with `tradeType` set to 1.
                    ActivityRouter.openActivity(getContext(), "", intent);
                }
            };
            okText = "";
            okListener = new EntrustResultDialog.OnResultClickListener() {
                @Override
                public void OnClick(Dialog dialog) {
                }
            };
        } else { // 失败, 确认按钮重新委托
            extraText = "";
            extraListener = null;
            okText = "";
            okListener = new EntrustResultDialog.OnResultClickListener() {
                @Override
                public void OnClick(Dialog dialog) {
                    // Resends the current field values as they stand, so any edit made after the
                    // first attempt is included.
                    presenter.entrust(codeInput.getText().toString(), stockInfo.getExtra(),
                            AccountUtils.extractAccount(accountSelector.getText().toString()), valueInput.getText().toString());
                    submitButton.setClickable(false);
                }
            };
        }

        DialogHelper.showEntrustResultDialog(getActivity(), result, info, extraText,
                extraListener, okText, okListener);
    }

    @Override
    public void refresh() {
        // Reloads money and holdings, then re-queries the confirmed code so its security and
        // account are re-selected.
        presenter.refresh();
        if (null != stockInfo) {
            presenter.requestCode(stockInfo.getCode(), isCodeSearchVisible());
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showShortToast(msg);
    }

    /**
     * Returns a fresh, unbound instance, just like `newInstance`.
     */
    public static LofSubscribeFragment initCodeInput() {
        return new LofSubscribeFragment();
    }
}
