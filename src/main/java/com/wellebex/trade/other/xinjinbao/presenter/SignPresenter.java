/*
 * Runs the money-fund signing flow. It filters the fund list down to configured signable codes,
 * confirms a fund account exists, and checks agreement and trading status. It then runs an
 * adequacy check and finally submits the signing request. signHandler, openAccountHandler and
 * networkHandler (through handleEvent) split the replies, each step sending the next request.
 * branchCode, productCode, productName and agreed are read but never assigned in this class, so
 * callers must set them before confirmSign; signNo and signType come from an account reply.
 */
package com.wellebex.trade.other.xinjinbao.presenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ArrayAdapter;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.common.busi.fund.AccountInfoRequest;
import com.wellebex.armo.sdk.common.busi.fund.FundActionRequest;
import com.wellebex.armo.sdk.common.busi.fund.FundInfoQueryRequest;
import com.wellebex.armo.sdk.common.busi.fund.FundLimitQueryRequest;
import com.wellebex.armo.sdk.common.busi.request3.FundSerialRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.other.R;
import com.wellebex.trade.other.app.AppContext;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.biz.adequacy.special.AdequacyFlowHelper;
import com.wellebex.winner.trade.biz.adequacy.special.AdequacyHelper;
import com.wellebex.winner.trade.biz.adequacy.special.STAHelperData;
import com.wellebex.winner.trade.biz.adequacy.special.STAdequacyListener;
import com.wellebex.winner.trade.factory.TradeRequests;

import java.util.HashMap;
import java.util.Map;

/**
 * 货币基金-信金宝
 */
public class SignPresenter extends OfCashBasePresenter {
    private ISignView signView;
    public boolean pendingFlag = false;
    /**
     * Built from the view, so the view given to the constructor must also be an
     * AbstractTradeActivity.
     */
    private AdequacyFlowHelper adequacyHelper;

    public String branchCode;       //营业部代码
    public String productCode;      //产品代码
    public String productName;      //产品名称
    /**
     * signNo and signType stay null until a 7414 reply with rows reaches openAccountHandler, and
     * submitSign sends whatever they hold.
     */
    private String signNo;          //签约号码
    private String signType;        //签约类型
    public boolean agreed;          //是否同意

    /**
     * Fund code to {"0": fund_name, "1": fund_company}, holding only 28494 rows whose code appears
     * in the credit_codes_filter preference.
     */
    private Map<String, Map<String, String>> signableFunds = new HashMap<>();       //可签约产品
    /**
     * Same key layout, but filled from every row of a 28494 reply delivered to openAccountHandler,
     * with no filtering.
     */
    private Map<String, Map<String, String>> subscribableFunds = new HashMap<>();

    public SignPresenter(IXJBBaseView view) {
        super(view);
        signView = (ISignView) view;
        adequacyHelper = new AdequacyFlowHelper((AbstractTradeActivity) view);
    }

    @Override
    protected void handleEvent(INetworkEvent event) {
        // 28497 carries the limit from openFundAccount's query; 7418 and 7475 are parsed as the
        // request types sent by submitOpenAccount and submitSign.
        if (event.getFunctionId() == 28497) {
            FundLimitQueryRequest fundLimitQueryRequest = new FundLimitQueryRequest(event.getMessageBody());
            signView.setSubsLimit(fundLimitQueryRequest.getLimitAmount());
        } else if (event.getFunctionId() == 7418) {
            FundActionRequest fundActionRequest = new FundActionRequest(event.getMessageBody());
            // A successful fund-company account opening repeats the branch account query on
            // openAccountHandler, so the flow carries on toward the agreement check.
            if (fundActionRequest.getErrorNo().equals("0")) {
                queryOpenAccount(branchCode, openAccountHandler);
            } else {
                signView.showAlertDialog("基金公司开户失败");
            }
        } else if (event.getFunctionId() == 7475) {
            FundSerialRequest serialRequest = new FundSerialRequest(event.getMessageBody());
            // Both "0" and an empty error number count as success, which hides the sign control;
            // on failure the server's error text is appended to the toast.
            if (serialRequest.getErrorNo().equals("0") || serialRequest.getErrorNo().equals("")) {
                ToastUtil.showShortToast(AppContext.getInstance().getResources().getString(R.string.hs_tother_sign_sus));
                signView.setSignVisible(false);
            } else {
                ToastUtil.showShortToast(AppContext.getInstance().getResources().getString(R.string.hs_tother_sign_fail) + serialRequest.getErrorInfo());
            }
        }
    }

