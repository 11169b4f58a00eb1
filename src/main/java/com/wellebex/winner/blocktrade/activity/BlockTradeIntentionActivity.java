/*
 * Screen for entering a block-trade intention order, built on fields and helpers inherited from
 * BlockTradeBaseActivity. On page init the activity id picks the entrust property and buy/sell
 * direction, the input views are bound, the rows for the current id group are shown and the custom
 * keyboard is attached. doBlockTradeEntrustTrade validates the inputs and shows a confirmation
 * list. Only on confirm does submitEntrust build an EntrustOrder from the fields and send it
 * through mNetworkHandler. Groups 1–3 collect a contact and phone, group 4 an opposing seat and
 * agreement number, and group 3 replaces the typed price with a price-type choice.
 */
package com.wellebex.winner.blocktrade.activity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.request.EntrustOrder;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.winner.blocktrade.R;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.util.ArrayList;

public class BlockTradeIntentionActivity extends BlockTradeBaseActivity {
    // 联系人LinearLayout
    private LinearLayout contactRow,
                        // 联系方式LinearLayout
                        phoneRow,
                        // 对方席位layout
                        seatRow,
                        // 约定号
                        conferRow;

    /**
     * The order matters. mEnableTr must be found before loadEntrustProp, which hides it for
     * buy-side ids. The inputs must also be bound by updateStockKindVisibility before
     * setBaseSoftInputListener registers them with the custom keyboard. The "a" set above is only
     * a default, which loadEntrustProp overwrites for each id it lists.
     */
    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        entrustProp = "a";
        errorMessage = "委托操作失败!";
        isLoadEnableAmount = true;
        mEnableTr = (LinearLayout) findViewById(R.id.block_trade_entrustMaxCount_row);
        // 加载委托类型
        loadEntrustProp();
        // 加载委托界面
        loadBaseView();
        // 初始化控件
        updateStockKindVisibility();
        // 设置输入框监听
        setBaseSoftInputListener();
        // 数据
        initDo();
        // 可用金额
        loadEnalbeMoney();
    }

    /**
     * 加载委托类型
     */
    public void loadEntrustProp() {
        // Each id sets a property/direction pair: ids ending -1/-2 use "a", -3/-4 "b", -5/-6 "c"
        // and -13/-14 "AFC". entrustBs "1" goes with the buy-quantity label and hides the
        // max-count row, while "2" goes with the sell-quantity label. The ids differ, so at most
        // one of these checks matches; any other id keeps the defaults.
        if ("1-21-53-1".equals(getActivityId())) {
            entrustProp = "a";
            entrustBs = "1";
            ((TextView)findViewById(R.id.enableAmount_label)).setText("可买数量");
            mEnableTr.setVisibility(View.GONE);
        }
        if ("1-21-53-2".equals(getActivityId())) {
            entrustProp = "a";
            entrustBs = "2";
            ((TextView)findViewById(R.id.enableAmount_label)).setText("可卖数量");
        }
        if ("1-21-53-3".equals(getActivityId())) {
            entrustProp = "b";
            entrustBs = "1";
            ((TextView)findViewById(R.id.enableAmount_label)).setText("可买数量");
            mEnableTr.setVisibility(View.GONE);
        }
        if ("1-21-53-4".equals(getActivityId())) {
            entrustProp = "b";
            entrustBs = "2";
            ((TextView)findViewById(R.id.enableAmount_label)).setText("可卖数量");
        }
        if ("1-21-53-5".equals(getActivityId())) {
            entrustProp = "c";
            entrustBs = "1";
            ((TextView)findViewById(R.id.enableAmount_label)).setText("可买数量");
            mEnableTr.setVisibility(View.GONE);
        }
        if ("1-21-53-6".equals(getActivityId())) {
            entrustProp = "c";
            entrustBs = "2";
            ((TextView)findViewById(R.id.enableAmount_label)).setText("可卖数量");
        }
        if ("1-21-53-13".equals(getActivityId())) {
            entrustProp = "AFC";
            entrustBs = "1";
            ((TextView)findViewById(R.id.enableAmount_label)).setText("可买数量");
            mEnableTr.setVisibility(View.GONE);
        }
        if ("1-21-53-14".equals(getActivityId())) {
            entrustProp = "AFC";
            entrustBs = "2";
            ((TextView)findViewById(R.id.enableAmount_label)).setText("可卖数量");
        }
    }

    /**
     * 初始化输入控件并更新各行的显示状态
     */
    private void updateStockKindVisibility() {
        // The inherited fields entrustAmountET, entrustVolumeET, entrustRemarkET and
        // reductionAmountET are bound here to the contact, phone, opposing-seat and
        // agreement-number inputs. submitEntrust relies on this mapping when it fills relation
        // name, tel, seat number and confer id.
        mEnableMoneyTV = (TextView) findViewById(R.id.block_trade_enableMoney_TV);
        mEntrustMaxCountTV = (TextView) findViewById(R.id.block_trade_entrustMaxCount_TV);
        // 联系人
        entrustAmountET = (EditText) findViewById(R.id.block_trade_contact_ET);
        // 联系方式
        entrustVolumeET = (EditText) findViewById(R.id.block_trade_phone_ET);
        // 对方席位
        entrustRemarkET = (EditText) findViewById(R.id.block_trade_seat_ET);
        // 约定号
        reductionAmountET = (EditText) findViewById(R.id.block_trade_confer_ET);
        contactRow = (LinearLayout) findViewById(R.id.block_trade_contact_row);
        phoneRow = (LinearLayout) findViewById(R.id.block_trade_phone_row);
        seatRow = (LinearLayout) findViewById(R.id.block_trade_seat_row);
        conferRow = (LinearLayout) findViewById(R.id.block_trade_confer_row);
        // Only the contact field gets this touch listener; the other inputs are attached to the
        // custom keyboard in setBaseSoftInputListener instead.
        entrustAmountET.setOnTouchListener(softKeyboardTouchListener);
        // 确认　是否显示LinearLayout
        if (isActivityIdGroup1() || isActivityIdGroup2() || isActivityIdGroup3()) {
            // Groups 1–3 show contact and phone, and group 4 shows seat and agreement number. An
            // id that belongs to no group leaves all four rows at their layout default.
            contactRow.setVisibility(View.VISIBLE);
            phoneRow.setVisibility(View.VISIBLE);
            seatRow.setVisibility(View.GONE);
            conferRow.setVisibility(View.GONE);
        } else if (isActivityIdGroup4()) {
            contactRow.setVisibility(View.GONE);
            phoneRow.setVisibility(View.GONE);
            seatRow.setVisibility(View.VISIBLE);
            conferRow.setVisibility(View.VISIBLE);
        }
        // Group 3 swaps the price input for the price-type selector. The confirmation list and
        // submitEntrust branch on the same group.
        if(isActivityIdGroup3()){
            mPriceKindll.setVisibility(View.VISIBLE);
            mPricell.setVisibility(View.GONE);
        }else {
            mPriceKindll.setVisibility(View.GONE);
            mPricell.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 清除数据
     */
    @Override
    public void doClearData() {
        // Clears the inputs and the cached code, exchange type, code info and shareholder account
        // so the next entry starts empty, then reloads the available-funds display.
        mBlockTradeStockCode.setText("");
        mBlockTradeStockName.setText("");
        mBlockTradeEntrustPriceET.setText("");
        mCode = null;
        mCurExchangeType = null;
        codeInfo = null;
        mEntrustMaxCountTV.setText("");
        currentAccount = null;
        entrustCountET.setText("");
        entrustAmountET.setText("");
        entrustVolumeET.setText("");
        entrustRemarkET.setText("");
        reductionAmountET.setText("");
        loadEnalbeMoney();
    }

    /**
     * 委托请求
     */
    @Override
    public void doBlockTradeEntrustTrade() {
        // Validation uses the account cached in currentAccount; showConfirmDialog then replaces it
        // with the holder selected in the account spinner.
        String stockCode = mBlockTradeStockCode.getText().toString();
        String entrusePrice = mBlockTradeEntrustPriceET.getText().toString();
        String mCurrentAccount = this.currentAccount;
        if (validateEntrust(stockCode, entrusePrice, entrustCountET.getText().toString(), mCurrentAccount)) {
            showConfirmDialog(mCurExchangeType, entrusePrice, stockCode);
        }
    }

    /**
     * 判断输入框格式是否正确
     */
    private boolean validateEntrust(String stockCode, String entrustPrice, String entrustCount,
                                    String currentAccount) {
        // Checks run in a fixed order and stop at the first failure, which shows its own tip
        // dialog: code, account, price format, quantity format, then the group-specific pair. For
        // example, a blank code together with a bad price reports only the code.
        if (stockCode == null || stockCode.trim().length() <= 0) {
            DialogHelper.showTipDialog(this, "代码不能为空!");
            return false;
        }
        if (currentAccount == null || currentAccount.trim().length() <= 0) {
            DialogHelper.showTipDialog(this, "股东账号不能为空!");
            return false;
        }
        if (!CommonUtils.isFloatString(entrustPrice)
                ) {
            DialogHelper.showTipDialog(this, "委托价格格式不正确,请重新输入!");
            return false;
        }
        // 数量
        if (!CommonUtils.isIntegerText(entrustCount)) {
            DialogHelper.showTipDialog(this, "委托数量格式不正确,请重新输入!");
            return false;
        }
        // Only the fields shown for the current group are required; inputs in hidden rows are not
        // checked.
        if (isActivityIdGroup1() || isActivityIdGroup2() || isActivityIdGroup3()){
            String entrustAmount = entrustAmountET.getText().toString();
            if (entrustAmount == null || entrustAmount.trim().length() <= 0) {
                DialogHelper.showTipDialog(this, "联系人不能为空!");
                return false;
            }
            String entrustVolume = entrustVolumeET.getText().toString();
            if (entrustVolume == null || entrustVolume.trim().length() <= 0) {
                DialogHelper.showTipDialog(this, "联系方式不能为空!");
                return false;
            }
        }
        if (isActivityIdGroup4()){
            String entrustRemark = entrustRemarkET.getText().toString();
            if (entrustRemark == null || entrustRemark.trim().length() <= 0) {
                DialogHelper.showTipDialog(this, "对方席位不能为空!");
                return false;
            }
            String reductionAmount = reductionAmountET.getText().toString();
            if (reductionAmount == null || reductionAmount.trim().length() <= 0) {
                DialogHelper.showTipDialog(this, "约定号不能为空!");
                return false;
            }
        }
        return true;
    }

    /**
     * 交易确认界面
     */
    private void showConfirmDialog(final String exchangeType, final String entrustPrice,
                                   final String stockCode) {
        // Row 1 of the holder table holds the account strings and is indexed by the account
        // spinner's position, so position 2 selects arr[1][2].
        CharSequence[][] arr = getAppConfig().getSessionManager().getCurrentSession().getSortedHolders();
        // With no holder table yet, a holder request is started through the network handler, and
        // the tip below still ends this attempt.
        if (arr == null) {
            showProgressDialog();
            TradeRequests.sendByEntrustType(mNetworkHandler, 1);
        }
        // An empty first row counts the same as a missing table.
        if (arr == null || arr[0].length == 0) {
            DialogHelper.showTipDialog(this, "股东账号获取错误!");
            return;
        } else {
            currentAccount = arr[1][mBlockTradeStockAccount.getSelectedItemPosition()].toString();
        }
        // The entrust button stays disabled while the dialog is open, and both the cancel and
        // confirm handlers enable it again.
        entrustBtn.setEnabled(false);
        final ArrayList<ListDialogItem> mList = new ArrayList<ListDialogItem>();
        mList.add(new ListDialogItem(getResources()
                .getString(R.string.loffund_stockaccount), currentAccount));
        mList.add(new ListDialogItem(getResources().getString(R.string.bjhg_agency_code_name),
                mBlockTradeStockName.getText().toString()));
        mList.add(new ListDialogItem(getResources().getString(R.string.bjhg_agency_code),
                stockCode));

        // Group 3 lists the chosen price type instead of the typed price, matching the empty price
        // that submitEntrust sends for that group.
        if (isActivityIdGroup3()){
            mList.add(new ListDialogItem("价格类型",
                    mPriceKindSp.getSelectedItem().toString()));
        } else {
            mList.add(new ListDialogItem(getResources().getString(R.string.lof_entrust_price),
                    entrustPrice));
        }

        mList.add(new ListDialogItem(getResources().getString(R.string.entrust_amount),
                entrustCountET.getText().toString()));
        if (isActivityIdGroup1() || isActivityIdGroup2() || isActivityIdGroup3()) {
            mList.add(new ListDialogItem("联系人",
                    entrustAmountET.getText().toString()));
            mList.add(new ListDialogItem("联系方式",
                    entrustVolumeET.getText().toString()));
        } else if (isActivityIdGroup4()) {
            mList.add(new ListDialogItem("对方席位",
                    entrustRemarkET.getText().toString()));
            mList.add(new ListDialogItem("约定号",
                    reductionAmountET.getText().toString()));
        }
        mList.add(new ListDialogItem(getResources().getString(R.string.entrust_amount),
                stockCode));
        mList.add(new ListDialogItem(getResources().getString(R.string.entrust_amount),
                stockCode));
        DialogHelper
                .showListDialog(getCustomeTitle().toString(), new OnDialogClickListener() {
                    @Override
                    public void onClickListener(ListDialog dialog) {
                        dialog.dismiss();
                        entrustBtn.setEnabled(true);
                    }
                }, new OnDialogClickListener() {
                    @Override
                    public void onClickListener(ListDialog dialog) {
                        // The progress dialog is shown before sending; the reply is delivered to
                        // mNetworkHandler.
                        dialog.dismiss();
                        showProgressDialog();
                        submitEntrust(stockCode, exchangeType, entrustPrice);
                        entrustBtn.setEnabled(true);
                    }
                }, this, mList, "确定要发出委托吗?").create().show();
    }

    /**
     * Builds the order from the account chosen in showConfirmDialog, the property and direction
     * set by loadEntrustProp, and the current input fields, then sends it with
     * TradeRequests.sendDefault.
     */
    protected void submitEntrust(final String stockCode, String exchangeType, String entrustPrice) {
        EntrustOrder order = new EntrustOrder();
        order.setStockCode(stockCode);
        order.setExchangeType(exchangeType);
        order.setStockAccount(currentAccount);
        order.setEntrustProp(entrustProp);
        order.setEntrustBs(entrustBs);
        order.setConfirmFlag("1");

        CommonUtils.parseIntOrDefault(entrustCountET.getText().toString(), 0);

        // Outside group 3 the price is the double from parseScaledFloat turned into text by string
        // concatenation. A value of 10.5 is sent as "10.5", and 10 as "10.0".
        double tempEntrustPrice = CommonUtils.parseScaledFloat(mBlockTradeEntrustPriceET.getText()
                .toString());
        if(isActivityIdGroup3()){
            order.setEntrustPrice("");
        } else {
            order.setEntrustPrice(tempEntrustPrice + "");
        }

        order.setEntrustAmount(entrustCountET.getText().toString());

        // All four relationship fields are sent for every group. Those in hidden rows carry
        // whatever text they hold, which is empty after doClearData.
        order.setRelationName(entrustAmountET.getText().toString());  //联系人
        order.setRelationTel(entrustVolumeET.getText().toString());   //联系方式
        order.setPropSeatNo(entrustRemarkET.getText().toString());    //对方席位
        order.setCbpconferId(reductionAmountET.getText().toString()); //约定号
        order.insertString("reduction_type", reductionType);

        TradeRequests.sendDefault(order, mNetworkHandler);

    }

    /**
     * Adds this screen's count, seat, agreement and phone fields to the custom keyboard after the
     * base registrations. The contact field is left out and relies on softKeyboardTouchListener.
     */
    @Override
    public void setBaseSoftInputListener() {
        super.setBaseSoftInputListener();
        oldSoftKeyBoardForEditText.addEditViewListener(entrustCountET);
        oldSoftKeyBoardForEditText.addEditViewListener(entrustRemarkET);
        oldSoftKeyBoardForEditText.addEditViewListener(reductionAmountET);
        oldSoftKeyBoardForEditText.addEditViewListener(entrustVolumeET);
    }

    @Override
    protected void onSetContentView(Context context, ViewGroup main) {
        // The layout is inflated into getMainLayout(), not into the passed main group.
        View.inflate(context, R.layout.blocktrade_intention_activity, getMainLayout());
    }

    /**
     * Touching the contact field closes the custom keyboard if it is showing. Returning false lets
     * the EditText handle the touch as usual.
     */
    private View.OnTouchListener softKeyboardTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (oldSoftKeyBoardForEditText != null) {
                if (oldSoftKeyBoardForEditText.isShowing()) {
                    oldSoftKeyBoardForEditText.dismiss();
                }
            }
            if (oldSoftKeyBoardForEditText != null) {
                if (oldSoftKeyBoardForEditText.isShowing()) {
                    oldSoftKeyBoardForEditText.dismiss();
                }
            }
            return false;
        }
    };
}
