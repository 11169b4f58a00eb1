/*
 * A redeem screen for LOF fund holdings that reuses the code input, amount input, account picker
 * and hold list of LofAbstractFragment. A fund is chosen in one of three ways: by typing in the
 * search panel, by tapping a hold row, or by re-requesting the stored stock in onResume and
 * refresh. Each choice is handed to the presenter, whose callbacks return through the show*
 * methods, and most of those post their view updates through handler. selectedStock is the shared
 * state: showStockInfo sets it, new selections and clearInputs clear it, and initValueInput
 * requires it before submit. Submit validates the form, opens a confirmation list, then calls
 * presenter.entrust, and showEntrustResultDialog closes the cycle.
 */
package com.wellebex.winner.new_lof.redeem;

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
import com.wellebex.widget.dialog.entrustresultdialog.EntrustResultDialog;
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

public class LofRedeemFragment extends LofAbstractFragment implements View.OnClickListener, LofRedeemContract.View {

    /**
     * Set through setPresenter or bindPresenter; it must be bound before initContent runs, because
     * initContent calls presenter.start() directly.
     */
    private LofRedeemContract.Presenter presenter;


    /**
     * Returns a plain instance with no arguments Bundle.
     */
    public static LofRedeemFragment newInstance() {

        return new LofRedeemFragment();

    }
    /**
     * The stock last shown by showStockInfo. initValueInput accepts a submit only while the code
     * input still equals this stock's code.
     */
    private SecurityItem selectedStock;


    @Override
    public void setPresenter(LofBasePresenter presenter) {
        // The cast throws ClassCastException unless the presenter passed in implements
        // LofRedeemContract.Presenter.
        bindPresenter((LofRedeemContract.Presenter) presenter);
    }


    public static LofRedeemFragment initCodeInput() {
        return new LofRedeemFragment();
    }

    public void bindPresenter(LofRedeemContract.Presenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public boolean isAlive() {
        // Every presenter callback checks this before touching the view, so results that arrive
        // after the fragment is detached are dropped.
        return isAdded();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateContentView(inflater, container, savedInstanceState);

    }

    @Override
    protected void initContent() {
        valueLabel.setText(getString(R.string.redeem_amount));
        valueInput.setHint(getString(R.string.hint_please_input_redeem_amount));
        // The cast assumes enableLayout sits inside a LinearLayout; otherwise it throws
        // ClassCastException.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) (enableLayout.getLayoutParams());
        lp.gravity = Gravity.START;
        enableLayout.setLayoutParams(lp);
        enableLabel.setText(getString(R.string.enable_redeem_amount));
        submitButton.setBackground(getResources().getDrawable(R.drawable.t_trade_submit_sell_selector_bg));
        submitButton.setText(getString(R.string.redeem_label));


        optionsSelectListener = new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The presenter ignores indices past the end of its account list, and also ignores
                // all indices while no accounts have loaded.
                presenter.setCurrentAccount(options1);
            }
        };

        // The search panel and entrustScrollView replace each other. Every exit from the search
        // shows the form again and hides the panel.
        codeSearchListener = new HsTradeCodeSearchLayout.CodeSearchLayoutListener() {
            @Override
            public void onClear() {
                entrustScrollView.setVisibility(View.VISIBLE);
                codeSearchLayout.setVisibility(View.GONE);
                clearAll();
            }

            @Override
            public void onCancel() {
                entrustScrollView.setVisibility(View.VISIBLE);
                codeSearchLayout.setVisibility(View.GONE);
                // Reopens the keyboard for the code field only when it was still showing at the
                // moment of cancel.
                if (null != keyboard && keyboard.isShowing()) {
                    keyboard.showKeyboard(codeInput);
                }
            }

            @Override
            public void onCodeChanged(String input) {
                // Queries only for non-empty text while the panel is visible. With isSearch true,
                // the match list goes to showCodeQueryResult and nothing is auto-selected.
                if (!TextUtils.isEmpty(input) && isCodeSearchVisible()) {
                    presenter.requestCode(input, isCodeSearchVisible());
                }
            }

            @Override
            public void onItemSelected(SecurityItem stock) {
                entrustScrollView.setVisibility(View.VISIBLE);
                codeSearchLayout.setVisibility(View.GONE);
                // Clearing first means a stale stock cannot pass validation while the presenter
                // loads the new one; showStockInfo sets the field again.
                selectedStock = null;
                presenter.setStockSearchSelected(stock);
            }
        };
        itemMenuClickListener = new OnItemMenuClickListener() {
            @Override
            public void onItem(int position) {
                selectedStock = null;
                // The presenter reads the row's stock_code and requests it with isSearch false, so
                // the form fills only when that code matches exactly one security.
                presenter.setHoldStockSelected(position);
                resetScroll();
            }

            @Override
            public void onItemMenu(TradeRecyclerViewAdapter adapter, MenuItem2 menu, int menuPosition, int adapterPosition) {

            }
        };
        // The listener fields are filled before super.initContent() runs; start() then loads the
        // account list and the hold list.
        super.initContent();
        presenter.start();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Android can call setUserVisibleHint before the views exist, so nothing runs until alive
        // is true.
        if (!alive) return;
        // Becoming visible reloads accounts and holdings; being hidden closes the keyboard.
        if (isVisibleToUser){
            presenter.start();
        }else {
            dismissKeyboard();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-requests the stock shown before the pause, then clears the field. If that request
        // matches a single security and the search panel is hidden, showStockInfo sets the field
        // again with fresh quotes and a fresh enable amount.
        if (null != selectedStock) {
            presenter.requestCode(selectedStock.getCode(), isCodeSearchVisible());
            selectedStock = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_lof_submit) {
            // The order matters: the confirmation dialog opens only after every input check has
            // passed.
            if (!initValueInput()) return;
            dismissKeyboard();
            initAccountPicker();
        } else if (v.getId() == R.id.btn_get_all) {
            String enable = enableText.getText().toString();
            // "--" is the placeholder that clearInputs and failed enable queries put in
            // enableText, so there is nothing to copy.
            if (CommonUtils.isBlank(enable) || "--".equals(enable))
                return;
            // Strips grouping commas so the input holds a plain number, for example 1,200 becomes
            // 1200. The cursor is then moved to the end.
            enable = enable.replace(",", "");
            valueInput.setText(enable);
            valueInput.setSelection(enable.length());
        }
    }

