/*
 * Lets the user pledge more stock against one of their financing contracts, for the funder number
 * passed in the intent extra "type". Setup sends a MarginContractInfo query, and
 * handleFunction7786 fills parallel lists and the contract spinner from its rows; each list is
 * indexed by the spinner position. A stock lookup, or the amount field losing focus, calls
 * onQueryPosition, whose MarginQuery answer is shown by handleFunction28762. OK checks the input,
 * asks for confirmation in a dialog, then submits an SrpRequest built from the selected contract,
 * the stock and the typed amount.
 */
package com.wellebex.trade.other.rongzidaxin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.margin.repo.MarginContractInfo;
import com.wellebex.armo.sdk.common.busi.stock.query.SrpRequest;
import com.wellebex.armo.sdk.common.busi.stock.query.MarginQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.factory.TradeRequests;

public class RZDXStockDanbaoActivity extends RZDXTradeBaseActivity {
    /**
     * True until the amount field loses focus once, so that first blur sends no query; resetInput
     * sets it back to true.
     */
    private boolean firstFocus = true;
    /**
     * Sent as the entrust balance on submit; nothing in this class changes it from "0".
     */
    private String ratio = "0";
    /**
     * Funder number taken from the intent; it is sent in every request here and filters the
     * contracts kept in handleFunction7786.
     */
    private String businessType = "1";
    private String suffix;

