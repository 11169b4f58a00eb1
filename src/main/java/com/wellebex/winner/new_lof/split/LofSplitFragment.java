/*
 * Runs the LOF fund split screen on top of the shared LOF form in LofAbstractFragment. The user
 * picks an account and chooses a fund, either by fuzzy code search or by tapping a holding row.
 * The presenter then pushes back the fund's name, NAV, latest price and splittable amount through
 * the show methods, which post their widget updates through handler. Submitting first passes
 * validation, then a confirmation list dialog, then presenter.entrust. The result dialog
 * re-enables the submit button. The stockInfo field ties the steps together: it is cleared
 * whenever a new fund is chosen, set again by showStockInfo, and checked before submission.
 */
package com.wellebex.winner.new_lof.split;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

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

/**
 * LOF业务
 * 拆分
 */

public class LofSplitFragment extends LofAbstractFragment implements LofSplitContract.View {

    /**
     * Bound through setPresenter, which the presenter's constructor calls on this view. It must be
     * in place before initContent runs, because initContent ends with presenter.start().
     */
    private LofSplitContract.Presenter presenter ;

    /**
     * The security last delivered by showStockInfo. It is null between a new selection and the
     * presenter's answer, and after clearInputs. initValueInput refuses to submit unless the code
     * box still equals its code, and onResume and refresh re-query it.
     */
    private SecurityItem stockInfo;

    public static LofSplitFragment newInstance(){
        return new LofSplitFragment() ;
    }

    /**
     * The cast throws ClassCastException if the presenter passed in is not a
     * LofSplitContract.Presenter.
     */
    @Override
    public void setPresenter(LofBasePresenter presenter) {
        bindPresenter((LofSplitContract.Presenter)presenter) ;
    }

    public void bindPresenter(LofSplitContract.Presenter presenter) {
        this.presenter = presenter ;
    }

    /**
     * Every presenter callback checks this before touching the view, so results that arrive after
     * the fragment is detached are dropped.
     */
    @Override
    public boolean isAlive() {
        return isAdded() ;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater,
                              ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateContentView(inflater, container,savedInstanceState) ;
    }

    /**
     * Relabels the shared base widgets for splitting and sets gravity so the enable row is
     * left-aligned. It then installs the picker, code-search and holding-row listeners before
     * calling super.initContent(). presenter.start() is called last, which loads accounts and
     * holdings.
     */
    @Override
    protected void initContent(){
        valueLabel.setText(getString(R.string.split_amount));
        valueInput.setHint(getString(R.string.hint_please_input_split_amount));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) enableLayout.getLayoutParams();
        params.gravity = Gravity.START;
        enableLayout.setLayoutParams(params);

        enableLabel.setText(getString(R.string.enable_split_amount));
        submitButton.setBackground(getResources().getDrawable(R.drawable.t_trade_submit_orange_selector_bg));
        submitButton.setText(getString(R.string.split_label));

