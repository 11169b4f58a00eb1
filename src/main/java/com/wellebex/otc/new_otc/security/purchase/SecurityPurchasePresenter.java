/*
 * Adapts the subscribe presenter for purchases, keeping its view and request flow but changing the
 * amount check, product-detail parsing, entrust sending and dividend handling. A product answer
 * fills the product fields, shows them and then requests the dividend way through function 10406.
 * handleSusIdResult handles two answers: the 10412 entrust answer shows its serial number, and the
 * 10406 answer pushes the dividend way into the view. Every view update is guarded by
 * view.isActive(), so answers arriving after the page is gone are ignored.
 */
package com.wellebex.otc.new_otc.security.purchase;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.common.busi.trade3.EntrustBalanceRequest;
import com.wellebex.armo.sdk.common.busi.trade3.ProdInfoQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.format.BigDecimalFormat;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.otc.R;
import com.wellebex.otc.new_otc.security.subscribe.SecuritySubscribePresenter;
import com.wellebex.winner.trade.factory.TradeRequests;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SecurityPurchasePresenter extends SecuritySubscribePresenter {

    /**
     * Function id of the dividend-way query; requestDividendWay sends it and handleSusIdResult
     * matches answers on it.
     */
    private final int functionId = 10406;

    public SecurityPurchasePresenter(SecurityPurchaseView view) {
        super(view);
    }

    @Override
    public void queryCode(String code) {
        // The view is reset to dividend way 1 for each new code, before a 10406 answer can set the
        // real value.
        super.queryCode(code);
        ((SecurityPurchaseView) view).setDividendWay(1);
    }

    @Override
    public void init() {
        // the organisation flag, as the subscribe page reads it: a non-"0" value switches to the organisation limits
        branchCode = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getOrganFlag();
        TradeRequests.sendQueryByType(String.valueOf(0), networkHandler);
        loadProducts("1");
    }

    @Override
    protected boolean checkAmount(String amount) {
        // Unparseable text falls back to 0.0, so empty or non-numeric input gets the same toast as
        // zero or a negative amount; for example "abc" gives 0.0 and returns false.
        double purchaseAmount = ParseUtils.parseDouble(amount, 0.0);
        if (purchaseAmount <= 0) {
            view.showToast(view.getActivityContext().getString(R.string.hs_otc_apply_more_zero));
            return false;
        }
        return true;
    }

    @Override
    public void sendEntrustPacket() {
        // The risk disclosure text travels with the entrust as risk_sub_id.
        String riskText = getRiskDisclosureText();
        // the purchase (10412, the answer handleSusIdResult reads); the call named the OTC cancel, which sent the
        // amount as an allotment number
        EntrustBalanceRequest packet = new EntrustBalanceRequest();
        // prodCode and prodNo are the values set by handleProductInfo, so sending only makes sense
        // after a successful product lookup.
        packet.setProdCode(prodCode);
        packet.setProdtaNo(prodNo);
        packet.setEntrustBalance(amount);
        packet.insertString("risk_sub_id", riskText);
        TradeRequests.sendDefault(packet, networkHandler);
    }

    @Override
    public void loadProducts(String productType) {
        // Delegates unchanged to the subscribe presenter.
        super.loadProducts(productType);
    }

    @Override
    protected void handleProductInfo(INetworkEvent event) {
        ProdInfoQuery productDetail = new ProdInfoQuery(event.getMessageBody());
        // Accepted only when exactly one row comes back and its code matches prodCode. An answer
        // for an earlier code, or a multi-row list, ends in the not-found dialog instead.
        if (productDetail.getRowCount() == 1 && prodCode.equals(productDetail.getProdCode())) {
            // These fields carry the product data into later steps; for example, sendEntrustPacket
            // and requestDividendWay read prodNo.
            prodName = productDetail.getProdName();
            prodNo = productDetail.getProdtaNo();
            prodCategory = productDetail.getEcontractFlag();
            prodSubType = productDetail.getEcontractContent();
            prodMarket = productDetail.getProdType();
            prodTerm = productDetail.getProdriskLevel();
            prodSerial = productDetail.getProdcompanyName();
            prodCodeType = productDetail.getString("prodcode_type");
            subscribeCode = productDetail.getProdBeginDate();
            agencyNo = productDetail.getString("agency_no");
            transAccount = productDetail.getString("trans_account");

            String endDate = productDetail.getProdEndDate();
            // A blank end date passes through unchanged; on a parse failure the error is logged
            // and the date is cleared.
            if (!CommonUtils.isBlank(endDate)) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("", Locale.CHINA);
                    Date date = sdf.parse(endDate);
                    if (date.before(sdf.parse(""))) {
                        endDate = new SimpleDateFormat("", Locale.CHINA).format(date);
                    } else {
                        endDate = "";
                    }
                } catch (ParseException e) {
                    LogUtils2.logError(e.getMessage());
                    endDate = "";
                }
            }
            // The prepaid ratio is read as a fraction and shown as a percentage: "0.015" times 100
            // is 1.5, which is formatted to two decimals with a % sign. A zero or negative ratio
            // is shown as empty text.
            String feeRatio = productDetail.getProdpreRatio().trim();
            if (!CommonUtils.isBlank(feeRatio)) {
                double fee = Double.parseDouble(feeRatio) * 100;
                if (fee > 0) {
                    feeRatio = BigDecimalFormat.formatTwoDecimals(Double.valueOf(fee)) + "%";
                } else {
                    feeRatio = "";
                }
            }
            String openShare = productDetail.getOpenShare();
            String allotLimit = productDetail.getAllotLimitshare2();
            // When branchCode is set and is not "0", the organisation minimum and the append limit
            // replace the open share and the allot limit.
            if (!CommonUtils.isBlank(branchCode) && !"0".equals(branchCode)) {
                openShare = productDetail.getMinsize();
                allotLimit = productDetail.getOrgAppendBalance2();
            }

            if (view.isActive()) {
                view.showProductInfo(prodName, prodCode, openShare, allotLimit, endDate, feeRatio);
                // The dividend way is requested only after the product is shown, because the
                // request needs the prodNo taken from this answer.
                requestDividendWay(prodCode, prodNo);
            }
        } else {
            if (view.isActive()) {
                view.showResultDialog(false, view.getActivityContext().getString(R.string.hs_otc_this_prod_code_not_find));
            }
        }
    }

    @Override
    protected void handleSusIdResult(INetworkEvent event) {
        // Both the entrust answer and the dividend-way answer arrive here and are told apart by
        // function id.
        if (event.getFunctionId() == 10412) {
            EntrustBalanceRequest entrust = new EntrustBalanceRequest(event.getMessageBody());
            // A blank serial number shows nothing at all, neither a success dialog nor a failure
            // dialog.
            if (!CommonUtils.isBlank(entrust.getSerialNo())
                    && view.isActive()) {
                view.showResultDialog(true, view.getActivityContext().getString(R.string.hs_otc_commend_sus_id) + entrust.getSerialNo());
            }
        } else if (event.getFunctionId() == functionId) {
            TradeBusiness tradeBusiness = new TradeBusiness(event.getMessageBody());
            int dividendWay;
            try {
                // A missing or non-numeric dividend_way falls back to 1, the same default the view
                // starts with.
                dividendWay = Integer.parseInt(tradeBusiness.getString("dividend_way"));
            } catch (Exception e) {
                LogUtils2.logError("HSEXCEPTION");
                dividendWay = 1;
            }

            if (view.isActive()) {
                ((SecurityPurchaseView) view).setDividendWay(dividendWay);
            }
        }
    }

    public void requestDividendWay(String productCode, String productNo) {
        // Sends a raw 10406 packet carrying the product code and TA number; its answer is the
        // functionId case in handleSusIdResult.
        TradeBusiness business = new TradeBusiness(functionId);
        business.insertString("prod_code", productCode);
        business.insertString("prodta_no", productNo);
        RequestHelper.sendRequest(business, networkHandler);
    }
}
