/*
 * Sets up an initial stock pledge for funder "2". Resolving a stock clears the page and sends a
 * RepurchaseKindInfo query; handleFunction7785 shows its interest ratio, keeps its kind days and
 * then calls onQueryPosition. The first MarginQuery after a reset carries no amount, and its
 * answer fills the maximum shares, balance and ratio fields. Each later edit of the amount sends
 * another query, whose answer fills the pledge amount and entrust date. OK validates, confirms in
 * a dialog and submits an SrpRequest.
 */
package com.wellebex.trade.other.rongzidaxin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.margin.repo.RepurchaseKindInfo;
import com.wellebex.armo.sdk.common.busi.stock.query.SrpRequest;
import com.wellebex.armo.sdk.common.busi.stock.query.MarginQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.AccountUtils;

public class RZDXStockInitActivity extends RZDXTradeBaseActivity {
    String extraText = "";
    /**
     * Date back from the latest amount query answer; it is sent as the date back on submit.
     */
    private String entrustDate = "";
    /**
     * Tells handleFunction28762 whether the next answer is the first one after a reset, which
     * fills the limit fields.
     */
    private boolean firstResult = true;
    /**
     * While true, the next onQueryPosition sends the amount-less first query and then clears the
     * flag.
     */
    private boolean needsReset = true;
    /**
     * Kind days from the RepurchaseKindInfo answer; sent in every MarginQuery, and as the date
     * back on the first one.
     */
    private String srpKindDays = "";

    @Override
    protected void onSetContentView(Context context, ViewGroup viewGroup) {
        View.inflate(context, R.layout.trade_stock_init_activity, getMainLayout());
    }

    @Override
    protected void applyFontScale() {
        super.applyFontScale();
        this.marketSpinner = (Spinner) findViewById(R.id.zijin_use_sp);
        // Adds a single entry, so with this list position 0 becomes kind "2" in onQueryPosition
        // and on submit (position + 2).
        this.directionList.add("");
        fillSpinner(this.directionList, this.marketSpinner);
        this.marketSpinner.setSelection(0);
        this.priceEdit = (EditText) findViewById(R.id.price_et);
        this.priceAddIcon = (ImageView) findViewById(R.id.price_sub);
        this.priceSubIcon = (ImageView) findViewById(R.id.price_add);
        this.priceAddIcon.setOnClickListener(priceButtonListener);
        this.priceSubIcon.setOnClickListener(priceButtonListener);
        this.availableView = (TextView) findViewById(R.id.zhiya_number);
        // Every edit clears the shown pledge amount. A new query is sent only for non-empty
        // numeric text once a stock is resolved, which keeps onQueryPosition from reading a null
        // currentStock.
        this.priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                RZDXStockInitActivity.this.availableView.setText("");
                String priceText = RZDXStockInitActivity.this.priceEdit.getEditableText().toString();
                if (priceText.length() > 0 && CommonUtils.isNumeric(priceText) && RZDXStockInitActivity.this.currentStock != null) {
                    RZDXStockInitActivity.this.onQueryPosition();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        this.oldSoftKeyBoardForEditText.addEditViewListener(this.priceEdit);
        this.sharesView = (TextView) findViewById(R.id.max_zhiya_number);
        this.profitView = (TextView) findViewById(R.id.able_jiekuan);
        this.limitView = (TextView) findViewById(R.id.rongzi_rate);
        this.priceView = (TextView) findViewById(R.id.lvyue_rate);
    }

    @Override
    protected void onStockResolved() {
        // Both flags are re-armed before the text is cleared. Clearing fires the watcher, but
        // empty text sends nothing, so the first query comes from handleFunction7785.
        this.needsReset = true;
        this.firstResult = true;
        this.priceEdit.setText("");
        this.priceEdit.requestFocus();
        this.availableView.setText("");
        this.sharesView.setText("");
        this.profitView.setText("");
        RepurchaseKindInfo repurchaseKindInfo = new RepurchaseKindInfo();
        repurchaseKindInfo.setExchangeType(this.stockCode);
        repurchaseKindInfo.setSrpKind("!");
        repurchaseKindInfo.setFunderNo("2");
        TradeRequests.submitRequest(repurchaseKindInfo, this.networkHandler);
    }

    @Override
    protected void onQueryPosition() {
        // Requires currentStock to be set; both callers only reach this after a stock is resolved.
        MarginQuery marginQuery = new MarginQuery();
        marginQuery.setExchangeType(this.stockCode);
        marginQuery.setStockCode(this.currentStock.getCode());
        marginQuery.setFunderNo("2");
        marginQuery.insertString("", "" + (marketSpinner.getSelectedItemPosition() + 2));
        marginQuery.insertString("action_in", "0");
        marginQuery.insertString("srp_kind_days", srpKindDays);
        // Worked order: after a reset, needsReset is true, so no entrust balance is set, the kind
        // days go in as the date back, the request is sent and the flag is cleared. Later calls
        // set the typed amount as the entrust balance and send only if that text is non-empty.
        if (!this.needsReset) {
            marginQuery.setEntrustBalance(priceEdit.getText().toString());
        }
        // The first query after a reset is sent without an amount
        if (this.needsReset) {
            this.needsReset = false;
            marginQuery.setDateBack(this.srpKindDays);
            TradeRequests.sendRequest(marginQuery, this.networkHandler, false);
        } else if (this.priceEdit.getText().length() > 0 && !this.needsReset) {
            TradeRequests.sendRequest(marginQuery, this.networkHandler, false);
        }
    }

    @Override
    protected void resetInput() {
        super.resetInput();
        this.currentStock = null;
        this.needsReset = true;
        this.firstResult = true;
        this.codeEdit.requestFocus();
        this.priceEdit.setText("");
        this.availableView.setText("");
        this.profitView.setText("");
        this.limitView.setText("");
        this.priceView.setText("");
        this.sharesView.setText("");
    }

    @Override
    protected String getCurrentTitle() {
        // Dialog message made of the kind label, the stock code, the name, the typed amount and
        // the computed pledge amount.
        return ("" + ((String) this.directionList.get(this.marketSpinner.getSelectedItemPosition()))) + this.currentStock.getCode() + this.nameView.getText().toString() + this.priceEdit.getText().toString() + this.availableView.getText().toString();
    }

    @Override
    protected void onOkClick() {
        if (checkCodeAndName()) {
            new AlertDialog.Builder(this).setTitle("").setMessage(getCurrentTitle()).setPositiveButton("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    RZDXStockInitActivity.this.commitFunctionId = 7797;
                    SrpRequest srpRequest = new SrpRequest();
                    srpRequest.setStockCode(RZDXStockInitActivity.this.currentStock.getCode());
                    srpRequest.setExchangeType(RZDXStockInitActivity.this.stockCode);
                    srpRequest.setFunderNo("2");
                    // The quantity sent is the pledge amount from the last query answer, and the
                    // typed value is sent as the balance. The date back is the one kept from that
                    // answer, and entrust_date is the current date.
                    srpRequest.setEntrustAmount(RZDXStockInitActivity.this.availableView.getText().toString());
                    srpRequest.setEntrustBalance(RZDXStockInitActivity.this.priceEdit.getText().toString());
                    srpRequest.setDateBack(RZDXStockInitActivity.this.entrustDate);
                    srpRequest.insertString("entrust_date", AccountUtils.getCurrentDate());
                    srpRequest.setSrpKind("" + (RZDXStockInitActivity.this.marketSpinner.getSelectedItemPosition() + 2));
                    TradeRequests.submitRequest(srpRequest, RZDXStockInitActivity.this.networkHandler);
                }
            }).setNegativeButton("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            }).show();
        }
    }

