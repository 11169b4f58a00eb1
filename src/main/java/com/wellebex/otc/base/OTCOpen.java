/*
 * Base for OTC account-opening pages: shows a spinner of products whose company code is not yet
 * opened and submits the selected code. Two inputs arrive independently, the 7417 opened-company
 * reply through handleEvent and the full list through setCodesPacket from a subclass's queryCodes,
 * and the spinner is filled only once both are present, whichever comes last. Subclasses supply
 * queryCodes and onSubmitOpen; showSuccess re-queries opened companies so the next reply rebuilds
 * the list.
 */
package com.wellebex.otc.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.fund.FundCompanyRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.otc.R;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.ITradeEntrust;
import com.wellebex.winner.trade.tradepage.EntrustBusiness;
import com.wellebex.winner.trade.tradepage.WinnerTradeEntrustPage;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <h3>场外基金开户抽象类</h3>
 * 介绍：
 *      场外基金开户抽象类
 */
public abstract class OTCOpen extends EntrustBusiness implements ITradeEntrust {
    
    /**
     * Used both to read codes from the packet and to store them in each spinner row.
     */
    protected final String prodCodeKey = "prodta_no";
    private final String prodNameKey = "prod_name";

    protected Spinner codeSpinner;

    /**
     * Latest opened-company reply; null until the first 7417 event.
     */
    private FundCompanyRequest openCodeResult;

    /**
     * Rows behind the spinner, cleared and refilled on each rebuild; spinner positions index into
     * it.
     */
    protected List<HashMap<String, String>> productList;

    private BizDataPacket codesPacket;

    protected OTCOpen(WinnerTradeEntrustPage entrustPage) {
        super(entrustPage);
    }

    @Override
    public View onCreateEntrustViews() {
        // Inflates the layout, then sends both queries; the spinner stays empty until both replies
        // are in.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.otc_securities_open_activity, null);
        codeSpinner = (Spinner)v.findViewById(R.id.trade_otc_codes);
        getEntrustPage().setSubmitText("开户");
        // 查询已开户基金公司代码组
        TradeRequests.queryOpenedFundCompanies(getHandler());

        // 查询基金公司列表
        queryCodes();

        return v;
    }

    /**
     * 查询基金公司列表
     */
    protected abstract void queryCodes();

    @Override
    public void handleEvent(INetworkEvent inEvent) {
        if (inEvent.getFunctionId() == 7417) {
            openCodeResult = new FundCompanyRequest(
                    inEvent.getMessageBody());
            initSecuCodeSpinner();
        }
    }

    protected void showSuccess(String message) {
        DialogHelper
                .showMessage(
                        getContext(),
                        getContext()
                                .getResources()
                                .getString(
                                        R.string.hs_otc_commend_sus_id) + message);
        TradeRequests.queryOpenedFundCompanies(getHandler());

    }

    /**
     * Final so subclasses hand over their list only through here, which also tries to build the
     * spinner.
     */
    protected final void setCodesPacket(BizDataPacket packet) {
        codesPacket = packet;
        initSecuCodeSpinner();
    }

    private void initSecuCodeSpinner() {
        if (openCodeResult == null || codesPacket == null)
            return;
        if (productList == null)
            productList = new ArrayList<HashMap<String, String>>();
        else
            productList.clear();
        // Skips rows with a null code and codes already opened. Example: packet codes A, B, C with
        // B opened gives rows A and C, so spinner position 1 is C.
        String productCode;
        codesPacket.beforeFirst();
        while (codesPacket.moveNext()) {
            productCode = codesPacket.getString(prodCodeKey);
            if (productCode != null && !hasOpen(productCode)) {
                HashMap<String, String> map = new HashMap<String, String>(2);
                map.put(prodCodeKey, productCode);
                map.put(prodNameKey, codesPacket.getString(prodNameKey));
                productList.add(map);
            }
        }
        SimpleAdapter adapter = new SimpleAdapter(getContext(),
                productList, android.R.layout.simple_spinner_item,
                new String[] { prodNameKey }, new int[] { android.R.id.text1 });
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        codeSpinner.setAdapter(adapter);
    }

    /**
     * A null code counts as opened, so it is never listed; with no reply yet nothing counts as
     * opened.
     */
    private boolean hasOpen(String company) {
        if (company == null)
            return true;
        if (openCodeResult == null)
            return false;
        openCodeResult.beforeFirst();
        while (openCodeResult.moveNext()) {
            if (company.equals(openCodeResult.getFundCompany()))
                return true;
        }
        return false;
    }

    @Override
    public ArrayList<ListDialogItem> getEntrustConfirmMsg() {
        // Returns null when nothing is selected; otherwise one item carrying the selected product
        // code.
        int pos = codeSpinner.getSelectedItemPosition();
        if (pos < 0)
            return null;
        HashMap<String, String> map = productList.get(pos);
        if (map == null)
            return null;
        ArrayList<ListDialogItem> items = new ArrayList<ListDialogItem>();
        items.add(new ListDialogItem(getEntrustPage().getText(R.string.product_code)
                .toString(), map.get(prodCodeKey)));
        return items;
    }

    @Override
    public void onSubmit() {
        // An out-of-range or missing selection still submits, with an empty code.
        int pos = codeSpinner.getSelectedItemPosition();
        if (pos < 0 || pos >= productList.size()){
            onSubmitOpen("");
            return;
        }
        HashMap<String, String> map = productList.get(pos);
        if (map == null)
            return;
        onSubmitOpen(map.get(prodCodeKey));
    }

    /**
     * 提交开户
     * @param productCode
     */
    protected abstract void onSubmitOpen(String productCode);

}
