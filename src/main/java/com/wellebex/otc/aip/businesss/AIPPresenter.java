/*
 * Turns the contract's presenter calls into TradeBusiness requests and routes every reply through
 * one shared NetworkEventHandler. Each request method fills named string fields, sends them with
 * RequestHelper and returns at once. Later, hsHandleMessage picks a branch by the reply's function
 * id, decodes the body and calls the matching view callback. Replies whose id matches no branch
 * are dropped. The constructor registers the presenter with the view.
 */
package com.wellebex.otc.aip.businesss;

import android.content.Context;
import android.os.Message;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.common.busi.trade3.ProdInfoQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.otc.R;
import com.wellebex.otc.aip.dialog.DialogHelper;
import com.wellebex.otc.aip.bean.ProdCodeBean;
import com.wellebex.otc.aip.bean.RationtimeBean;
import com.wellebex.winner.trade.factory.TradeRequests;

import java.util.ArrayList;

public class AIPPresenter implements AIPContract.Presenter {
    /**
     * Request function ids. The reply handler compares incoming ids against these same fields, so
     * a request and its reply branch always share one value.
     */
    private final int addFunctionId = 10650;
    private final int modFunctionId = 10651;
    private final int delFunctionId = 10652;
    private final int queryFunctionId = 10653;
    private final int prodCodeFunctionId = 10610;
    private final int dividendFunctionId = 10406;
    /**
     * Receives every result callback; context is used for toasts and string lookups.
     */
    AIPContract.View view;
    Context context;

    public AIPPresenter(AIPContract.View view, Context context) {
        this.view = view;
        this.context = context;
        // networkCallback is an instance field initializer, which Java runs before the constructor
        // body. So the view may call presenter methods from inside setAIPPresenter.
        view.setAIPPresenter(this);
    }

    @Override
    public void addRationtime(String prodCode, double balance, int payCycleUnit, int enFundDate,
                              int payCycleRate, int rationType, double maxRationBalance, int maxRationTimes, String endDate, String serialNo) {
        TradeBusiness business = new TradeBusiness(addFunctionId);
        business.insertString("prod_code", prodCode);
        // Numbers are sent in their Java string form: a balance of 1000 becomes "1000.0" and a
        // payCycleUnit of 3 becomes "3".
        business.insertString("balance", balance + "");
        business.insertString("pay_cycle_unit", payCycleUnit + "");
        business.insertString("en_fund_date", enFundDate + "");
        business.insertString("pay_cycle_rate", payCycleRate + "");
        business.insertString("ration_type", rationType + "");
        business.insertString("max_ration_balance", maxRationBalance + "");
        business.insertString("max_ration_times", maxRationTimes + "");
        business.insertString("end_date", endDate);
        // The new record's allot_no is not sent; it comes back in the reply instead.
        business.insertString("risk_sub_id", serialNo);
        RequestHelper.sendRequest(business, networkCallback);
    }

    @Override
    public void queryRationtime(String prodCode) {
        TradeBusiness business = new TradeBusiness(queryFunctionId);
        // A blank prodCode leaves prod_code out entirely, so the request carries no product field.
        if (!CommonUtils.isBlank(prodCode)) {
            business.insertString("prod_code", prodCode);
        }
        RequestHelper.sendRequest(business, networkCallback);
    }

    @Override
    public void delRationtime(String prodCode, String serialNo) {
        TradeBusiness business = new TradeBusiness(delFunctionId);
        business.insertString("prod_code", prodCode);
        // The record is keyed by allot_no, the same value the add reply returns and the query
        // reply lists.
        business.insertString("allot_no", serialNo);
        RequestHelper.sendRequest(business, networkCallback);
    }

    @Override
    public void modRationtime(String prodCode, String serialNo, double balance, int payCycleUnit, int enFundDate,
                              int payCycleRate, int rationType, double maxRationBalance, int maxRationTimes, String endDate) {
        TradeBusiness business = new TradeBusiness(modFunctionId);
        business.insertString("prod_code", prodCode);
        // Same allot_no key as delete; the other fields are converted to strings as in
        // addRationtime.
        business.insertString("allot_no", serialNo);
        business.insertString("balance", balance + "");
        business.insertString("pay_cycle_unit", payCycleUnit + "");
        business.insertString("en_fund_date", enFundDate + "");
        business.insertString("pay_cycle_rate", payCycleRate + "");
        business.insertString("ration_type", rationType + "");
        business.insertString("max_ration_balance", maxRationBalance + "");
        business.insertString("max_ration_times", maxRationTimes + "");
        business.insertString("end_date", endDate);
        RequestHelper.sendRequest(business, networkCallback);
    }

    @Override
    public void queryProdcode(String prodCode) {
        // A blank code sends nothing, so queryProdCodeSuccessed is never called for it.
        if (!CommonUtils.isBlank(prodCode)) {
            TradeBusiness business = new TradeBusiness(prodCodeFunctionId);
            business.insertString("prod_code", prodCode);
            RequestHelper.sendRequest(business, networkCallback);
        }
    }
    