    public void openServiceProtocol() {
        // The preference may hold one URL or several parts joined by "|", and then only the second
        // part is used: "a|b|c" opens "b", while "a" with no separator is used whole; an empty
        // value passes through unchanged.
        String serviceProtocol = ConfigManager2.getInstance().getPreferences().getString("credit_service_protocol");
        String concactUrl = serviceProtocol;
        if (!TextUtils.isEmpty(serviceProtocol)) {
            String[] arr = serviceProtocol.split("\\|");
            concactUrl = serviceProtocol;
            if (arr.length > 1) {
                concactUrl = serviceProtocol.split("\\|")[1];
            }
        }
        Intent intent = new Intent();
        intent.putExtra("key_url", concactUrl);
        intent.putExtra("activity_title_key", "信金保服务协议");
        intent.putExtra("server_protocol_type", 0);
        // Requires the view to be an AbstractTradeActivity; the code string is handed to the
        // warning helper as given.
        AdequacyHelper.showWarning("1-21-4-27-5", intent, (AbstractTradeActivity) signView, null);
    }

    public void openFundAccount(String code, String com) {
        // Business flag "22" and confirm flag "!" are sent as given; the reply arrives on
        // networkHandler and its limit amount goes to setSubsLimit.
        FundLimitQueryRequest limitQueryRequest = new FundLimitQueryRequest();
        limitQueryRequest.setFundCode(code);
        limitQueryRequest.setBusinessFlag("22");
        limitQueryRequest.setConfirmFlag("!");
        limitQueryRequest.setFundCompany(com);
        TradeRequests.sendTradeRequest(limitQueryRequest, networkHandler, false);
    }

    @Override
    public void queryFundInfo(String code, String com, Handler handler, boolean clear) {
        // Builds the 28494 packet directly with ofund_type "m". The reply goes to whichever
        // handler the caller passes, and that choice decides its treatment: signHandler filters
        // the rows, openAccountHandler keeps them all.
        TradeBusiness bizDataPacket = new TradeBusiness(103, 28494);
        bizDataPacket.insertString("fund_code", code);
        bizDataPacket.insertString("fund_company", com);
        bizDataPacket.insertString("ofund_type", "m");
        TradeRequests.sendTradeRequest(bizDataPacket, handler, clear);
    }

    /**
     * Returns the live map, not a copy; the next matching reply clears and refills it.
     */
    public Map<String, Map<String, String>> getSignableFunds() {
        return signableFunds;
    }

    public Map<String, Map<String, String>> getSubscribableFunds() {
        return subscribableFunds;
    }