    @Override
    protected void clearInputs() {
        // Dropping selectedStock makes initValueInput fail until a fund is chosen again.
        selectedStock = null;
        super.clearInputs();
        codeInput.setHint(getString(R.string.hint_please_input_fund_code));
        enableText.setText("--");
        getAllButton.setVisibility(View.GONE);
    }

    @Override
    public void initAccountView(List<AccountItem> accounts) {
        // An empty list leaves the picker as it was. The label is read at the picker's current
        // selected position, so that position must still be inside the new list.
        if (accounts.size() <= 0) return;
        accountPicker.setItems(accounts);
        accountSelector.setText(accounts.get(accountPicker.getSelectedPosition())
            .getPickerViewText());
    }

    @Override
    public void showSelectedAccount(final int index, final AccountItem account) {
        // show* methods are called from model callbacks, so their view work is posted to handler's
        // thread instead of running on the caller's.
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
                String enableFormate;
                try {
                    // A non-numeric value ends up as an empty label with the get-all button
                    // hidden. For example, the presenter's "--" fails Double.parseDouble. A parsed
                    // value of 0 also hides the button.
                    double  amount = Double.parseDouble(enable);
                    enableFormate = StockFormatter.formatInteger(amount);
                    getAllButton.setVisibility(amount > 0 ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    enableFormate = "";
                    getAllButton.setVisibility(View.GONE);
                }
                enableText.setText(enableFormate);
            }
        });
    }

    @Override
    public void showCodeQueryResult(final List<SecurityItem> stocks) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                codeSearchLayout.setData(stocks);
            }
        });
    }

    @Override
    public void showStockInfo(final SecurityItem stock) {
        // The field is set immediately, so validation sees the new stock at once. The posted
        // runnable reads the field when it runs, not when it was posted.
        selectedStock = stock;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Clears the hint before filling in the code and name, then moves focus to the
                // amount field for the next entry.
                codeInput.setHint("");
                codeInput.setText(selectedStock.getCode());
                codeNameText.setText(selectedStock.getDisplayName());
                valueInput.requestFocus();
            }
        });
    }

    @Override
    public void showYesterdayNav(final String yesterdayNav) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                yesterdayNavText.setText(yesterdayNav);
            }
        });
    }

    @Override
    public void showNewPrice(final String currentPrice) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                currentPriceText.setText(currentPrice);
            }
        });
    }

    @Override
    public void showHoldList(final TitleColumns titleColumns, List<QueryItem> queryItems) {
        // The adapter data is replaced on the calling thread, while the column setup and refresh
        // of the recycler view are posted.
        holdAdapter.setColumnInfo(titleColumns);
        holdAdapter.setItems(queryItems);
        handler.post(new Runnable() {
            @Override
            public void run() {
                holdRecyclerView.setColumnInfo(titleColumns);
                holdRecyclerView.refresh();
            }
        });
    }

    @Override
    public void showEntrustResultDialog(boolean resultOk, String msg) {
        // Submit was disabled when entrust was sent; every result, good or bad, makes it usable
        // again.
        submitButton.setClickable(true);
        String leftBtnStr = "";
        EntrustResultDialog.OnResultClickListener leftResultClickListener = null;
        String rightBtnStr = "";
        // By default the right button does nothing beyond what the dialog itself does when
        // clicked.
        EntrustResultDialog.OnResultClickListener rightResultClickListener = new EntrustResultDialog.OnResultClickListener() {
            @Override
            public void OnClick(Dialog dialog) {

            }
        };

        if (resultOk) {
            leftBtnStr = "";
            // On success the left button opens the trade activity with tradeType 1.
            leftResultClickListener = new EntrustResultDialog.OnResultClickListener() {
                @Override
                public void OnClick(Dialog dialog) {
                    Intent intent = new Intent();
                    intent.putExtra("title_name", "");
                    intent.putExtra("next_activity_id","");
                    intent.putExtra("tradeType", 1);
                    intent.putExtra("fromActivity", "");
                    ActivityRouter.openTradeActivity(getContext(),"", intent);
                }
            };
            // The form is reset, and start() reloads accounts and holdings after the redemption.
            clearAll();
            presenter.start();
        } else {
            leftBtnStr = "";

            // On failure the right button resends entrust with the form's current code, account
            // and amount. It disables submit again until the next result arrives.
            rightResultClickListener = new EntrustResultDialog.OnResultClickListener() {
                @Override
                public void OnClick(Dialog dialog) {
                    presenter.entrust(codeInput.getText().toString(), selectedStock.getExtra(), AccountUtils.getAccountFromText(accountSelector.getText().toString()),
                        valueInput.getText().toString());
                    submitButton.setClickable(false);

                }
            };
        }
        DialogHelper.showEntrustResultDialog(getActivity(), resultOk, msg,
            leftBtnStr, leftResultClickListener,
            rightBtnStr, rightResultClickListener);
    }

    @Override
    public void refresh() {
        // Reloads the hold list. When a stock is selected, its code is queried again so the quotes
        // and enable amount can update.
        presenter.refresh();
        if(null!=selectedStock){
            presenter.requestCode(selectedStock.getCode(), isCodeSearchVisible());
        }
    }

    /**
     * Checks run in order: account chosen, then a positive amount, then a stock whose code still
     * matches the input. The first failure shows a toast and returns false. For example, if the
     * user edits the code after picking a fund, the last check fails.
     */
    public boolean initValueInput() {
        if (CommonUtils.isBlank(accountSelector.getText()
            .toString())) {
            showToast(getString(R.string.hs_fund_gd_account_not_null));
            return false;
        }
        String errInfo = InputValidator.getPositiveCheckMessage("",
            valueInput.getText().toString());
        if (null != errInfo) {
            showToast(errInfo);
            return false;
        }
        if(null == selectedStock || !codeInput.getText().toString().equals(selectedStock.getCode())) {
            showToast(getString(R.string.hs_fund_no_code_or_account_not_trade));
            return false;
        }
        return true;
    }

    public void initAccountPicker() {

        // The confirmation rows are the account (added only when the session manager has a current
        // session), then fund name, code and amount.
        ArrayList<ListDialogItem> itemDatas = new ArrayList<>();

        if (null != ConfigManager2.getInstance()
            .getSessionManager().getCurrentSession())
            itemDatas.add(new ListDialogItem("", AccountUtils.getAccountFromText(accountSelector.getText().toString())));
        itemDatas.add(new ListDialogItem("",
            codeNameText.getText().toString()));
        itemDatas.add(new ListDialogItem("", codeInput
            .getText().toString()));

        itemDatas.add(new ListDialogItem("", valueInput
            .getText().toString()));

        DialogHelper.showListDialog("",
            new OnDialogClickListener() {
                @Override
                public void onClickListener(ListDialog listDialog) {
                    // Cancelling makes submit usable again and sends nothing.
                    LofRedeemFragment.this.submitButton.setClickable(true);
                    listDialog.dismiss();
                }
            }, new OnDialogClickListener() {
                // ignores repeated taps on the confirm button
                private boolean isClicked = false;

                @Override
                public void onClickListener(ListDialog listDialog) {
                    // A new listener is built for each dialog, so this flag blocks only repeat
                    // taps within the same confirmation.
                    if (isClicked) {
                        return;
                    }
                    isClicked = true;
                    listDialog.dismiss();
                    presenter.entrust(codeInput.getText().toString(), selectedStock.getExtra(), AccountUtils.getAccountFromText(accountSelector.getText().toString()),
                        valueInput.getText().toString());
                    // Submit stays disabled until showEntrustResultDialog re-enables it.
                    submitButton.setClickable(false);

                }
            },
            getContext(), itemDatas, "").build()
            .show();
    }


    @Override
    public void showToast(String text) {
        ToastUtil.showShortToast(text);
    }
}