    @Override
    public void queryMinTimerBalance(String fundAccount) {
    	// Built by TradeRequests rather than as a TradeBusiness here, but answered on the same
    	// shared callback.
    	TradeRequests.openOtcRequest(fundAccount, networkCallback, false);
    }

    @Override
    public void queryDividendWay(String prodCode, String prodtaNo) {
        // When the fund_dividend_enable preference is false, nothing is sent and setDividendWay is
        // never called.
        if (ConfigManager2.getInstance().getPreferences().getBoolean("fund_dividend_enable")) {
            TradeBusiness business = new TradeBusiness(dividendFunctionId);
            business.insertString("prod_code", prodCode);
            business.insertString("prodta_no", prodtaNo);
            RequestHelper.sendRequest(business, networkCallback);
        }
    }

    NetworkEventHandler networkCallback = new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            // msg.obj is cast to INetworkEvent. The function id chooses the branch, and each
            // branch decodes the raw body itself.
            INetworkEvent iNetworkEvent = (INetworkEvent) msg.obj;
            int functionId = iNetworkEvent.getFunctionId();
            byte[] data = iNetworkEvent.getMessageBody();
            if (functionId == queryFunctionId) {
                TradeBusiness business = new TradeBusiness(data);
                ArrayList<RationtimeBean> arr = new ArrayList<>();
                // Each row is made current with setIndex before getString reads its columns.
                for (int i = 0; i < business.getRowCount(); i++) {
                    business.setIndex(i);
                    // Numeric columns go through ParseUtils with 0 or 0.0 as the second argument;
                    // the other columns stay strings. A reply with no rows still delivers an empty
                    // list to the view.
                    arr.add(i, new RationtimeBean(
                            business.getString("allot_no"),
                            business.getString("allot_date"),
                            business.getString("prodta_no"),
                            business.getString("prod_code"),
                            ParseUtils.parseDouble(business.getString("balance"), 0.0),
                            ParseUtils.parseInt(business.getString("en_fund_date"), 0),
                            business.getString("deal_flag"),
                            business.getString("period_date"),
                            business.getString("prod_name"),
                            ParseUtils.parseInt(business.getString("pay_cycle_unit"), 0),
                            ParseUtils.parseInt(business.getString("pay_cycle_rate"), 0),
                            ParseUtils.parseInt(business.getString("ration_type"), 0),
                            ParseUtils.parseInt(business.getString("max_ration_times"), 0),
                            ParseUtils.parseDouble(business.getString("max_ration_balance"), 0.0),
                            ParseUtils.parseInt(business.getString("curr_ration_times"), 0),
                            ParseUtils.parseDouble(business.getString("curr_ration_balance"), 0.0),
                            business.getString("start_date"),
                            business.getString("end_date")));
                }
                view.queryRationtimeSuccessed(arr);
            } else if (functionId == addFunctionId) {
                TradeBusiness business = new TradeBusiness(data);
                // Add and modify show the same success toast before their view callback; delete
                // shows none.
                DialogHelper.showToast(context, context.getString(R.string.hs_otc_dingtou_sus));
                // The reply's allot_no identifies the new record for later modify or delete calls.
                view.addRationtimeSuccessed(business.getString("allot_no"));
            } else if (functionId == modFunctionId) {
                TradeBusiness business = new TradeBusiness(data);
                DialogHelper.showToast(context, context.getString(R.string.hs_otc_dingtou_sus));
                view.modRationtimeSuccessed();
            } else if (functionId == delFunctionId) {
                TradeBusiness business = new TradeBusiness(data);
                view.delRationtimeSuccessed();
            } else if (functionId == prodCodeFunctionId) {
                TradeBusiness business = new TradeBusiness(data);
                // Columns are read without calling setIndex first.
                ProdCodeBean bean = new ProdCodeBean(
                        business.getString("prod_type"),
                        business.getString("prodta_no"),
                        business.getString("prod_code"),
                        business.getString("prod_name"),
                        business.getString("prodcompany_name"),
                        business.getString("econtract_flag"),
                        business.getString("econtract_content"),
                        business.getString("prodrisk_level"),
                        business.getString("prodcode_type")
                );
                view.queryProdCodeSuccessed(bean);
            } else if (functionId == 10400) {
            	ProdInfoQuery query = new ProdInfoQuery(data);
            	// Only a reply with exactly one row reaches the view; zero or several rows leave
            	// it uncalled.
            	if (query.getRowCount() == 1) {
            		String minTimerBalance = query.getString("min_timer_balance");
                    // A blank value is shown as "--".
                    if (CommonUtils.isBlank(minTimerBalance)) {
    					minTimerBalance = "--";
    				}
                    view.queryMinTimerBalanceSuccessed(minTimerBalance);
				}
            } else if (functionId == dividendFunctionId) {
                TradeBusiness business = new TradeBusiness(data);
                int dividendWay;
                try {
                    // A dividend_way that fails to parse, such as "" or "abc", is logged and
                    // replaced by 1.
                    dividendWay = Integer.parseInt(business.getString("dividend_way"));
                } catch (Exception e) {
                    LogUtils2.error("HSEXCEPTION");
                    dividendWay = 1;
                }
                view.setDividendWay(dividendWay);
            }
        }

        @Override
        public void errorResult() {

        }
    };
}
