/*
 * Provides the screen for merging sub-fund shares. It fills the shared LOF form from
 * LofAbstractFragment with merge-specific labels and listeners, and hands code searches, hold-row
 * taps, account picks and submissions to a LofMergeContract.Presenter. The presenter answers
 * through the show methods, which post their view updates through handler. The field stockInfo
 * holds the security the presenter last confirmed and gates submission: submit validates the form,
 * shows a confirmation list dialog, then calls presenter.entrust, and showEntrustResultDialog
 * reports the outcome. A presenter must be attached before initContent runs, because initContent
 * calls presenter.start().
 */
package com.wellebex.winner.new_lof.merge;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.widget.dialog.entrustresultdialog.EntrustResultDialog.OnResultClickListener;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.widget.pickerview.OptionsPickerView;
import com.wellebex.winner.fund.R;
import com.wellebex.winner.new_lof.base.LofAbstractFragment;
import com.wellebex.winner.new_lof.base.LofBasePresenter;
import com.wellebex.winner.trade.biz.query.recycler.OnItemMenuClickListener;
import com.wellebex.winner.trade.biz.query.recycler.TradeRecyclerViewAdapter;
import com.wellebex.winner.trade.biz.query.view.MenuItem2;
import com.wellebex.winner.trade.biz.query.view.QueryItem;
import com.wellebex.winner.trade.biz.query.view.TitleColumns;
import com.wellebex.winner.trade.model.AccountItem;
import com.wellebex.winner.trade.model.SecurityItem;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.InputValidator;
import com.wellebex.winner.trade.views.HsTradeCodeSearchLayout;

import java.util.ArrayList;
import java.util.List;

public class LofMergeFragment extends LofAbstractFragment implements LofMergeContract.View {

    /**
     * Security confirmed by the presenter through showStockInfo. It is cleared whenever a new
     * selection starts or the inputs are cleared, so submit, resume and refresh only act on a
     * result that arrived for the current choice.
     */
    private SecurityItem stockInfo;
    private LofMergeContract.Presenter presenter;

    public static LofMergeFragment newInstance() {
        return new LofMergeFragment();
    }
    /**
     * Called from the LofMergePresenter constructor. The cast throws ClassCastException if the
     * object passed in does not implement LofMergeContract.Presenter.
     */
    @Override
    public void setPresenter(LofBasePresenter presenter) {
        attachPresenter((LofMergeContract.Presenter) presenter);
    }

    /**
     * Returns a new fragment exactly as newInstance does and sets no code input.
     */
    public static LofMergeFragment initCodeInput(){
        return new LofMergeFragment();
    }

    public void attachPresenter(LofMergeContract.Presenter presenter) {
        this.presenter =presenter;
    }
    /**
     * The presenter checks this in each of its callbacks and drops results once the fragment is no
     * longer added to an activity.
     */
    @Override
    public boolean isAlive() {
        return isAdded();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateContentView(inflater, container, savedInstanceState);
    }