    @Override
    protected void onSetContentView(Context context, ViewGroup viewGroup) {
        View.inflate(context, R.layout.trade_stock_buchongzhiya_activity, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        this.businessType = getIntent().getStringExtra("type");
        if (this.businessType.equals("1")) {
            this.suffix = "";
        } else {
            this.suffix = "";
        }
    }

    @Override
    protected void applyFontScale() {
        super.applyFontScale();
        // Binds the inherited view fields. priceEdit holds the amount to pledge, volumeView the
        // date back, amountView the enable amount, limitView the alert ratio and priceView the
        // per-contract figure.
        this.priceEdit = (EditText) findViewById(R.id.number_et);
        this.priceAddIcon = (ImageView) findViewById(R.id.price_sub);
        this.priceSubIcon = (ImageView) findViewById(R.id.price_add);
        this.priceAddIcon.setOnClickListener(priceButtonListener);
        this.priceSubIcon.setOnClickListener(priceButtonListener);
        this.volumeView = (TextView) findViewById(R.id.dateback);
        this.directionSpinner = (Spinner) findViewById(R.id.guanlian_sp);
        this.amountView = (TextView) findViewById(R.id.able_zhiya);
        // Choosing another contract discards the resolved stock and inputs through resetInput,
        // then recomputes priceView from that contract's list entries.
        this.directionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                RZDXStockDanbaoActivity.this.resetInput();
                if (RZDXStockDanbaoActivity.this.priceView != null) {
                    double amountPerLot;
                    // If either listItems4 or listItems2 is "0", the listItems5 value is shown
                    // unchanged, so no division by zero happens. Otherwise it is listItems5 ×
                    // listItems4 / listItems2; for example 1.5 × 200000 / 100000 gives 3.
                    if (RZDXStockDanbaoActivity.this.listItems4.get(RZDXStockDanbaoActivity.this.directionSpinner.getSelectedItemPosition()).equals("0") || RZDXStockDanbaoActivity.this.listItems2.get(RZDXStockDanbaoActivity.this.directionSpinner.getSelectedItemPosition()).equals("0")) {
                        amountPerLot = Double.parseDouble(RZDXStockDanbaoActivity.this.listItems5.get(RZDXStockDanbaoActivity.this.directionSpinner.getSelectedItemPosition()));
                    } else {
                        amountPerLot = (Double.parseDouble(RZDXStockDanbaoActivity.this.listItems5.get(RZDXStockDanbaoActivity.this.directionSpinner.getSelectedItemPosition())) * Double.parseDouble(RZDXStockDanbaoActivity.this.listItems4.get(RZDXStockDanbaoActivity.this.directionSpinner.getSelectedItemPosition()))) / Double.parseDouble(RZDXStockDanbaoActivity.this.listItems2.get(RZDXStockDanbaoActivity.this.directionSpinner.getSelectedItemPosition()));
                    }
                    RZDXStockDanbaoActivity.this.priceView.setText(CommonUtils.formatNumber(amountPerLot));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // On blur, a query is sent only when the text is non-empty and numeric and this is not the
        // first blur since the last reset.
        this.priceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                String priceText = RZDXStockDanbaoActivity.this.priceEdit.getEditableText().toString();
                if (!hasFocus) {
                    // Query again when the edit loses focus, except for the first time
                    if (!RZDXStockDanbaoActivity.this.firstFocus && priceText.length() > 0 && CommonUtils.isNumeric(priceText)) {
                        RZDXStockDanbaoActivity.this.onQueryPosition();
                    }
                    RZDXStockDanbaoActivity.this.firstFocus = false;
                }
            }
        });
        this.oldSoftKeyBoardForEditText.addEditViewListener(this.priceEdit);
        this.limitView = (TextView) findViewById(R.id.shuLiang);
        this.priceView = (TextView) findViewById(R.id.rongzi_rate);
        // Asks for the contract list at setup. The "!" kind and the funder number are sent, and
        // the rows are later parsed as MarginContractInfo in handleFunction7786.
        MarginContractInfo marginContractInfo = new MarginContractInfo();
        marginContractInfo.setSrpKind("!");
        marginContractInfo.setQueryType("1");
        marginContractInfo.insertString("funder_no", this.businessType);
        TradeRequests.sendRequest(marginContractInfo, this.networkHandler, true);
    }

    /**
     * Clears the result fields, then queries at once; the amount is still empty here, so
     * onQueryPosition sends "0".
     */
    @Override
    protected void onStockResolved() {
        this.priceEdit.requestFocus();
        this.volumeView.setText("");
        this.amountView.setText("");
        this.limitView.setText("");
        onQueryPosition();
    }

    @Override
    protected String getCurrentTitle() {
        // Joins the selected contract id, the suffix, the stock code, the name and the amount into
        // one string; onOkClick shows it as the dialog message. Needs currentStock to be non-null.
        return ("" + ((String) this.accountList.get(this.directionSpinner.getSelectedItemPosition())) + this.suffix) + this.currentStock.getCode() + this.nameView.getText().toString() + this.priceEdit.getText().toString();
    }

    @Override
    protected void resetInput() {
        super.resetInput();
        this.currentStock = null;
        // Re-arms the first-blur skip, so moving focus back to the code field does not query for a
        // stock that no longer exists.
        this.firstFocus = true;
        this.codeEdit.requestFocus();
        this.amountView.setText("");
        this.limitView.setText("");
        this.priceEdit.setText("");
        this.volumeView.setText("");
    }

    @Override
    protected void onOkClick() {
        if (checkCodeAndName()) {
            new AlertDialog.Builder(this).setTitle("").setMessage(getCurrentTitle()).setPositiveButton("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Records function id 7797 on the activity just before the submit request goes
                    // out.
                    RZDXStockDanbaoActivity.this.commitFunctionId = 7797;
                    SrpRequest srpRequest = new SrpRequest();
                    // The holder account is looked up for the market held in stockCode, which is
                    // also sent as the exchange type.
                    srpRequest.setStockAccount(ConfigManager2.getInstance().getSessionManager().getCurrentSession().getHolderAccount(RZDXStockDanbaoActivity.this.stockCode, 0));
                    srpRequest.setJoinContractId(RZDXStockDanbaoActivity.this.accountList.get(RZDXStockDanbaoActivity.this.directionSpinner.getSelectedItemPosition()));
                    srpRequest.setStockCode(RZDXStockDanbaoActivity.this.currentStock.getCode());
                    srpRequest.setExchangeType(RZDXStockDanbaoActivity.this.stockCode);
                    srpRequest.setFunderNo(RZDXStockDanbaoActivity.this.businessType);
                    srpRequest.setEntrustAmount(RZDXStockDanbaoActivity.this.priceEdit.getText().toString());
                    srpRequest.setEntrustBalance(RZDXStockDanbaoActivity.this.ratio);
                    // The date back comes from volumeView, which handleFunction28762 fills from
                    // the selected contract's priceTypeList entry, so it is empty until a query
                    // answer arrives.
                    srpRequest.setDateBack(RZDXStockDanbaoActivity.this.volumeView.getText().toString());
                    // The repurchase kind is taken from the selected contract's listItems3 entry,
                    // the same value onQueryPosition sends.
                    srpRequest.setSrpKind(RZDXStockDanbaoActivity.this.listItems3.get(RZDXStockDanbaoActivity.this.directionSpinner.getSelectedItemPosition()));
                    TradeRequests.submitRequest(srpRequest, RZDXStockDanbaoActivity.this.networkHandler);
                }
            }).setNegativeButton("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            }).show();
        }
    }

    @Override
    protected void onQueryPosition() {
        // accountList and priceTypeList are filled together, so if either is empty no contract
        // matched the funder and no query is sent. Without a resolved stock the method does
        // nothing.
        if (this.priceTypeList.size() <= 0 || this.accountList.size() <= 0) {
            ToastUtil.showShortToast(getString(R.string.hs_tother_cur_no_connected_id));
        } else if (this.currentStock != null) {
            MarginQuery marginQuery = new MarginQuery();
            marginQuery.setExchangeType(this.stockCode);
            marginQuery.setStockCode(this.currentStock.getCode());
            marginQuery.setFunderNo(this.businessType);
            String priceText = this.priceEdit.getText().toString();
            // An empty amount is sent as "0", so limits can be queried before the user types
            // anything.
            if (priceText.length() == 0) {
                priceText = "0";
            }
            marginQuery.setEntrustAmount(priceText);
            marginQuery.insertString("action_in", "1");
            // Every per-contract value here is read at the spinner position, which matches the
            // order in which handleFunction7786 appended the rows.
            marginQuery.setJoinContractId(this.accountList.get(this.directionSpinner.getSelectedItemPosition()));
            marginQuery.setDateBack(this.priceTypeList.get(this.directionSpinner.getSelectedItemPosition()));
            marginQuery.setEntrustBalance("0");
            marginQuery.insertString("", this.listItems3.get(this.directionSpinner.getSelectedItemPosition()));
            marginQuery.setStockAccount(ConfigManager2.getInstance().getSessionManager().getCurrentSession().getHolderAccount(this.stockCode, 0));
            marginQuery.insertString("srp_kind_days", "365");
            marginQuery.setRequestNum("1");
            TradeRequests.sendRequest(marginQuery, this.networkHandler, false);
        }
    }

    @Override
    protected boolean checkCodeAndName() {
        if (!super.checkCodeAndName()) {
            return false;
        }
        // The parent's code and name check must pass first. Then the amount must be non-empty and
        // at least one contract must exist.
        if (this.priceEdit.getText().toString().length() == 0) {
            ToastUtil.showToastById(R.string.hs_tother_commend_num_not_null);
            return false;
        } else if (this.accountList.size() != 0) {
            return true;
        } else {
            ToastUtil.showShortToast(getString(R.string.hs_tother_cur_no_connected_id));
            return false;
        }
    }

    @Override
    protected void refreshPage() {
        this.chiCangFunctionId = 403;
        TradeRequests.sendPositionQuery(this.networkHandler, "", false);
    }

    @Override
    protected void handleFunction7786(INetworkEvent iNetworkEvent) {
        // The lists are cleared before refilling so that spinner positions line up with the new
        // rows; listItems5 and listItems6 are appended to without being cleared here.
        this.accountList.clear();
        this.priceTypeList.clear();
        this.listItems1.clear();
        this.listItems2.clear();
        this.listItems3.clear();
        this.listItems4.clear();
        MarginContractInfo marginContractInfo = new MarginContractInfo(iNetworkEvent.getMessageBody());
        marginContractInfo.beforeFirst();
        while (marginContractInfo.moveNext()) {
            // Keep only main contracts of the current funder
            if (marginContractInfo.getJoinContractId().equals(marginContractInfo.getContractId()) && marginContractInfo.getFunderNo().equals(this.businessType)) {
                this.accountList.add(marginContractInfo.getJoinContractId());
                this.priceTypeList.add(marginContractInfo.getDateBack());
                this.listItems1.add(marginContractInfo.getMarginAlertRatio());
                this.listItems5.add(marginContractInfo.getAvMarginRatio());
                this.listItems2.add(marginContractInfo.getEntrustBalance());
                this.listItems3.add(marginContractInfo.getSrpKind());
                this.listItems4.add(marginContractInfo.getString("preend_back_balance"));
                this.listItems6.add(marginContractInfo.getExchangeType());
            }
        }
        // Shows the figure for the first contract, index 0, which is the spinner's initial
        // selection. It uses the same product and quotient as the listener's non-zero branch.
        if (this.priceView != null && this.accountList.size() > 0) {
            this.priceView.setText(CommonUtils.formatNumber((Double.parseDouble(this.listItems5.get(0)) * Double.parseDouble(this.listItems4.get(0))) / Double.parseDouble(this.listItems2.get(0))));
        }
        // The spinner is filled even when no contract matched, and the user is also told by a
        // toast.
        if (this.directionSpinner != null) {
            if (this.accountList.size() == 0) {
                ToastUtil.showShortToast(getString(R.string.hs_tother_cur_no_connected_id));
            }
            fillSpinner(this.accountList, this.directionSpinner);
        }
    }

    @Override
    protected void handleFunction28762(INetworkEvent iNetworkEvent) {
        MarginQuery marginQuery = new MarginQuery(iNetworkEvent.getMessageBody());
        marginQuery.beforeFirst();
        // Each row overwrites the three fields, so the last row wins. Only enable amount comes
        // from the answer; date back and alert ratio come from the selected contract's lists.
        while (marginQuery.moveNext()) {
            if (this.amountView != null) {
                this.amountView.setText(CommonUtils.formatNumber(0, marginQuery.getEnableAmount()));
            }
            if (this.volumeView != null) {
                this.volumeView.setText(this.priceTypeList.get(this.directionSpinner.getSelectedItemPosition()));
            }
            if (this.limitView != null) {
                this.limitView.setText(CommonUtils.formatNumber(Double.parseDouble(this.listItems1.get(this.directionSpinner.getSelectedItemPosition()))));
            }
        }
    }
}