    @Override
    protected boolean checkCodeAndName() {
        if (!super.checkCodeAndName()) {
            return false;
        }
        // The amount must be non-empty. When numeric, its formatNumber(0, …) text must end in
        // "00": "1500" passes and "1550" is refused.
        if (this.priceEdit.getText().toString().length() <= 0) {
            ToastUtil.showShortToast(getString(R.string.hs_tother_input_money_not_null));
            return false;
        }
        if (CommonUtils.isNumeric(this.priceEdit.getText().toString())) {
            if (!CommonUtils.formatNumber(0, this.priceEdit.getText().toString()).endsWith("00")) {
                ToastUtil.showShortToast(getString(R.string.hs_tother_lowest_change_100));
                return false;
            }
        } else {
            ToastUtil.showShortToast(getString(R.string.hs_tother_lowest_change_100));
        }
        // A pledge amount must have come back from a query and must not be "0".
        if (this.availableView.getText().toString().length() == 0) {
            ToastUtil.showShortToast(getString(R.string.hs_tother_zhiya_num_not_null));
            return false;
        } else if (!this.availableView.getText().toString().equals("0")) {
            return true;
        } else {
            ToastUtil.showShortToast(getString(R.string.hs_tother_zhiya_num_err));
            return false;
        }
    }

    @Override
    protected void refreshPage() {
        this.chiCangFunctionId = 403;
        TradeRequests.sendPositionQuery(this.networkHandler, "", false);
    }

    @Override
    protected void handleFunction28762(INetworkEvent iNetworkEvent) {
        MarginQuery marginQuery = new MarginQuery(iNetworkEvent.getMessageBody());
        marginQuery.beforeFirst();
        // Only the first row after a reset goes to the limits branch, because that branch clears
        // firstResult; every later row, even in the same answer, updates the pledge amount and
        // date.
        while (marginQuery.moveNext()) {
            // The first answer fills the limits, later ones the pledge amount
            if (!this.firstResult) {
                if (this.availableView != null) {
                    this.availableView.setText(CommonUtils.formatNumber(0, marginQuery.getString("entrust_amount")));
                }
                this.entrustDate = marginQuery.getDateBack();
            } else {
                if (this.sharesView != null) {
                    this.sharesView.setText(CommonUtils.formatNumber(0, marginQuery.getEnableAmount()));
                }
                if (this.profitView != null) {
                    this.profitView.setText(marginQuery.getEntrustBalance());
                }
                if (this.priceView != null) {
                    LogUtils2.debug("", marginQuery.getString("preend_back_balance"));
                    this.priceView.setText(CommonUtils.formatNumber(Double.parseDouble(marginQuery.getMarginRatio())));
                }
                this.firstResult = false;
            }
        }
    }

    @Override
    protected void handleFunction7785(INetworkEvent iNetworkEvent) {
        RepurchaseKindInfo repurchaseKindInfo = new RepurchaseKindInfo(iNetworkEvent.getMessageBody());
        repurchaseKindInfo.beforeFirst();
        // With several rows, the last one sets the shown ratio and srpKindDays.
        while (repurchaseKindInfo.moveNext()) {
            this.limitView.setText(CommonUtils.formatNumber(Double.parseDouble(repurchaseKindInfo.getSrpInterestRatio())));
            this.srpKindDays = repurchaseKindInfo.getSrpKindDays();
        }
        // Called even if no row came back, so the first query may then carry empty kind days.
        onQueryPosition();
    }
}