    /**
     * Assigns the three listener fields before super.initContent() runs, and only afterwards
     * starts the presenter, which loads the accounts and the hold list.
     */
    @Override
    protected void initContent() {
        valueLabel.setText(getString(R.string.merge_amount));
        valueInput.setHint(getString(R.string.hint_please_input_merge_amount));
        // Moves the available-amount row to the start edge. The cast requires enableLayout to sit
        // inside a LinearLayout.
        LinearLayout.LayoutParams enable = (LinearLayout.LayoutParams) enableLayout.getLayoutParams();
        enable.gravity = Gravity.START;
        enableLayout.setLayoutParams(enable);
        enableLabel.setText(getString(R.string.enable_merge_amount));
        submitButton.setBackground(getResources().getDrawable(R.drawable.t_trade_submit_orange_selector_bg));
        submitButton.setText(getString(R.string.merge_label));
        optionsSelectListener = new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int option3, View v) {
                // options1 is the index picked in the account picker. The presenter ignores an
                // index past its loaded accounts and otherwise echoes the choice back through
                // showSelectedAccount.
                presenter.setCurrentAccount(options1);
            }
        };

        codeSearchListener = new HsTradeCodeSearchLayout.CodeSearchLayoutListener() {

            @Override
            public void onClear() {
                // Clearing the search returns to the entry form and wipes all inputs.
                entrustScrollView.setVisibility(View.VISIBLE);
                codeSearchLayout.setVisibility(View.GONE);
                clearAll();
            }

            @Override
            public void onCancel() {
                entrustScrollView.setVisibility(View.VISIBLE);
                codeSearchLayout.setVisibility(View.GONE);

                // Re-shows the keyboard on the code field only if it was still showing when the
                // search was cancelled.
                if (keyboard != null && keyboard.isShowing()) {
                    keyboard.showKeyboard(codeInput);
                }
            }

            @Override
            public void onCodeChanged(String s) {
                // Empty text or a hidden search panel sends no query. Otherwise showResult is
                // true, so the presenter fills the suggestion list instead of auto-selecting a
                // match.
                if (TextUtils.isEmpty(s) || !isCodeSearchVisible()) {
                    return;
                }

                presenter.requestCode(s, isCodeSearchVisible());
            }

            @Override
            public void onItemSelected(SecurityItem selected) {
                entrustScrollView.setVisibility(View.VISIBLE);
                codeSearchLayout.setVisibility(View.GONE);
                // The old security is dropped before the presenter is asked, so stockInfo becomes
                // non-null again only when showStockInfo delivers the new choice.
                stockInfo = null;
                presenter.setStockSearchSelected(selected);
            }
        };


        itemMenuClickListener = new OnItemMenuClickListener() {
            @Override
            public void onItem(int position) {
                // The presenter resolves the tapped row's stock code with showResult false, so the
                // row is selected only when exactly one security matches.
                stockInfo = null;
                presenter.setHoldStockSelected(position);
                resetScroll();
            }

            @Override
            public void onItemMenu(TradeRecyclerViewAdapter adapter, MenuItem2 menuItem, int position, int subPosition) {

            }
        };

        super.initContent();
        presenter.start();
    }

    /**
     * Does nothing while alive is false. When the page becomes visible, the presenter reloads
     * accounts and holdings; when it is hidden, the keyboard is dismissed.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (!alive) {
            return;
        }

        if (isVisibleToUser) {
            presenter.start();
        }else {
            dismissKeyboard();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-queries a security confirmed before the pause, then forgets it. If the search panel
        // is hidden and exactly one security matches, the presenter selects it again, which
        // refreshes quotes and the available amount and sets stockInfo anew.
        if (stockInfo != null) {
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

        // Submit goes on only with a confirmed security and inputs that pass validateInput.
        if (v.getId() == R.id.btn_lof_submit) {
            dismissKeyboard();
            if (stockInfo != null && validateInput(stockInfo)) {
                initValueInput();
            }
        }else if (v.getId() == R.id.btn_get_all) {
            // Copies the shown available amount into the amount field without grouping commas, so
            // 1,200 becomes 1200 with the cursor at the end. A blank value or the -- placeholder
            // copies nothing.
            final String amount = enableText.getText().toString();
            if (!CommonUtils.isBlank(amount) && !"--".equals(amount)) {
                String text = amount.replace(",", "");
                valueInput.setText(text);
                valueInput.setSelection(text.length());
            }
        }
    }

    /**
     * Resets the form to its empty state, including the -- placeholder that the fill-all button
     * treats as no amount.
     */
    @Override
    protected void clearInputs() {
        stockInfo = null;
        super.clearInputs();
        codeInput.setHint(getString(R.string.hint_please_input_fund_code));
        enableText.setText("--");
        getAllButton.setVisibility(View.GONE);
    }

    /**
     * An empty list leaves the picker untouched. Otherwise the selector shows the entry at the
     * picker's current selected index, which must lie inside the new list.
     */
    @Override
    public void initAccountView(final List<AccountItem> data) {
        if (data.size() <= 0) {
            return;
        }
        accountPicker.setPicker(data);
        accountSelector.setText(data.get(accountPicker.getSelectedIndex()).getPickerViewText());
    }

    /**
     * The selector text and the picker index are updated together in one posted runnable, so they
     * stay in step.
     */
    @Override
    public void showSelectedAccount(final int position, final AccountItem account) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                accountSelector.setText(account.getPickerViewText());
                accountPicker.setSelectedIndex(position);
            }
        });
    }

    /**
     * A numeric amount is shown through StockFormatter.formatInteger, and the fill-all button
     * appears only when it is above zero, so 0 hides it. A non-numeric value, such as the -- the
     * presenter sends on error, blanks the label and hides the button.
     */
    @Override
    public void showEnable(final String amount) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String enable;
                try {
                    double enableD = Double.parseDouble(amount);
                    enable = StockFormatter.formatInteger(enableD);
                    getAllButton.setVisibility(enableD > 0 ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    enable = "";
                    getAllButton.setVisibility(View.GONE);
                }
                enableText.setText(enable);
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

    /**
     * The field is set at once rather than inside the runnable, so a submit or resume straight
     * after this call already sees the new security. The runnable fills the code and name, then
     * moves focus to the amount field.
     */
    @Override
    public void showStockInfo(final SecurityItem stockInfo) {
        this.stockInfo = stockInfo;
        handler.post(new Runnable() {
            @Override
            public void run() {
                codeInput.setHint("");
                codeInput.setText(LofMergeFragment.this.stockInfo.getCode());
                codeNameText.setText(LofMergeFragment.this.stockInfo.getDisplayName());
                valueInput.requestFocus();
            }
        });
    }

    @Override
    public void showYesterdayNav(final String nav) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                yesterdayNavText.setText(nav);
            }
        });
    }

    @Override
    public void showNewPrice(final String price) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                currentPriceText.setText(price);
            }
        });
    }

    /**
     * Adapter columns and rows are set at once, while the recycler view's column info and redraw
     * are posted through handler.
     */
    @Override
    public void showHoldList(final TitleColumns titles, List<QueryItem> data) {
        holdAdapter.setColumnInfo(titles);
        holdAdapter.setItems(data);

        handler.post(new Runnable() {
            @Override
            public void run() {
                holdRecyclerView.setColumnInfo(titles);
                holdRecyclerView.refresh();
            }
        });
    }

    /**
     * Re-enables the submit button that entrust disabled. On success the form is cleared, accounts
     * and holdings are reloaded, and OK opens the trade activity with tradeType 1 while cancel
     * does nothing. On failure only the cancel action is set, and it resubmits the same entrust
     * with the current form values and disables submit again.
     */
    @Override
    public void showEntrustResultDialog(boolean isSuccess, String message) {
        submitButton.setClickable(true);
        String okText = "";
        OnResultClickListener okListener = null;
        String cancelText = "";
        OnResultClickListener cancelListener = null;

        if (isSuccess) {
            clearAll();
            presenter.start();
            okText = "";
            okListener = new OnResultClickListener() {
                @Override
                public void OnClick(Dialog dialog) {
                    Intent intent = new Intent();
                    intent.putExtra("title_name", "");
                    intent.putExtra("next_activity_id", "");
                    intent.putExtra("tradeType", 1);
                    intent.putExtra("fromActivity", "");
                    ActivityRouter.openTradeActivity(getContext(), "", intent);
                }
            };
            cancelText = "";
            cancelListener = new OnResultClickListener() {
                @Override
                public void OnClick(Dialog dialog) {}
            };
        }else {
            cancelText = "";
            cancelListener = new OnResultClickListener() {
                @Override
                public void OnClick(Dialog dialog) {
                    presenter.entrust(codeInput.getText().toString(), stockInfo.getExtra(),
                            AccountUtils.extractAccount(accountSelector.getText().toString()), valueInput.getText().toString());
                    submitButton.setClickable(false);
                }
            };
        }

        DialogHelper.showEntrustResultDialog(getActivity(), isSuccess, message, okText, okListener,
                cancelText, cancelListener);

    }

    /**
     * Reloads only the hold list, then re-queries the confirmed security's code. The matches go to
     * the suggestion list when the search panel is visible; otherwise a single match is selected
     * again.
     */
    @Override
    public void refresh() {
        presenter.refresh();

        if (stockInfo != null) {
            presenter.requestCode(stockInfo.getCode(), codeSearchLayout.getVisibility() == View.VISIBLE);
        }
    }


    /**
     * Checks in order that an account is chosen, that the amount passes InputValidator's positive
     * check, and that the code field still equals the confirmed security's code, so an edited code
     * is rejected. Each failure shows a toast and returns false.
     */
    public boolean validateInput(SecurityItem stockInfo) {
        if (CommonUtils.isBlank(accountSelector.getText().toString())) {
            showToast(getString(R.string.hs_fund_gd_account_not_null));
            return false;
        }

        final String msg = InputValidator.getPositiveCheckMessage("", valueInput.getText().toString());
        if (msg != null) {
            showToast(msg);
            return false;
        }
        if (!TextUtils.equals(codeInput.getText(), stockInfo.getCode())) {
            showToast(getString(R.string.hs_fund_no_code_or_account_not_trade));
            return false;
        }
        return true;
    }

    public void initValueInput() {
        final ArrayList<ListDialogItem> dialogItems = new ArrayList<>();
        // The account row is added only while a session exists; the name, code and amount rows
        // follow in that order.
        if (ConfigManager2.getInstance().getSessionManager().getCurrentSession() != null) {
            dialogItems.add(new ListDialogItem("", AccountUtils.extractAccount(accountSelector.getText().toString())));
        }
        dialogItems.add(new ListDialogItem("", codeNameText.getText().toString()));
        dialogItems.add(new ListDialogItem("", codeInput.getText().toString()));
        dialogItems.add(new ListDialogItem("", valueInput.getText().toString()));

        final ListDialog listDialog = DialogHelper.showListDialog("子基金合并确认",
                new OnDialogClickListener() {

                    // Cancel re-enables submit and closes the dialog without entrusting.
                    @Override
                    public void onClickListener(ListDialog dialog) {
                        submitButton.setClickable(true);
                        dialog.dismiss();
                    }
                },
                new OnDialogClickListener() {
                    // Makes the confirm action fire at most once per dialog, so repeated taps
                    // cannot send a second entrust.
                    boolean entrusted = false;

                    @Override
                    public void onClickListener(ListDialog dialog) {
                        if(entrusted) {
                            return;
                        }

                        entrusted = true;
                        dialog.dismiss();
                        presenter.entrust(codeInput.getText().toString(), stockInfo.getExtra(),
                                AccountUtils.extractAccount(accountSelector.getText().toString()), valueInput.getText().toString());
                        // Submit stays disabled until showEntrustResultDialog re-enables it.
                        submitButton.setClickable(false);

                    }
                }, this.getContext(),
                dialogItems, null).build();

       listDialog.show();
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showShortToast(message);
    }
}