        // Only the first wheel's index is used, as an account position. The presenter ignores
        // positions at or past the end of its account list.
        optionsSelectListener = new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                presenter.setCurrentAccount(options1 ) ;
            }
        };

        codeSearchListener = new HsTradeCodeSearchLayout.CodeSearchLayoutListener() {
            @Override
            public void onCodeChanged(String stockCode) {
                // A query is sent only for non-empty text while the search panel is shown. Passing
                // true makes the presenter list the matches rather than auto-selecting one.
                if(!TextUtils.isEmpty(stockCode) && isCodeSearchVisible()){
                    presenter.requestCode(stockCode, isCodeSearchVisible());
                }
            }

            @Override
            public void onClear() {
                // Clearing the search returns to the form and wipes every input, including
                // stockInfo through clearInputs.
                entrustScrollView.setVisibility(View.VISIBLE);
                codeSearchLayout.setVisibility(View.GONE);
                clearAll();
            }

            @Override
            public void onCancel() {
                entrustScrollView.setVisibility(View.VISIBLE);
                codeSearchLayout.setVisibility(View.GONE);
                // Cancelling leaves the current inputs alone and, if the keyboard was up,
                // reattaches it to the code box.
                if(keyboard!=null && keyboard.isShowing()) {
                    keyboard.showKeyboard(codeInput);
                }
            }

            @Override
            public void onItemSelected(SecurityItem stockItem) {
                entrustScrollView.setVisibility(View.VISIBLE);
                codeSearchLayout.setVisibility(View.GONE);
                // Dropping the old security first means a submit made before showStockInfo answers
                // fails validation instead of using the previous fund.
                stockInfo = null;
                presenter.setStockSearchSelected(stockItem);
            }
        };

        itemMenuClickListener = new OnItemMenuClickListener() {

            @Override
            public void onItem(int selectedItem) {
                // The presenter reads stock_code from that holding row and queries it with
                // showResults false. The fund is auto-selected only when exactly one match comes
                // back.
                stockInfo = null;
                presenter.setHoldStockSelected(selectedItem);
                resetScroll();
            }

            @Override
            public void onItemMenu(TradeRecyclerViewAdapter mAdapter, MenuItem2 menu, int adpPos, int menuPos) {
            }
        };
        super.initContent() ;
        presenter.start() ;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser) ;
        // alive comes from the base class; before it is set, visibility changes do nothing here.
        if(!alive) return ;
        if(isVisibleToUser){
            // Becoming visible again reloads both accounts and holdings; becoming hidden only
            // dismisses the keyboard.
            presenter.start() ;
        } else {
            dismissKeyboard() ;
        }
    }

    @Override
    public void onResume(){
        super.onResume() ;
        // Re-queries the last shown fund when returning to the fragment, then clears the field. It
        // is filled again only if the presenter calls showStockInfo once more, for example on a
        // single-match result while the search panel is hidden.
        if(stockInfo!=null){
            presenter.requestCode(stockInfo.getCode(), isCodeSearchVisible()) ;
            stockInfo = null ;
        }
    }

    @Override
    public void onPause(){
        super.onPause() ;
    }

    @Override
    public void onClick(View v){
        super.onClick(v) ;
        if(v.getId() == R.id.btn_lof_submit){
            // Validation must pass before the confirmation dialog is built; nothing is sent to the
            // presenter here.
            if(initValueInput()){
                dismissKeyboard();
                initAccountPicker() ;
            }
        } else if(v.getId() == R.id.btn_get_all){
            String text = enableText.getText().toString() ;
            // Copies the shown splittable amount into the input without its thousands separators,
            // so "1,200" becomes "1200" and the cursor moves to the end. Blank text and the "--"
            // placeholder are skipped.
            if(!CommonUtils.isBlank(text) && !"--".equals(text)) {
                text = text.replace(",", "") ;
                valueInput.setText(text);
                valueInput.setSelection(text.length());
            }
        }
    }

    @Override
    protected void clearInputs(){
        // stockInfo is reset before the base clear so no stale security outlives the cleared form.
        // The enable text then falls back to "--" with the fill-all button hidden.
        stockInfo = null ;
        super.clearInputs() ;
        codeInput.setHint(getString(R.string.hint_please_input_fund_code));
        enableText.setText("--");
        getAllButton.setVisibility(View.GONE);
    }

    @Override
    public void initAccountView(List<AccountItem> accounts) {
        // An empty account list leaves the picker and the selector untouched.
        if (accounts.size() <= 0) return;

        accountPicker.setPickerData(accounts);

        // Asks the presenter to select whatever position the picker reports, which leads back to
        // showSelectedAccount.
        presenter.setCurrentAccount(accountPicker.getCurrentPosition()) ;
    }

    @Override
    public void showSelectedAccount(final int position, final AccountItem account){
        // Like the other show methods, this can be called from presenter callbacks, so widget
        // changes are posted through handler rather than applied directly.
        handler.post(new Runnable() {
            @Override
            public void run() {
                accountSelector.setText(account.getPickerViewText());
                accountPicker.setCurrentItem(position) ;
            }
        });
    }

    @Override
    public void showEnable(final String enable){
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Parses the amount. For example "1500" is formatted by
                // StockFormatter.formatInteger and the fill-all button is shown, while "0" keeps
                // the formatted text but hides the button. A non-number such as "--" throws, which
                // leaves the text empty and the button hidden.
                String text = "";
                try{
                    double ena = Double.parseDouble(enable) ;
                    text = StockFormatter.formatInteger(ena);
                    getAllButton.setVisibility(ena>0 ? View.VISIBLE : View.GONE);
                } catch (Exception ex){
                    getAllButton.setVisibility(View.GONE);
                }
                enableText.setText(text);
            }
        });
    }

    @Override
    public void showCodeQueryResult(final List<SecurityItem> items){
        handler.post(new Runnable() {
            @Override
            public void run() {
                codeSearchLayout.setData(items);
            }
        });
    }


    @Override
    public void showStockInfo(final SecurityItem stockInfo){
        // The field is set synchronously so initValueInput sees the new security at once. The
        // posted runnable reads the field rather than the parameter, so it shows whatever security
        // is current when it runs.
        this.stockInfo = stockInfo;
        handler.post(new Runnable() {
            @Override
            public void run() {
                codeInput.setHint("");
                codeInput.setText(LofSplitFragment.this.stockInfo.getCode());
                codeNameText.setText(LofSplitFragment.this.stockInfo.getDisplayName());
                // Moving focus to the amount box puts the user at the next input once the fund is
                // filled in.
                valueInput.requestFocus();
            }
        });
    }

    @Override
    public void showYesterdayNav(final String yesterdayNav){
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A blank NAV is shown as the "--" placeholder.
                if(CommonUtils.isBlank(yesterdayNav)){
                    yesterdayNavText.setText("--");
                } else {
                    yesterdayNavText.setText(yesterdayNav);
                }
            }
        });
    }

    @Override
    public void showNewPrice(final String newPrice){
        handler.post(new Runnable() {
            @Override
            public void run() {
                currentPriceText.setText(newPrice);
            }
        });
    }

    @Override
    public void showHoldList(final TitleColumns columns, final List<QueryItem> holdData){
        // Adapter data is replaced immediately; only the column setup and redraw of the recycler
        // view are posted.
        holdAdapter.setColumnInfo(columns);
        holdAdapter.setItems(holdData);
        handler.post(new Runnable() {

            @Override
            public void run() {
                holdRecyclerView.setColumnInfo(columns);
                holdRecyclerView.refresh();
            }
        });
    }

    @Override
    public void showEntrustResultDialog(boolean isSuccess, String info){
        // Submission disabled the button, so it is re-enabled whatever the outcome.
        submitButton.setClickable(true);

        String firstButtonText;
        EntrustResultDialog.OnResultClickListener firstButtonListener;

        String secondButtonText;
        EntrustResultDialog.OnResultClickListener secondButtonListener;
        if(isSuccess){
            // On success the form is wiped and start() reloads accounts and holdings, so the
            // splittable amount reflects the new order.
            clearAll();
            presenter.start() ;
            firstButtonText = "";
            firstButtonListener = new EntrustResultDialog.OnResultClickListener() {
                @Override
                public void OnClick(Dialog dialog) {
                    Intent intent = new Intent();
                    intent.putExtra("title_name", "");
                    intent.putExtra("next_activity_id", "");
                    // The first button opens the trade activity through ActivityRouter with
                    // tradeType 1; the second button does nothing beyond what the dialog itself
                    // does.
                    intent.putExtra("tradeType", 1);
                    intent.putExtra("fromActivity", "");
                    ActivityRouter.openTradeActivity(getContext(), "", intent);
                }
            };
            secondButtonText = "";
            secondButtonListener = new EntrustResultDialog.OnResultClickListener() {
                @Override
                public void OnClick(Dialog dialog) {

                }
            };
        } else {
            firstButtonText = "";
            firstButtonListener = null;
            secondButtonText = "";
            secondButtonListener = new EntrustResultDialog.OnResultClickListener() {
                @Override
                public void OnClick(Dialog dialog) {
                    // On failure the second button resends the same code, account and amount
                    // without a new confirmation, and disables submit again until the next result.
                    presenter.entrust(codeInput.getText().toString(), stockInfo.getExtra(),
                            AccountUtils.getAccountId(accountSelector.getText().toString()),
                            valueInput.getText().toString());
                    submitButton.setClickable(false);
                }
            };
        }

        DialogHelper.showEntrustResultDialog(getActivity(), isSuccess, info, firstButtonText, firstButtonListener, secondButtonText, secondButtonListener);
    }

    @Override
    public void refresh() {
        // Reloads holdings and, if a fund is shown, re-queries its code using the current
        // search-panel visibility.
        presenter.refresh() ;
        if(stockInfo!=null){
            presenter.requestCode(stockInfo.getCode(), isCodeSearchVisible()) ;
        }
    }

    /**
     * Runs three checks in order and shows a toast for the first one that fails: an account must
     * be selected, InputValidator must return null for the amount, and the code box must still
     * equal stockInfo's code. For example, editing the code after choosing a fund fails the third
     * check. It returns true only when all three pass.
     */
    public boolean initValueInput() {
        if (CommonUtils.isBlank(accountSelector.getText().toString())) {
            showToast(getString(R.string.hs_fund_gd_account_not_null));
            return false;
        }
        String resultString = InputValidator.getPositiveCheckMessage("", valueInput.getText().toString());
        if(resultString != null){
            showToast(resultString);
            return false;
        }


        if(stockInfo == null || !codeInput.getText().toString().equals(stockInfo.getCode())){
            showToast(getString(R.string.hs_fund_no_code_or_account_not_trade));
            return false;
        }
        return true;
    }

    /**
     * Builds and shows the confirmation list, which holds the account id (only when a session
     * exists), the fund name, the code and the amount.
     */
    public void initAccountPicker() {
        ArrayList<ListDialogItem> items = new ArrayList<>();
        if (ConfigManager2.getInstance().getSessionManager().getCurrentSession() != null)
            items.add(new ListDialogItem("", AccountUtils.getAccountId(accountSelector.getText().toString())));

        items.add(new ListDialogItem("", codeNameText.getText().toString()));
        items.add(new ListDialogItem("", codeInput.getText().toString()));
        items.add(new ListDialogItem("", valueInput.getText().toString()));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView listView = new ListView(getContext());
        listView.setVerticalScrollBarEnabled(false);
        listView.setHorizontalScrollBarEnabled(false);
        listView.setDividerHeight(0);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setCacheColorHint(0);
        listView.setLayoutParams(layoutParams);
        DialogHelper.showListDialog("",
                new OnDialogClickListener() {

                    @Override
                    public void onClickListener(ListDialog dialog) {
                        // Cancelling re-enables submit and closes the dialog without sending
                        // anything.
                        LofSplitFragment.this.submitButton.setClickable(true);
                        dialog.dismiss();
                    }
                }, new OnDialogClickListener() {
                    // A per-dialog guard, so repeated taps on confirm send at most one entrust.
                    private boolean buttonClicked = false;

                    @Override
                    public void onClickListener(ListDialog dialog) {
                        if (buttonClicked) return;
                        buttonClicked = true;
                        dialog.dismiss();
                        presenter.entrust(codeInput.getText().toString(), stockInfo.getExtra(),
                                AccountUtils.getAccountId(accountSelector.getText().toString()),
                                valueInput.getText().toString());
                        // Submit stays disabled until showEntrustResultDialog re-enables it.
                        submitButton.setClickable(false);
                    }
                }, getContext(), items,
                "").build().show();
    }

    @Override
    public void showToast(String message){
        // Every message, including presenter errors, becomes a short toast.
        ToastUtil.showShortToast(message);
    }
}