    public Handler signHandler = new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            Object data = msg.obj;
            if (data instanceof INetworkEvent) {
                INetworkEvent event = (INetworkEvent) data;
                byte[] bytes = event.getMessageBody();
                if (event.getFunctionId() == 28494) {
                    BizDataPacket packet = new BizDataPacket(bytes);
                    // An empty credit_codes_filter preference returns before anything is cleared
                    // or shown, leaving the previous signableFunds and list in place.
                    String signStr = ConfigManager2.getInstance().getPreferences().getString("credit_codes_filter");
                    if (CommonUtils.isEmpty(signStr)) {
                        return;
                    }
                    // Codes are split on commas without trimming, so the preference "A, B" yields
                    // " B" with a leading space; each row is compared against every code.
                    String[] codes = signStr.split(",");
                    signableFunds.clear();
                    packet.beforeFirst();
                    while (packet.moveNext()) {
                        for (int i = 0; i < codes.length; i++) {
                            if (packet.getString("fund_code").equals(codes[i])) {
                                Map<String, String> map = new HashMap<>();
                                map.put("0", packet.getString("fund_name"));
                                map.put("1", packet.getString("fund_company"));
                                signableFunds.put(packet.getString("fund_code"), map);
                            }
                        }
                    }
                    // The view receives the map even when it is empty, but the list is replaced
                    // only when the packet had rows.
                    signView.canSignCodes(signableFunds);
                    if (packet.getRowCount() > 0) {
                        // 只保留可签约的产品
                        ColumnIndexBusiness columnIndexBusiness = new ColumnIndexBusiness(bytes);
                        int num = columnIndexBusiness.getRowCount();
                        for (int i = num - 1; i >= 0; i--) {
                            columnIndexBusiness.setIndex(i);
                            if (!signableFunds.containsKey(columnIndexBusiness.getString("fund_code"))) {
                                columnIndexBusiness.deleteRow(i);
                            }
                        }
                        signView.OnListView(columnIndexBusiness);
                    }
                } else if (event.getFunctionId() == 7414) {
                    AccountInfoRequest accountInfoRequest = new AccountInfoRequest(bytes);
                    if (accountInfoRequest.getRowCount() == 0) {
                        signView.showAlertDialog("尚未在本公司开立过场外基金账户的客户请携带有效证件前往就近的营业部临柜办理");
                    } else {
                        queryOpenAccount(branchCode, openAccountHandler);
                    }
                } else if (event.getFunctionId() == 271) {
                    BizDataPacket packet = new BizDataPacket(event.getMessageBody());
                    // A non-empty 271 reply runs the adequacy check at once. An empty one tries
                    // the 28498 query instead; only a non-empty 28498 reply runs the check, and an
                    // empty one ends the flow silently.
                    if (packet.getRowCount() > 0) {
                        runAdequacyCheck();
                    } else {
                        queryTradeStatus();
                    }
                } else if (event.getFunctionId() == 28498) {
                    BizDataPacket packet = new BizDataPacket(event.getMessageBody());
                    if (packet.getRowCount() > 0) {
                        runAdequacyCheck();
                    }
                }
            }
        }

        @Override
        public void errorResult() {
        }
    };

    public Handler ackHandler = new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            Object data = msg.obj;
            if (data instanceof INetworkEvent) {
                INetworkEvent event = (INetworkEvent) data;
                byte[] bytes = event.getMessageBody();
                if (event.getFunctionId() == 7413) {
                    FundInfoQueryRequest queryInfo = new FundInfoQueryRequest(bytes);
                }
            }
        }

        @Override
        public void errorResult() {
        }
    };

    /**
     * Positive button of the dialog built in confirmSign: it starts the account query whose
     * replies lead through signHandler and openAccountHandler to signing; other buttons do
     * nothing.
     */
    private DialogInterface.OnClickListener retryListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                requestOpenAccount("", signHandler);
            }
        }
    };
    /**
     * Negative-button listener, so declining starts no request.
     */
    private DialogInterface.OnClickListener noopListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    };

    public Handler openAccountHandler = new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            Object data = msg.obj;
            if (data instanceof INetworkEvent) {
                INetworkEvent event = (INetworkEvent) data;
                byte[] bytes = event.getMessageBody();
                if (event.getFunctionId() == 7414) {
                    AccountInfoRequest accountInfoRequest = new AccountInfoRequest(bytes);
                    if (accountInfoRequest.getRowCount() == 0) {     //无账户时提示开户
                        signView.showOpenAccount();
                    } else {
                        // These are kept for submitSign before the agreement query starts the
                        // 271/28498 step on signHandler.
                        signNo = accountInfoRequest.getSignNo();
                        signType = accountInfoRequest.getSignType();
                        queryAgreement();
                    }
                } else if (event.getFunctionId() == 28494) {
                    BizDataPacket packet = new BizDataPacket(bytes);

                    // Every row is kept by fund_code, later duplicates overwriting earlier ones,
                    // and the view gets the raw event even when there are no rows.
                    subscribableFunds.clear();
                    if (packet.getRowCount() > 0) {
                        int length = packet.getRowCount();
                        for (int i = 0; i < length; i++) {
                            packet.setIndex(i);
                            Map<String, String> map = new HashMap<>();
                            map.put("0", packet.getString("fund_name"));
                            map.put("1", packet.getString("fund_company"));
                            subscribableFunds.put(packet.getString("fund_code"), map);
                        }
                    }
                    signView.onQuoteResult(event);
                }
            }
        }

        @Override
        public void errorResult() {
        }
    };

    private void runAdequacyCheck() {
        // Only success triggers anything: both the signing request and an agreement-record
        // submission go out on networkHandler, and no failure callback is supplied.
        adequacyHelper.startWithListener(new STAHelperData(productCode, branchCode, productName, STAHelperData.TYPE_XINJINBAO), new STAdequacyListener() {
            @Override
            public void onSucceed() {
                submitSign();
                TradeRequests.submitAgreementRecord("信金保(货币基金)业务协议签署", networkHandler);
            }
        });
    }

    private void queryAgreement() {
        // Both status queries send agree_type "m" and answer on signHandler.
        BizDataPacket bizDataPacket = new BizDataPacket(103, 271);
        bizDataPacket.insertString("agree_type", "m");
        TradeRequests.sendRequest(bizDataPacket, signHandler);
    }

    private void queryTradeStatus() {
        BizDataPacket bizDataPacket = new BizDataPacket(103, 28498);
        bizDataPacket.insertString("agree_type", "m");
        TradeRequests.sendRequest(bizDataPacket, signHandler);
    }

    private void queryOpenAccount(String branchNo, Handler handler) {
        AccountInfoRequest accountInfoRequest = new AccountInfoRequest();
        accountInfoRequest.setBranchNo(branchNo);
        TradeRequests.sendRequest(accountInfoRequest, handler);
    }

    private void requestOpenAccount(String branchNo, Handler handler) {
        // Unlike queryOpenAccount, no branch number is set on this query.
        AccountInfoRequest accountInfoRequest = new AccountInfoRequest();
        TradeRequests.sendRequest(accountInfoRequest, handler);
    }

    public void submitOpenAccount() {
        // Business class "1" and branchCode are sent; handleEvent handles the reply under 7418.
        FundActionRequest fundActionRequest = new FundActionRequest();
        fundActionRequest.setBusinessClass("1");
        fundActionRequest.setBranchNo(branchCode);
        TradeRequests.sendDefault(fundActionRequest, networkHandler);
    }

    private void submitSign() {
        // Combines state gathered earlier: productCode and branchCode from the caller, signNo and
        // signType from the account reply, the balance read fresh from the view, and hs_status
        // fixed at "0".
        FundSerialRequest fundSerialRequest = new FundSerialRequest();
        fundSerialRequest.setFundCode(productCode);
        fundSerialRequest.setOfcashBalance(signView.getOfCashBalance());
        fundSerialRequest.setHsStatus("0");
        fundSerialRequest.setBranchNo(this.branchCode);
        fundSerialRequest.setHsSign(signNo);
        fundSerialRequest.setHsSignType(signType);
        TradeRequests.sendRequest(fundSerialRequest, networkHandler);
    }

    public void confirmSign() {
        // Stops at the first failure in the order fund, retained balance, agreement; the dialog
        // shows code, name and balance, and its positive button starts the account check.
        if (CommonUtils.isEmpty((CharSequence) signView.getAdapterItem())) {
            ToastUtil.showShortToast(AppContext.getInstance().getResources().getString(R.string.hs_tother_sign_code_not_null));
            return;
        } else if (CommonUtils.isEmpty((CharSequence) signView.getOfCashBalance())) {
            ToastUtil.showShortToast(AppContext.getInstance().getResources().getString(R.string.hs_tother_input_leave_money));
            return;
        } else if (!agreed) {
            ToastUtil.showShortToast(AppContext.getInstance().getResources().getString(R.string.hs_tother_sign_serverment));
            return;
        } else {
            String code = productCode;
            String nameprod = productName;
            String balance = signView.getOfCashBalance();
            String content = "产品代码: " + code + "\n产品名称: " + nameprod +
                    "\n留存金额: " + balance + "\n\n确定签约?";

            signView.showAlertDialog("提示", content, retryListener, noopListener);
        }
    }

    @Override
    public void setAdapter(ArrayAdapter<String> adapter) {
        super.setAdapter(adapter);
    }
}
