/*
 * Builds request packets for the trading back end and sends them, through static helpers that
 * screens call directly. Most helpers create one packet (an SDK request class, or a raw
 * BizDataPacket or TradeQuery keyed by sub-system and function number), set its business fields
 * and pass it to sendDefault or sendDecorated. Those two run fillCommonFields to add session,
 * entrust-way and device fields read from the ConfigManager2 singleton, then call
 * NetworkClient.sendPacket and return its int. Packets sent with NetworkClient.sendBizPacket or
 * sendEvent, packets built from a given session, and quote requests to the QuoteManager data
 * center skip that path. The many short methods near the end are further caller names that forward
 * to these helpers.
 */
package com.wellebex.winner.trade.factory;

import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.entrust.AllotRequest;
import com.wellebex.armo.sdk.common.busi.entrust.EnableAmountRequest;
import com.wellebex.armo.sdk.common.busi.entrust.EntrustSerialRequest;
import com.wellebex.armo.sdk.common.busi.ifs.otc.IfsBigEntrustRequest;
import com.wellebex.armo.sdk.common.busi.ifs.otc.IfsCancelRequest;
import com.wellebex.armo.sdk.common.busi.ifs.otc.IfsOtcQuery;
import com.wellebex.armo.sdk.common.busi.ifs.otc.IfsProdListQuery;
import com.wellebex.armo.sdk.common.busi.ifs.otc.IfsPurchaseRequest;
import com.wellebex.armo.sdk.common.busi.entrust.SellAmountRequest;
import com.wellebex.armo.sdk.common.busi.macs.ExchangeStockQuery;
import com.wellebex.armo.sdk.common.busi.macs.FileContentPacket;
import com.wellebex.armo.sdk.common.busi.macs.OperationLogPacket;
import com.wellebex.armo.sdk.common.busi.macs.StockInfoPacket;
import com.wellebex.armo.sdk.common.busi.request2.AgreementStatusQueryRequest;
import com.wellebex.armo.sdk.common.busi.request2.DebitQueryRequest;
import com.wellebex.armo.sdk.common.busi.request2.EnableAmountQueryRequest;
import com.wellebex.armo.sdk.common.busi.request2.FundTransferRequest;
import com.wellebex.armo.sdk.common.busi.margin.MarginAccountRequest;
import com.wellebex.armo.sdk.common.busi.margin.MarginBankTransfer;
import com.wellebex.armo.sdk.common.busi.margin.MarginChangePassword;
import com.wellebex.armo.sdk.common.busi.margin.MarginContractQuery;
import com.wellebex.armo.sdk.common.busi.margin.MarginDebtQuery;
import com.wellebex.armo.sdk.common.busi.margin.MarginEnableQuery;
import com.wellebex.armo.sdk.common.busi.margin.MarginLogin;
import com.wellebex.armo.sdk.common.busi.margin.MarginPositionQuery;
import com.wellebex.armo.sdk.common.busi.margin.MarginQueryRequest;
import com.wellebex.armo.sdk.common.busi.margin.MarginStockQuery;
import com.wellebex.armo.sdk.common.busi.request2.SecurityVerifyRequest;
import com.wellebex.armo.sdk.common.busi.margin.ShareholderQueryRequest;
import com.wellebex.armo.sdk.common.busi.quote.QuoteFieldRequest;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.armo.sdk.common.busi.trade.account.AccountDetailQuery;
import com.wellebex.armo.sdk.common.busi.trade.account.AccountStatusQuery;
import com.wellebex.armo.sdk.common.busi.trade.bank.BankAccountQuery;
import com.wellebex.armo.sdk.common.busi.trade.bank.BankInfoQuery;
import com.wellebex.armo.sdk.common.busi.trade.bank.BankTransfer;
import com.wellebex.armo.sdk.common.busi.trade2.ComponentEntrustRequest;
import com.wellebex.armo.sdk.common.busi.trade2.EntrustQueryRequest;
import com.wellebex.armo.sdk.common.busi.trade.etf.EtfCodeQuery;
import com.wellebex.armo.sdk.common.busi.trade.etf.EtfEntrustRequest;
import com.wellebex.armo.sdk.common.busi.trade.etf.EtfListQuery;
import com.wellebex.armo.sdk.common.busi.trade.etf.EtfStockQuery;
import com.wellebex.armo.sdk.common.busi.trade2.StockCashInfo;
import com.wellebex.armo.sdk.common.busi.trade.financing.FinancingCancelRequest;
import com.wellebex.armo.sdk.common.busi.trade.financing.FinancingEntrustRequest;
import com.wellebex.armo.sdk.common.busi.trade.financing.FinancingHoldQuery;
import com.wellebex.armo.sdk.common.busi.trade.financing.FinancingHopeDateRequest;
import com.wellebex.armo.sdk.common.busi.trade.financing.FinancingProdInfoQuery;
import com.wellebex.armo.sdk.common.busi.trade.financing.FinancingProdQuery;
import com.wellebex.armo.sdk.common.busi.trade.financing.FinancingRedeemRequest;
import com.wellebex.armo.sdk.common.busi.fund.EntrustNoRequest;
import com.wellebex.armo.sdk.common.busi.fund.EntrustRequest;
import com.wellebex.armo.sdk.common.busi.fund.FundActionRequest;
import com.wellebex.armo.sdk.common.busi.trade.fund.FundBalanceRequest;
import com.wellebex.armo.sdk.common.busi.fund.FundChargeEntrust;
import com.wellebex.armo.sdk.common.busi.fund.FundChargeRequest;
import com.wellebex.armo.sdk.common.busi.fund.FundCompanyRequest;
import com.wellebex.armo.sdk.common.busi.fund.FundInfoQueryRequest;
import com.wellebex.armo.sdk.common.busi.trade.fund.FundParamQuery;
import com.wellebex.armo.sdk.common.busi.trade.fund.FundParamRequest;
import com.wellebex.armo.sdk.common.busi.fund.FundQueryRequest;
import com.wellebex.armo.sdk.common.busi.trade.futures.FuturesBankTransfer;
import com.wellebex.armo.sdk.common.busi.trade.futures.FuturesChangePassword;
import com.wellebex.armo.sdk.common.busi.trade.futures.FuturesHolderQuery;
import com.wellebex.armo.sdk.common.busi.trade.futures.FuturesLogin;
import com.wellebex.armo.sdk.common.busi.funds.FuturesSeatInfo;
import com.wellebex.armo.sdk.common.busi.trade.entrust.EntrustSubmit;
import com.wellebex.armo.sdk.common.busi.option.CoveredOrderQuery;
import com.wellebex.armo.sdk.common.busi.option.CoveredOrderRequest;
import com.wellebex.armo.sdk.common.busi.option.EnableBalanceRequest;
import com.wellebex.armo.sdk.common.busi.trade.option.OptionChangePassword;
import com.wellebex.armo.sdk.common.busi.trade.option.OptionCombinationQuery;
import com.wellebex.armo.sdk.common.busi.trade.option.OptionContractQuery;
import com.wellebex.armo.sdk.common.busi.option.OptionEntrustCancel;
import com.wellebex.armo.sdk.common.busi.trade.option.OptionEntrustRequest;
import com.wellebex.armo.sdk.common.busi.option.OptionEntrustSubmit;
import com.wellebex.armo.sdk.common.busi.trade.option.OptionLogin;
import com.wellebex.armo.sdk.common.busi.trade.option.OptionQuoteQuery;
import com.wellebex.armo.sdk.common.busi.trade3.AmountHopeDateRequest;
import com.wellebex.armo.sdk.common.busi.trade3.BalanceHopeDateRequest;
import com.wellebex.armo.sdk.common.busi.trade3.HopeDateEntrustRequest;
import com.wellebex.armo.sdk.common.busi.trade.otc.OtcBigEntrustRequest;
import com.wellebex.armo.sdk.common.busi.trade.otc.OtcCancelRequest;
import com.wellebex.armo.sdk.common.busi.trade.otc.OtcEnableQuery;
import com.wellebex.armo.sdk.common.busi.trade.otc.OtcProdInfoQuery;
import com.wellebex.armo.sdk.common.busi.trade.otc.OtcProdListQuery;
import com.wellebex.armo.sdk.common.busi.trade.otc.OtcPurchaseRequest;
import com.wellebex.armo.sdk.common.busi.trade.otc.OtcQuery;
import com.wellebex.armo.sdk.common.busi.trade.otc.OtcSellRequest;
import com.wellebex.armo.sdk.common.busi.trade.otc.OtcSerialEntrustRequest;
import com.wellebex.armo.sdk.common.busi.trade3.ProdHolderRequest;
import com.wellebex.armo.sdk.common.busi.trade.general.ProductContractQuery;
import com.wellebex.armo.sdk.common.busi.trade.product.ProductRiskQuery;
import com.wellebex.armo.sdk.common.busi.trade.general.ProductRiskSet;
import com.wellebex.armo.sdk.common.busi.trade.stock.BankTransferRequest;
import com.wellebex.armo.sdk.common.busi.trade.stock.ChangePasswordRequest;
import com.wellebex.armo.sdk.common.busi.request3.ClientInfoQuery;
import com.wellebex.armo.sdk.common.busi.request3.EnableAmountQuery2;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustCancelRequest;
import com.wellebex.armo.sdk.common.busi.request3.EntrustOrder;
import com.wellebex.armo.sdk.common.busi.request3.EntrustOrderRequest;
import com.wellebex.armo.sdk.common.busi.trade.stock.HolderQueryRequest;
import com.wellebex.armo.sdk.common.busi.request3.PositionQueryRequest;
import com.wellebex.armo.sdk.common.busi.trade.stock.SessionCheckRequest;
import com.wellebex.armo.sdk.common.busi.trade.stock.SessionPositionQuery;
import com.wellebex.armo.sdk.common.busi.trade.stock.StockAccountRequest;
import com.wellebex.armo.sdk.common.busi.trade.stock.StockCodeQuery;
import com.wellebex.armo.sdk.common.busi.trade.stock.StockHolderQuery;
import com.wellebex.armo.sdk.common.busi.h.transfer.StockInfoRequest;
import com.wellebex.armo.sdk.common.busi.trade.stock.StockLogin;
import com.wellebex.armo.sdk.common.busi.trade.trust.TrustCancelRequest;
import com.wellebex.armo.sdk.common.busi.trade.trust.TrustEntrustRequest;
import com.wellebex.armo.sdk.common.busi.trade.trust.TrustHolderRequest;
import com.wellebex.armo.sdk.common.busi.trade.trust.TrustProdQuery;
import com.wellebex.armo.sdk.common.busi.trade.wealth.WealthEntrustRequest;
import com.wellebex.armo.sdk.common.busi.trade.wealth.WealthProdInfoQuery;
import com.wellebex.armo.sdk.common.busi.trade.wealth.WealthProdQuery;
import com.wellebex.armo.sdk.common.busi.trade.wealth.WealthRedeemRequest;
import com.wellebex.armo.sdk.common.event.EventFactory;
import com.wellebex.armo.sdk.interfaces.business.IBizPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.sdk.interfaces.net.NetworkCallback;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.EntrustQueue;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteComboResponse;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.quote.base.model.TrendDataModel;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.TradeApplication;
import com.wellebex.winner.trade.utils.AccountUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields and is never instantiated by the shown code: every member is static. The only
 * shared state is what ConfigManager2 and NetworkClient keep, so each call reads the session and
 * preferences as they are at that moment. Two sends made across a login change can therefore carry
 * different session fields.
 */
public class TradeRequests {

    /**
     * @param query  true 时发送查询包，否则发送卖出委托包
     * @param credit 是否使用信用子系统
     */
    public static void sendStockEntrust(boolean query, Handler handler, String code, String stockAccount, boolean credit, String exchangeType, String entrustProp, String price) {
        // Returns before building anything when either the exchange type or the code is blank, so
        // the handler gets no reply and the caller has no function id to wait on. A null code also
        // ends here, because isBlank is used for both checks.
        if (CommonUtils.isBlank(exchangeType) || CommonUtils.isBlank(code)) {
            return;
        }
        TradeBusiness biz;
        // A query builds a PositionQueryRequest. Otherwise the method builds an
        // EntrustOrderRequest with side "2", the sell side named in the javadoc. The rest of the
        // method works through the shared TradeBusiness reference, so setters that belong to only
        // one packet type need the cast copy made inside each branch.
        if (query) {
            biz = new PositionQueryRequest();
            PositionQueryRequest packet = (PositionQueryRequest) biz;
            // The credit flag moves the packet to sub-system 112 instead of the packet class's own
            // default. The same rule is applied in the entrust branch below, so query and order
            // always travel on the same sub-system for one credit value.
            if (credit) {
                biz.setSubSystemNo(112);
            }
            if (code != null) {
                packet.setStockCode(code);
            }
            if (!CommonUtils.isBlank(stockAccount)) {
                packet.setStockAccount(stockAccount);
            }

        } else {
            biz = new EntrustOrderRequest();
            EntrustOrderRequest packet = (EntrustOrderRequest) biz;
            if (credit) {
                biz.setSubSystemNo(112);
            }
            // A blank entrustProp, whether null or empty, falls back to "0". An explicit value
            // such as "R" is written as given.
            if (!CommonUtils.isBlank(entrustProp)) {
                packet.setEntrustProp(entrustProp);
            } else {
                packet.setEntrustProp("0");
            }
            // The price is written under the raw key "entrust_price" exactly as passed. Only null
            // is skipped, so an empty string is sent as an empty price.
            if (price != null) {
                biz.insertString("entrust_price", price);
            }
            packet.setEntrustBs("2");
            if (code != null) {
                packet.setStockCode(code);
            }
            if (!CommonUtils.isBlank(stockAccount)) {
                packet.setStockAccount(stockAccount);
            }
        }
        // The exchange type is set after the branch so that it lands on whichever packet was
        // built. The guard at the top already ensures it is non-blank at this point.
        if (!CommonUtils.isBlank(exchangeType)) {
            biz.setExchangeType(exchangeType);
        }
        // Sent with autoPush false, so no request_num is added. The session and device fields are
        // filled inside sendDefault just before sending.
        sendDefault(biz, handler);
    }

    /**
     * Uses autoPush true. If the caller left request_num blank, "1000" is written before sending.
     */
    public static void sendQuery(BizDataPacket biz, Handler handler) {
        sendDecorated(biz, handler, true);
    }

    public static void sendEntrustCancel(EntrustCancelRequest biz, Handler handler) {
        sendDefault(biz, handler);
    }

    /**
     * Chooses the packet from the current session's account type: type 1 gives TradeQuery(103,
     * 401) and type 3 gives TradeQuery(112, 401), both with action_in "1". Any other type sends
     * nothing and returns quietly. The session is dereferenced without a null check, so a current
     * session must exist before this is called.
     */
    public static void queryPositionByConfig(Handler handler) {
        int accountState = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getAccountTypeValue().getType();
        TradeQuery packet;

        if (accountState == 1) {
            packet = new TradeQuery(103, 401);
            packet.insertString("action_in", "1");
        } else if (accountState == 3) {
            packet = new TradeQuery(112, 401);
            packet.insertString("action_in", "1");
        } else {
            packet = null;
        }
        if (packet == null) {
            return;
        }
        // sort_direction "1" is added only after the null check, so it is only ever written on the
        // two packets that are actually sent.
        packet.insertString("sort_direction", "1");
        // autoPush is true, so this query also gets request_num "1000" unless one is already
        // present.
        sendDecorated(packet, handler, true);
    }

    public static void sendCall(TradeQuery biz, Handler handler) {
        sendDecorated(biz, handler, true);
    }

    /**
     * Fills credentials from the given session rather than the current one. fillCommonFields only
     * adds fund_account and password when they are empty, so the values written here survive the
     * fill step. getInfo() must return a map, because SessionNo is read from it without a check.
     * op_entrust_way comes from the entrust_way_secu preference. The return value is the id from
     * NetworkClient.sendPacket, which the caller can use to match the reply.
     */
    public static int sendFundRequest(Handler handler, ClientSession clientSession, String exchangeType, String stockAccount) {
        ShareholderQueryRequest request = new ShareholderQueryRequest();
        request.setClientId(clientSession.getClientId());
        request.setStockAccount(stockAccount);
        request.insertString("fund_account", clientSession.getFundAccount());
        request.insertString("password", clientSession.getPassword());
        request.insertString("branch_no", clientSession.getBranchNo());
        request.setExchangeType(exchangeType);
        request.setClientId(clientSession.getClientId());
        request.setSessionNo(clientSession.getInfo().get("SessionNo"));
        request.insertString("op_entrust_way", ConfigManager2.getInstance().getPreferences().getString("entrust_way_secu"));
        return sendDefault(request, handler);
    }

    /**
     * Sends a bare SecurityVerifyRequest. All of its session and device fields come from
     * fillCommonFields.
     */
    public static void sendSecurityVerify(Handler handler) {
        sendDefault(new SecurityVerifyRequest(), handler);
    }

    /**
     * Sends an empty ClientInfoQuery. Unlike queryUserInfo, client_id and fund_account here come
     * only from the current session during the fill step.
     */
    public static void sendClientInfoQuery(Handler handler) {
        sendDefault(new ClientInfoQuery(), handler);
    }

    /** Client information (415) of the given client and fund account, for the user's own info page. */
    public static int queryUserInfo(String clientId, String fundAccount, Handler handler) {
        // client_id and fund_account are written before the fill step. fillCommonFields keeps a
        // non-empty fund_account that is already present, so a fund account passed here is not
        // replaced by the session's.
        ClientInfoQuery packet = new ClientInfoQuery();
        packet.insertString("client_id", clientId);
        packet.insertString("fund_account", fundAccount);
        return sendDefault(packet, handler);
    }

    public static int sendByEntrustType(Handler handler, int type) {
        // Types 1 and 6 send the same shareholder query (407) their callers wait for. Types other
        // than 1, 2, 3 and 6 send nothing and return -1.
        int functionId = -1;
        // Type 1 and type 6 share this branch. Each call here returns the id that sendDefault
        // returns.
        if (type == 1 || type == 6) {
            functionId = sendDefault(new StockHolderQuery(), handler);
        } else if (type == 3) {
            functionId = sendDefault(new AgreementStatusQueryRequest(), handler);
        } else if (type == 2) {
            functionId = sendDefault(new FuturesSeatInfo(), handler);
        }
        return functionId;
    }

    /**
     * @param fileName 文件名
     */
    public static int sendFundFileQuery(String fileName, Handler handler) {
        // Goes straight to NetworkClient.sendBizPacket. No session or device fields are added,
        // because fillCommonFields is not on this path.
        FileContentPacket packet = new FileContentPacket();
        packet.setFileName(fileName);
        return NetworkClient.sendBizPacket(packet, handler);
    }

    /**
     * Sends a code lookup for a fixed page of 20 entries. type is widened to long for the packet.
     * For example, type 1 with code "600" asks for up to 20 matches of "600". Like the file query,
     * it bypasses fillCommonFields.
     */
    public static int sendCapitalQuery(Handler handler, int type, String stockCode) {
        ExchangeStockQuery packet = new ExchangeStockQuery();
        packet.setCode(stockCode);
        packet.setType((long) type);
        packet.setCount(20L);
        return NetworkClient.sendBizPacket(packet, handler);
    }

    /**
     * @param moneyType 币种
     */
    public static int sendMoneyQuery(int moneyType, Handler handler) {
        // Starts on sub-system 103 and switches to 112 when the current account type is 3. The
        // session is read without a null check here, unlike sendMoneyQueryDefault.
        int sigType = 103;
        if (ConfigManager2.getInstance().getSessionManager().getCurrentSession().getAccountTypeValue().getType() == 3) {
            sigType = 112;
        }

        TradeQuery packet = new TradeQuery(sigType, 405);

        // The currency goes out as a decimal string, so moneyType 1 becomes "1". autoPush true
        // then adds request_num "1000".
        packet.insertString("money_type", Integer.toString(moneyType));
        return sendDecorated(packet, handler, true);
    }

    /**
     * Builds the same 405 query as sendMoneyQuery, but with an empty money_type and no return
     * value.
     */
    public static void sendMoneyQueryDefault(Handler handler) {
        int sigType = 103;
        TradeQuery packet = null;
        ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        int accountState = 1;
        // With no current session the account type stays at 1, so the query goes on sub-system 103
        // instead of throwing.
        if (clientSession != null) {
            accountState = clientSession.getAccountTypeValue().getType();
        }
        if (accountState == 3) {
            sigType = 112;
        }
        packet = new TradeQuery(sigType, 405);
        packet.insertString("money_type", "");
        sendDecorated(packet, handler, true);
    }

    /**
     * Same packet as sendMoneyQueryDefault, except that autoPush comes from the caller. With
     * false, no request_num is added. This method also dereferences the current session directly.
     */
    public static void sendMoneyQueryFlag(boolean autoPush, Handler handler) {
        int sigType = 103;
        TradeQuery packet = null;
        if (ConfigManager2.getInstance().getSessionManager().getCurrentSession().getAccountTypeValue().getType() == 3) {
            sigType = 112;
        }
        packet = new TradeQuery(sigType, 405);
        packet.insertString("money_type", "");
        sendDecorated(packet, handler, autoPush);
    }

    /**
     * Builds a position query (function 403) on sub-system 103, replaced by a 112 packet when
     * useSubInfo is set. stock_code is written only for a non-null code, so null asks for every
     * position. position_str is always sent empty.
     */
    public static int sendPositionQuery(Handler handler, String code, boolean useSubInfo) {
        TradeQuery packet = new TradeQuery(103, 403);
        if (useSubInfo) {
            packet = new TradeQuery(112, 403);
        }
        if (code != null) {
            packet.insertString("stock_code", code);
        }
        packet.insertString("position_str", "");
        return sendDecorated(packet, handler, true);
    }

    /**
     * Same 403 query, but with fixed filters instead of a code: en_exchange_type "12",
     * en_entrust_prop "0" and enable_amount "0", plus the empty position_str.
     */
    public static int sendPositionQueryFlag(Handler handler, boolean useSubInfo) {
        TradeQuery packet = new TradeQuery(103, 403);
        if (useSubInfo) {
            packet = new TradeQuery(112, 403);
        }
        packet.insertString("en_exchange_type", "12");
        packet.insertString("position_str", "");
        packet.insertString("en_entrust_prop", "0");
        packet.insertString("enable_amount", "0");
        return sendDecorated(packet, handler, true);
    }

    public static void sendEnableAmountQuery(EnableAmountQuery2 biz, Handler handler) {
        sendDefault(biz, handler);
    }

    /**
     * Sends a probe order with fixed fields (code "799999", side "1", price "1", prop "1", seat
     * "6", exchange "1") so that the reply can be checked for the account.
     */
    public static void sendAccountQuery(Handler handler) {
        EntrustOrder packet = new EntrustOrder();
        packet.setStockCode("799999");
        packet.setEntrustBs("1");
        packet.setEntrustPrice("1");
        packet.setEntrustProp("1");
        packet.setSeatNo("6");
        packet.setExchangeType("1");

        try {
            // Uses the first shareholder account stored under key "1" in the session's holder map.
            // A missing session, missing key, empty list or wrong element type all throw into the
            // catch.
            packet.setStockAccount((String) ((List) ConfigManager2.getInstance().getSessionManager().getCurrentSession().getHolderAccounts().get("1")).get(0));
        } catch (Exception e) {
            // Any failure in that lookup shows the shareholder-account error toast and returns
            // without sending, so the handler receives nothing.
            ToastUtil.showShortToast(TradeApplication.getApplication().getResources().getString(R.string.hs_trade_gd_account_err));
            return;
        }
        sendDefault(packet, handler);
    }

    public static void sendCallAsync(BizDataPacket biz, Handler handler) {
        sendDecorated(biz, handler, true);
    }

    public static void sendEntrustOrder(EntrustOrder biz, Handler handler) {
        sendDefault(biz, handler);
    }

    /**
     * Uses sub-system 104 and function 653, with autoPush false, so no request_num is added.
     */
    public static void sendPortfolio(Handler handler) {
        sendDecorated(new TradeQuery(104, 653), handler, false);
    }

    /**
     * Function 7439 on 103. Whether request_num is defaulted depends on the caller's autoPush.
     * sendFundCancel and sendProdQuery use the same function number with their own fields.
     */
    public static void sendQueryFlag(boolean autoPush, Handler handler) {
        sendDecorated(new TradeQuery(103, 7439), handler, autoPush);
    }

    /**
     * text.toString() is called directly, so a null text throws. The packet goes through
     * sendBizPacket without the common fields.
     */
    public static int sendCharQuery(CharSequence text, Handler handler) {
        StockCashInfo packet = new StockCashInfo();
        packet.setStockCode(text.toString());
        return NetworkClient.sendBizPacket(packet, handler);
    }

    /**
     * Picks function 300 only when the trade_more_seat preference is exactly "false". Any other
     * value, including a missing one, picks 403. Calling equals on the literal keeps a null
     * preference from throwing. For example, preference "false", code "600000" and useSubInfo true
     * give BizDataPacket(103, 300) moved to sub-system 112.
     */
    public static int sendStockQuery(Handler handler, String code, String stockAccount, boolean useSubInfo, String exchangeType) {
        BizDataPacket biz;
        if ("false".equals(ConfigManager2.getInstance().getPreferences().getString("trade_more_seat"))) {
            biz = new BizDataPacket(103, 300);
        } else {
            biz = new BizDataPacket(103, 403);
        }
        if (useSubInfo) {
            biz.setSubSystemNo(112);
        }
        // Code, account and exchange type are each written only when supplied. Blank account and
        // exchange type are left out, while an empty code is still written.
        if (code != null) {
            biz.insertString("stock_code", code);
        }
        if (!CommonUtils.isBlank(stockAccount)) {
            biz.insertString("stock_account", stockAccount);
        }
        if (!CommonUtils.isBlank(exchangeType)) {
            biz.insertString("exchange_type", exchangeType);
        }
        // entrust_prop "N" and entrust_bs "1" are fixed for every call, whatever the other
        // arguments.
        biz.insertString("entrust_prop", "N");
        biz.insertString("entrust_bs", "1");
        return sendDefault(biz, handler);
    }

    /**
     * query_type is always "1". With autoPush true, request_num defaults to "1000".
     */
    public static void sendEtfQuery(Handler handler, String code) {
        EtfCodeQuery packet = new EtfCodeQuery();
        if (code != null) {
            packet.setStockCode(code);
        }
        packet.setQueryType("1");
        sendDecorated(packet, handler, true);
    }

    /**
     * The code is optional. With null the query carries no stock_code.
     */
    public static void sendQueryByCode(Handler handler, String code) {
        EtfStockQuery packet = new EtfStockQuery();
        if (code != null) {
            packet.setStockCode(code);
        }
        sendDecorated(packet, handler, true);
    }

    /**
     * Same shape as sendQueryByCode, but on the EtfListQuery packet.
     */
    public static void sendQueryByCodeAlt(Handler handler, String code) {
        EtfListQuery packet = new EtfListQuery();
        if (code != null) {
            packet.setStockCode(code);
        }
        sendDecorated(packet, handler, true);
    }

    /**
     * 发送ETF委托
     */
    public static void sendEtfSubmit(Handler handler, String exchangeType, String stockAccount, BizDataPacket packet) {
        // Exchange type and account come from the arguments. The ETF code type and stock code are
        // copied from the given packet by key, so that packet must carry "etfcode_type" and
        // "stock_code".
        EtfEntrustRequest biz = new EtfEntrustRequest();
        biz.setExchangeType(exchangeType);
        biz.setStockAccount(stockAccount);
        biz.setEtfcodeType(packet.getString("etfcode_type"));
        biz.setStockCode(packet.getString("stock_code"));

        sendDefault(biz, handler);
    }

    /**
     * 发送成分股委托
     */
    public static void sendComponentSubmit(Handler handler, long amount, String exchangeType, String entrustNo, BizDataPacket packet) {
        // The amount is turned into text by concatenation, so 500 becomes "500". Account, code,
        // ETF type, component code and entrust date are read from the given packet. The entrust
        // number comes from the argument.
        ComponentEntrustRequest biz = new ComponentEntrustRequest();
        biz.setExchangeType(exchangeType);
        biz.setEntrustAmount("" + amount);
        biz.setStockAccount(packet.getString("stock_account"));
        biz.setStockCode(packet.getString("stock_code"));
        biz.setEtfcodeType(packet.getString("etfcode_type"));
        biz.setComponentCode(packet.getString("component_code"));
        biz.setEntrustDate(packet.getString("entrust_date"));
        biz.setEntrustNo(entrustNo);
        sendDefault(biz, handler);
    }

    public static void sendComponentCancel(Handler handler, long amount, String exchangeType, String entrustNo, BizDataPacket packet) {
        // Mirrors sendComponentSubmit on an EntrustQueryRequest, but leaves out component_code.
        EntrustQueryRequest biz = new EntrustQueryRequest();
        biz.setExchangeType(exchangeType);
        biz.setEntrustAmount("" + amount);
        biz.setStockAccount(packet.getString("stock_account"));
        biz.setStockCode(packet.getString("stock_code"));
        biz.setEtfcodeType(packet.getString("etfcode_type"));
        biz.setEntrustDate(packet.getString("entrust_date"));
        biz.setEntrustNo(entrustNo);
        sendDefault(biz, handler);
    }

    /**
     * Function 7723 with no extra fields. autoPush true defaults request_num.
     */
    public static void sendFundQuery(Handler handler) {
        sendDecorated(new TradeQuery(103, 7723), handler, true);
    }

    /**
     * Function 7437 with sign_risk_notice fixed to "1". It is sent with autoPush false, so no
     * request_num is added.
     */
    public static void sendFundSign(String fundCode, String fundCompany, Handler handler) {
        BizDataPacket packet = new BizDataPacket(103, 7437);
        packet.insertString("fund_code", fundCode);// 基金编号
        packet.insertString("fund_company", fundCompany);// 基金公司
        packet.insertString("sign_risk_notice", "1");
        sendDecorated(packet, handler, false);
    }

    /**
     * 发送基金签约要求包
     */

    public static void sendFundSignStatus(String fundCode, String fundCompany, String status, Handler handler) {
        // Same 7437 packet as sendFundSign, plus the caller's ofcash_status.
        BizDataPacket packet = new BizDataPacket(103, 7437);
        packet.insertString("fund_code", fundCode);// 基金编号
        packet.insertString("fund_company", fundCompany);// 基金公司
        packet.insertString("ofcash_status", status);
        packet.insertString("sign_risk_notice", "1");
        sendDecorated(packet, handler, false);
    }

    /**
     * 发送基金签约要求包
     */
    public static void sendFundCharge(String fundCode, String fundCompany, String chargeType, String signNotice, String endDate, Handler handler) {
        // 7437 again, but the risk-notice flag and end date come from the caller instead of a
        // fixed "1".
        BizDataPacket packet = new BizDataPacket(103, 7437);
        packet.insertString("fund_code", fundCode);// 基金编号
        packet.insertString("fund_company", fundCompany);// 基金公司
        packet.insertString("charg_type", chargeType);
        packet.insertString("sign_risk_notice", signNotice);
        packet.insertString("end_date", endDate);// 截止日期

        sendDecorated(packet, handler, false);
    }

    public static void sendFundChargeType(String fundCode, String fundCompany, String chargeType, String signNotice, Handler handler) {
        // Function 7438 with the caller's charge type and notice flag, and no end date.
        BizDataPacket packet = new BizDataPacket(103, 7438);
        packet.insertString("fund_code", fundCode);// 基金编号
        packet.insertString("fund_company", fundCompany);// 基金公司
        packet.insertString("charg_type", chargeType);
        packet.insertString("sign_risk_notice", signNotice);
        sendDecorated(packet, handler, false);
    }

    public static void sendFundCancel(String fundCode, String fundCompany, Handler handler) {
        // Function 7439 with the fund code and company, sent through sendDefault, so no
        // request_num is added.
        BizDataPacket packet = new BizDataPacket(103, 7439);
        packet.insertString("fund_code", fundCode);// 基金编号
        packet.insertString("fund_company", fundCompany);// 基金公司
        sendDefault(packet, handler);
    }

    /**
     * Writes the product code and a prod_type of "5" on function 7439.
     */
    public static void sendProdQuery(String prodCode, String prodType, Handler handler) {
        BizDataPacket packet = new BizDataPacket(103, 7439);
        packet.insertString("prod_code", prodCode);
        packet.insertString("prod_type", "5");
        sendDefault(packet, handler);
    }

    /**
     * Same as sendProdQuery, plus the TA number under "prodta_no".
     */
    public static void sendProdTa(String prodCode, String prodTaNo, Handler handler) {
        BizDataPacket packet = new BizDataPacket(103, 7439);
        packet.insertString("prod_code", prodCode);
        packet.insertString("prodta_no", prodTaNo);
        packet.insertString("prod_type", "5");
        sendDefault(packet, handler);
    }

    public static void sendRiskRemind(String remindInfo, Handler handler) {
        // Uses the one-argument TradeBusiness constructor with function 241, so the sub-system is
        // whatever that constructor picks.
        TradeBusiness packet = new TradeBusiness(241);
        packet.insertString("risk_remind_info", remindInfo); //委托提示信息
        sendDefault(packet, handler);
    }

    public static void sendRiskRemindExchange(String remindInfo, String exchangType, String stockCode, Handler handler) {
        // Same 241 packet as sendRiskRemind, plus exchange type and stock code for the order the
        // notice belongs to.
        TradeBusiness packet = new TradeBusiness(241);
        packet.insertString("risk_remind_info", remindInfo); //委托提示信息
        packet.insertString("exchange_type", exchangType);
        packet.insertString("stock_code", stockCode);
        sendDefault(packet, handler);
    }

    public static void sendFundQueryByCode(String fundCode, Handler handler) {
        // Function 7411 for one fund code. autoPush true defaults request_num.
        TradeQuery packet = new TradeQuery(103, 7411);
        packet.insertString("fund_code", fundCode);
        sendDecorated(packet, handler, true);
    }

    /**
     * request_num is set to "1000" here directly, so sendDecorated's default never applies. The
     * autoPush argument does not reach the send, which always uses true. It only chooses action_in
     * and cancel_flag: both "1" when true, both "0" when false.
     */
    public static void sendQueryDirected(Handler handler, boolean autoPush) {
        TradeQuery packet = new TradeQuery(103, 7630);
        packet.insertString("query_direction", "1");
        packet.insertString("request_num", "1000");
        if (autoPush) {
            packet.insertString("action_in", "1");
            packet.insertString("cancel_flag", "1");
        } else {
            packet.insertString("action_in", "0");
            packet.insertString("cancel_flag", "0");
        }
        sendDecorated(packet, handler, true);
    }

    public static void sendEligConfirm(String fundCode, String fundCompany, String balance,
                                       String chargeType, String riskFlag, String dividendFlag, String fundRiskLevel, String clientRiskLevel, String eligConfirmType, Handler handler) {
        // dividendFlag is set only when non-null. elig_confirm_type is written only when
        // non-blank, so the confirmation type is optional.
        FundQueryRequest packet = new FundQueryRequest();

        if (dividendFlag != null) {
            packet.setDividendFlag(dividendFlag);
        }
        packet.setFundCode(fundCode);
        packet.setFundCompany(fundCompany);
        packet.setBalance(balance);
        packet.setChargeType(chargeType);
        if (!CommonUtils.isBlank(eligConfirmType)) {
            packet.insertString("elig_confirm_type", eligConfirmType);
        }

        // Under the new risk interface, the client level comes from the current session's
        // corporate risk level, and is left out when there is no session. The clientRiskLevel
        // argument is used only on the other branch. There, both levels are sent only while the
        // "1-21-5-13" feature key is on. With neither case, no risk-level fields are sent.
        if (CommonUtils.useNewRiskInterface()) {
            if (ConfigManager2.getInstance().getSessionManager().getCurrentSession() != null) {
                packet.insertString("client_risklevel", ConfigManager2.getInstance().getSessionManager().getCurrentSession().getCorpRiskLevel());
            }
            packet.insertString("fund_risklevel", fundRiskLevel);
        } else {
            if (ConfigManager2.getInstance().getFeatureConfig().isFeatureOn("1-21-5-13")) {
                packet.insertString("client_risklevel", clientRiskLevel);
                packet.insertString("fund_risklevel", fundRiskLevel);
            }
        }
        packet.setRiskFlag(riskFlag);
        sendDefault(packet, handler);
    }

    public static void sendRiskLevel(String fundCode, String fundCompany, String balance,
                                     String chargeType, String riskFlag, String dividendFlag, String fundRiskLevel, String clientRiskLevel, Handler handler) {
        // Applies the same risk-level rules as sendEligConfirm, on a FundBalanceRequest and
        // without an eligibility type.
        FundBalanceRequest packet = new FundBalanceRequest();

        if (dividendFlag != null) {
            packet.setDividendFlag(dividendFlag);
        }
        packet.setFundCode(fundCode);
        packet.setFundCompany(fundCompany);
        packet.setBalance(balance);
        packet.setChargeType(chargeType);
        packet.setRiskFlag(riskFlag);
        // 添加用户风险等级和基金风险等级校验
        if (CommonUtils.useNewRiskInterface()) {
            if (ConfigManager2.getInstance().getSessionManager().getCurrentSession() != null) {
                packet.insertString("client_risklevel", ConfigManager2.getInstance().getSessionManager().getCurrentSession().getCorpRiskLevel());
            }
            packet.insertString("fund_risklevel", fundRiskLevel);
        } else {
            if (ConfigManager2.getInstance().getFeatureConfig().isFeatureOn("1-21-5-13")) {
                packet.insertString("client_risklevel", clientRiskLevel);
                packet.insertString("fund_risklevel", fundRiskLevel);
            }

        }
        sendDefault(packet, handler);
    }

    public static void sendFundAmount(Map<String, String> values, Handler handler) {
        // Reads five fixed keys from the map. Map.get returns null for a missing key, so an absent
        // "exceedflag", for example, reaches the setter as null.
        FundChargeEntrust packet = new FundChargeEntrust();
        packet.setFundCode(values.get("fund_code"));
        packet.setFundCompany(values.get("fund_company"));
        packet.setAmount(values.get("amount"));
        packet.setChargeType(values.get("charge_type"));
        packet.setExceedFlag(values.get("exceedflag"));
        sendDefault(packet, handler);
    }

    public static void sendAllotConfirm(String fundCompany, String entrustNo, String allotNo, String allotDate, String fundCode, String amount, Handler handler) {
        // The allotment number and date go under "allotno" and "allotdate", with no underscore.
        // Fund company, code and amount are written as raw keys too.
        EntrustNoRequest packet = new EntrustNoRequest();
        packet.setEntrustNo(entrustNo);
        packet.insertString("allotno", allotNo);
        packet.insertString("allotdate", allotDate);
        packet.insertString("fund_company", fundCompany);
        packet.insertString("fund_code", fundCode);
        packet.insertString("amount", amount);
        sendDefault(packet, handler);
    }

    public static void sendAllotCompany(String shareType, String accountType, String out, String outBalance, Handler handler) {
        // The arguments map positionally onto the entrust packet. accountType becomes the entrust
        // number, shareType becomes fund_company, out becomes fund_code and outBalance becomes
        // amount.
        EntrustNoRequest packet = new EntrustNoRequest();
        packet.setEntrustNo(accountType);
        packet.insertString("fund_company", shareType);
        packet.insertString("fund_code", out);
        packet.insertString("amount", outBalance);
        sendDefault(packet, handler);
    }

    public static void sendAllotFunction(String shareType, String accountType, String out, String outBalance, Handler handler) {
        EntrustNoRequest packet = new EntrustNoRequest();
        // Same mapping as sendAllotCompany, with the function id changed to 7607 before the fields
        // are written.
        packet.setFunctionId(7607);
        packet.setEntrustNo(accountType);
        packet.insertString("fund_company", shareType);
        packet.insertString("fund_code", out);
        packet.insertString("amount", outBalance);
        sendDefault(packet, handler);
    }

    public static void sendFundCompany(String entrustNo, String stockCode, String exchangeType, Handler handler) {
        EntrustRequest packet = new EntrustRequest();
        // EntrustRequest with its function id set to 7607, carrying entrust number, exchange type
        // and code.
        packet.setFunctionId(7607);
        packet.setEntrustNo(entrustNo);
        packet.setExchangeType(exchangeType);
        packet.setStockCode(stockCode);
        sendDefault(packet, handler);
    }

    public static void sendFundChargeRequest(FundChargeRequest packet, Handler handler) {
        sendDefault(packet, handler);
    }

    /**
     * Function 7414 with no fields. autoPush true.
     */
    public static void sendFundRecordQuery(Handler handler) {
        sendDecorated(new TradeQuery(103, 7414), handler, true);
    }

    public static void sendTradeQuery(TradeQuery packet, Handler handler) {
        sendDecorated(packet, handler, true);
    }

    /**
     * Only a null fund code is left out. sendR passes "", which is written as an empty fund_code.
     * It is sent with autoPush false and returns the id.
     */
    public static int sendFundCodeQuery(String fundCode, Handler handler) {
        TradeQuery packet = new TradeQuery(103, 7413);
        if (fundCode != null) {
            packet.insertString("fund_code", fundCode);
        }
        return sendDefault(packet, handler);
    }

    public static void sendFundCompanyQuery(Handler handler) {
        sendDefault(new FundCompanyRequest(), handler);
    }

    /**
     * Same FundCompanyRequest as sendFundCompanyQuery, but the caller chooses autoPush.
     */
    public static void sendFundCompanyQueryFlag(boolean autoPush, Handler handler) {
        sendDecorated(new FundCompanyRequest(), handler, autoPush);
    }

    public static void sendFundAction(FundActionRequest biz, Handler handler) {
        sendDefault(biz, handler);
    }

    public static void sendHolderQuery(String businessFlag, String moneyType, String exchangeKind, Handler handler) {
        // Password and transfer account are set to empty strings on this holder query. The
        // business flag, exchange kind and money type come from the caller.
        HolderQueryRequest biz = new HolderQueryRequest();
        biz.setBusinessFlag(businessFlag);
        biz.setExchangeKind(exchangeKind);
        biz.setMoneyType(moneyType);
        biz.setPassword("");
        biz.setTransAccount("");
        sendDefault(biz, handler);
    }

    public static void sendFundParamQuery(String paramValue, Handler handler) {
        // query_mode is always "0", so only the parameter value varies between calls.
        FundParamQuery packet = new FundParamQuery();
        packet.setQueryMode("0");
        packet.setParamValue(paramValue);
        sendDefault(packet, handler);
    }

    public static void sendFundParamRequest(String paramValue, Handler handler) {
        FundParamRequest packet = new FundParamRequest();
        packet.setQueryMode("0");
        packet.setParamValue(paramValue);
        sendDefault(packet, handler);
    }

    /**
     * Same as sendQueryDirected on function 7410. The flag picks action_in and cancel_flag "1" or
     * "0", and the send always uses autoPush true.
     */
    public static void sendQueryDirectedAlt(Handler handler, boolean autoPush) {
        TradeQuery packet = new TradeQuery(103, 7410);
        packet.insertString("query_direction", "1");
        packet.insertString("request_num", "1000");
        if (autoPush) {
            packet.insertString("action_in", "1");
            packet.insertString("cancel_flag", "1");
        } else {
            packet.insertString("action_in", "0");
            packet.insertString("cancel_flag", "0");
        }
        sendDecorated(packet, handler, true);
    }

    public static void sendFundInfoQuery(Handler handler) {
        // ofund_type is fixed to "m" and no company is set.
        FundInfoQueryRequest packet = new FundInfoQueryRequest();
        packet.insertString("ofund_type", "m");
        sendDefault(packet, handler);
    }

    public static void sendFundInfoQueryByCompany(Handler handler, String fundCompany) {
        // Same "m" query narrowed to one fund company.
        FundInfoQueryRequest packet = new FundInfoQueryRequest();
        packet.insertString("ofund_type", "m");
        packet.setFundCompany(fundCompany);
        sendDefault(packet, handler);
    }

    public static int sendFundInfoQueryPacket(FundInfoQueryRequest packet, Handler handler) {
        return sendDefault(packet, handler);
    }

    public static void sendTrade(TradeBusiness biz, Handler handler) {
        sendDefault(biz, handler);
    }

    public static int sendEntrustSubmit(EntrustSubmit biz, Handler handler) {
        return sendDefault(biz, handler);
    }

    public static void sendOptionEntrustSubmit(String entrustBs, String fundAccountComm, String optionAccount, String entrustPrice, String exchangeType, String seatNo, String stockCode, Handler handler) {
        // Every field comes straight from the arguments. Nulls are passed on to the setters
        // unchanged.
        OptionEntrustSubmit biz = new OptionEntrustSubmit();
        biz.setEntrustBs(entrustBs);
        biz.setFundAccountComm(fundAccountComm);
        biz.setOptionAccount(optionAccount);
        biz.setEntrustPrice(entrustPrice);
        biz.setExchangeType(exchangeType);
        biz.setSeatNo(seatNo);
        biz.setStockCode(stockCode);
        sendDefault(biz, handler);
    }

    public static void sendOptionEntrust(String fundAccountComm, String entrustNo, String optionAccount, String stockCode, String exchangeType, String entrustBs, String entrustAmount, Handler handler) {
        // Carries the entrust number and amount of an existing option order, together with the
        // common fund account, option account and code.
        OptionEntrustRequest biz = new OptionEntrustRequest();
        biz.setFundAccountComm(fundAccountComm);
        biz.setEntrustNo(entrustNo);
        biz.setOptionAccount(optionAccount);
        biz.setStockCode(stockCode);
        biz.setExchangeType(exchangeType);
        biz.setEntrustBs(entrustBs);
        biz.setEntrustAmount(entrustAmount);
        sendDefault(biz, handler);
    }

    public static void sendOptionContractQuery(String stockCode, String optionCode, Handler handler) {
        // Asks for up to "1000" contracts for an underlying code, an option code, or both.
        OptionContractQuery packet = new OptionContractQuery();
        packet.setStockCode(stockCode);
        packet.setOptionCode(optionCode);
        packet.setRequestNum("1000");
        sendDefault(packet, handler);
    }

    public static void sendOptionEnableBalanceQuery(String moneyType, Handler handler) {
        EnableBalanceRequest biz = new EnableBalanceRequest();
        biz.setMoneyType(moneyType);
        sendDefault(biz, handler);
    }

    public static int sendOptionCoveredOrder(String optionCode, String entrustPrice, String entrustProp, String entrustOc, String coveredFlag, String entrustBs, String exchangeType, String optionAccount, String optionExchangeType, Handler handler) {
        // Fills the covered order from the arguments and returns the id from sendDefault.
        // optionExchangeType is not written to the packet.
        CoveredOrderRequest coveredOrderRequest = new CoveredOrderRequest();
        coveredOrderRequest.setExchangeType(exchangeType);
        coveredOrderRequest.setOptionAccount(optionAccount);
        coveredOrderRequest.setOptionCode(optionCode);
        coveredOrderRequest.setEntrustPrice(entrustPrice);
        coveredOrderRequest.setEntrustProp(entrustProp);
        coveredOrderRequest.setEntrustOc(entrustOc);
        coveredOrderRequest.setCoveredFlag(coveredFlag);
        coveredOrderRequest.setEntrustBs(entrustBs);
        return sendDefault(coveredOrderRequest, handler);
    }

    public static void sendOptionCoveredQuery(String exchangeType, String optionCode, String optionAccount, String entrustBs, String entrustOc, String entrustProp, String entrustAmount, String coveredFlag, String entrustPrice, String optionExchangeType, Handler handler) {
        // Sets the same order fields as the covered order, plus the amount, on a
        // CoveredOrderQuery. It returns nothing.
        CoveredOrderQuery coveredOrderQuery = new CoveredOrderQuery();
        coveredOrderQuery.setExchangeType(exchangeType);
        coveredOrderQuery.setOptionCode(optionCode);
        coveredOrderQuery.setOptionAccount(optionAccount);
        coveredOrderQuery.setEntrustBs(entrustBs);
        coveredOrderQuery.setEntrustOc(entrustOc);
        coveredOrderQuery.setEntrustProp(entrustProp);
        coveredOrderQuery.setEntrustAmount(entrustAmount);
        coveredOrderQuery.setCoveredFlag(coveredFlag);
        coveredOrderQuery.setEntrustPrice(entrustPrice);
        sendDefault(coveredOrderQuery, handler);
    }

    public static void sendOptionCombinationQuery(Handler handler) {
        // Only request_num "1000" is set. The rest comes from the fill step.
        OptionCombinationQuery packet = new OptionCombinationQuery();
        packet.setRequestNum("1000");
        sendDefault(packet, handler);
    }

    public static void sendOptionCancel(String entrustNo, Handler handler, String exchangeType, String optionAccount, String seatNo, String reportSeat) {
        // seat_no and option_account are always written, even when null. report_seat is added only
        // when non-empty, checked with TextUtils.isEmpty.
        OptionEntrustCancel packet = new OptionEntrustCancel();
        packet.setEntrustNo(entrustNo);
        packet.setExchangeType(exchangeType);
        packet.insertString("seat_no", seatNo);
        if (!TextUtils.isEmpty(reportSeat)) {
            packet.insertString("report_seat", reportSeat);
        }
        packet.insertString("option_account", optionAccount);
        sendDefault(packet, handler);
    }

    /**
     * 发送理财产品的电子合同请求包，类型为空时默认 "5"
     */
    public static void sendProductContractQuery(String type, String code, String prodTaNo, Handler handler) {
        ProductContractQuery packet = new ProductContractQuery();
        if (CommonUtils.isBlank(type)) {
            packet.setProdType("5");
        } else {
            packet.setProdType(type);
        }
        packet.setProdCode(code);
        packet.setProdtaNo(prodTaNo);
        sendDefault(packet, handler);
    }

    public static void sendProductRiskSet(String code, String prodtaNo, String flag, Handler handler) {
        // The product code is written twice, through setProdCode and under "fund_code". It is sent
        // with autoPush false.
        ProductRiskSet productRiskSet = new ProductRiskSet();
        productRiskSet.setProdtaNo(prodtaNo);
        productRiskSet.setProdCode(code);
        productRiskSet.insertString("fund_code", code);
        productRiskSet.setSubRiskFlag(flag);
        sendDecorated(productRiskSet, handler, false);
    }

    /**
     * The trade_otc_aisle preference chooses the packet: "ifs" uses IfsProdListQuery, any other
     * value uses OtcProdListQuery. equals is called on the preference value, so it must be
     * present. The packet is returned after sending so the caller can keep it.
     */
    public static BizDataPacket sendOtcProdListQuery(String prodCode, Handler handler, boolean autoPush) {
        if (ConfigManager2.getInstance().getPreferences().getString("trade_otc_aisle").equals("ifs")) {
            IfsProdListQuery request = new IfsProdListQuery();
            if (prodCode != null) {
                request.setProdCode(prodCode);
            }
            sendDecorated(request, handler, autoPush);
            return request;
        }
        OtcProdListQuery packet = new OtcProdListQuery();
        if (prodCode != null) {
            packet.setProdCode(prodCode);
        }
        sendDecorated(packet, handler, autoPush);
        return packet;
    }

    public static BizDataPacket sendOtcProdInfoQuery(String prodCode, Handler handler, boolean autoPush) {
        // No channel switch here: the OtcProdInfoQuery is always used. The sent packet is
        // returned.
        OtcProdInfoQuery packet = new OtcProdInfoQuery();
        if (prodCode != null) {
            packet.setProdCode(prodCode);
        }
        sendDecorated(packet, handler, autoPush);
        return packet;
    }

    public static void sendProdHolderRequest(String prodtaNo, String prodholderKind, Handler handler) {
        // The holder kind comes from the caller. submitOpen and sendOpenRequest pass an empty one.
        ProdHolderRequest biz = new ProdHolderRequest();
        biz.setProdtaNo(prodtaNo);
        biz.setProdholderKind(prodholderKind);
        sendDefault(biz, handler);
    }

    /**
     * 按 OTC 通道发送委托
     */
    public static void sendOtc(String code, String prodta, String entrustBalance, String riskSubId, Handler handler, String entrustDate) {
        // The ifs path sends only TA number, code and balance. risk_sub_id and the entrust date
        // are written only on the other path, and the date only when
        // CommonUtils.isOtcDateSupported() is true.
        if (ConfigManager2.getInstance().getPreferences().getString("trade_otc_aisle").equals("ifs")) {
            IfsPurchaseRequest request = new IfsPurchaseRequest();
            request.setProdtaNo(prodta);
            request.setProdCode(code);
            request.setEntrustBalance(entrustBalance);
            sendDefault(request, handler);
        } else {
            OtcPurchaseRequest packet = new OtcPurchaseRequest();
            packet.setProdtaNo(prodta);
            packet.setProdCode(code);
            packet.setEntrustBalance(entrustBalance);
            packet.insertString("risk_sub_id", riskSubId);
            if (CommonUtils.isOtcDateSupported()) {
                packet.setEntrustDate(entrustDate);
            }
            sendDefault(packet, handler);
        }
    }

    public static void sendBalanceHopeDate(String prodCode, String prodtaNo, String entrustBalance, String hopeDate, Handler handler) {
        // Purchase with a hope date. All four fields are written unconditionally.
        BalanceHopeDateRequest packet = new BalanceHopeDateRequest();
        packet.setProdtaNo(prodtaNo);
        packet.setProdCode(prodCode);
        packet.setHopeDate(hopeDate);
        packet.setEntrustBalance(entrustBalance);
        sendDefault(packet, handler);
    }

    public static void sendOtcCancel(String prodCode, String prodtaNo, String allotNo, String entrustDate, Handler handler) {
        // Both channels send TA number, code and allotment number. Only the non-ifs path can add
        // the entrust date, and only when date support is on.
        if (ConfigManager2.getInstance().getPreferences().getString("trade_otc_aisle").equals("ifs")) {
            IfsCancelRequest request = new IfsCancelRequest();
            request.setProdtaNo(prodtaNo);
            request.setProdCode(prodCode);
            request.setAllotNo(allotNo);
            sendDefault(request, handler);
        } else {
            OtcCancelRequest packet = new OtcCancelRequest();
            packet.setProdtaNo(prodtaNo);
            packet.setProdCode(prodCode);
            packet.setAllotNo(allotNo);
            if (CommonUtils.isOtcDateSupported()) {
                packet.setEntrustDate(entrustDate);
            }
            sendDefault(packet, handler);
        }
    }

    public static void sendHopeDateEntrust(String prodCode, String prodtaNo, String entrustBalance, String hopeDate, Handler handler) {
        // Same fields as sendBalanceHopeDate, on a HopeDateEntrustRequest.
        HopeDateEntrustRequest packet = new HopeDateEntrustRequest();
        packet.setProdtaNo(prodtaNo);
        packet.setProdCode(prodCode);
        packet.setEntrustBalance(entrustBalance);
        packet.setHopeDate(hopeDate);
        sendDefault(packet, handler);
    }

    public static void sendFinancingEntrust(String prodCode, String prodtaNo, String entrustBalance, Handler handler) {
        // Financing purchase with TA number, code and balance only.
        FinancingEntrustRequest packet = new FinancingEntrustRequest();
        packet.setProdtaNo(prodtaNo);
        packet.setProdCode(prodCode);
        packet.setEntrustBalance(entrustBalance);
        sendDefault(packet, handler);
    }

    public static void sendOtcQuery(String code, Handler handler) {
        // The ifs channel uses EnableAmountRequest and the other channel uses OtcEnableQuery. Both
        // carry only the product code.
        if (ConfigManager2.getInstance().getPreferences().getString("trade_otc_aisle").equals("ifs")) {
            EnableAmountRequest request = new EnableAmountRequest();
            request.setProdCode(code);
            sendDefault(request, handler);
        } else {
            OtcEnableQuery packet = new OtcEnableQuery();
            packet.setProdCode(code);
            sendDefault(packet, handler);
        }
    }

    public static void sendOtcStatus(String code, String prodta, String prop, String riskSubId, Handler handler) {
        // Both channels send TA number, code and product property. The risk sub-id is added only
        // on the non-ifs path and only when it is non-empty.
        if (ConfigManager2.getInstance().getPreferences().getString("trade_otc_aisle").equals("ifs")) {
            EntrustSerialRequest requet = new EntrustSerialRequest();
            requet.setProdtaNo(prodta);
            requet.setProdCode(code);
            requet.setProdProp(prop);
            sendDefault(requet, handler);
        } else {
            OtcSerialEntrustRequest packet = new OtcSerialEntrustRequest();
            packet.setProdtaNo(prodta);
            packet.setProdCode(code);
            packet.setProdProp(prop);
            if (!TextUtils.isEmpty(riskSubId)) {
                packet.insertString("risk_sub_id", riskSubId);
            }
            sendDefault(packet, handler);
        }

    }

    public static void sendAmountHopeDate(String prodCode, String prodtaNo, String entrustBalance, String hopeDate, Handler handler) {
        // Same fields as sendHopeDateEntrust, on an AmountHopeDateRequest.
        AmountHopeDateRequest packet = new AmountHopeDateRequest();
        packet.setProdtaNo(prodtaNo);
        packet.setProdCode(prodCode);
        packet.setEntrustBalance(entrustBalance);
        packet.setHopeDate(hopeDate);
        sendDefault(packet, handler);
    }

    public static void sendOtcProd(String prodCode, String prodtaNo, String allotNo, String entrustDate, Handler handler) {
        // The non-ifs path builds a raw TradeBusiness(103, 10414) with the keys written by hand.
        // The date goes in only when OTC date support is on. The ifs path uses AllotRequest.
        if (ConfigManager2.getInstance().getPreferences().getString("trade_otc_aisle").equals("ifs")) {
            AllotRequest request = new AllotRequest();
            request.setProdtaNo(prodtaNo);
            request.setProdCode(prodCode);
            request.setAllotNo(allotNo);
            sendDefault(request, handler);
        } else {
            TradeBusiness packet = new TradeBusiness(103, 10414);
            packet.insertString("prodta_no", prodtaNo);
            packet.insertString("prod_code", prodCode);
            packet.insertString("allot_no", allotNo);
            if (CommonUtils.isOtcDateSupported()) {
                packet.insertString("entrust_date", entrustDate);
            }
            sendDefault(packet, handler);
        }
    }

    public static BizDataPacket sendWealthProdQuery(String prodCode, Handler handler, boolean autoPush) {
        // Only a non-null code is set. The sent packet is returned.
        WealthProdQuery packet = new WealthProdQuery();
        if (prodCode != null) {
            packet.setProdCode(prodCode);
        }
        sendDecorated(packet, handler, autoPush);
        return packet;
    }

    public static void sendWealthInfoQuery(String prodCode, Handler handler) {
        // Code only, with autoPush false.
        WealthProdInfoQuery packet = new WealthProdInfoQuery();
        packet.setProdCode(prodCode);
        sendDefault(packet, handler);
    }

    public static void sendOtcEntrustQuery(String prodCode, String prodtaNo, String beginDate, String endDate, Handler handler) {
        // Both channels carry TA number, begin and end date, and code. They differ only in packet
        // class.
        if (ConfigManager2.getInstance().getPreferences().getString("trade_otc_aisle").equals("ifs")) {
            IfsOtcQuery request = new IfsOtcQuery();
            request.setProdtaNo(prodtaNo);
            request.setBeginDate(beginDate);
            request.setEndDate(endDate);
            request.setProdCode(prodCode);
            sendDefault(request, handler);
        } else {
            OtcQuery packet = new OtcQuery();
            packet.setProdtaNo(prodtaNo);
            packet.setBeginDate(beginDate);
            packet.setEndDate(endDate);
            packet.setProdCode(prodCode);
            sendDefault(packet, handler);
        }
    }

    public static void sendOtcSell(String code, String prodta, String prop, Handler handler) {
        // Same three fields on either channel: SellAmountRequest for ifs, OtcSellRequest
        // otherwise.
        if (ConfigManager2.getInstance().getPreferences().getString("trade_otc_aisle").equals("ifs")) {
            SellAmountRequest request = new SellAmountRequest();
            request.setProdCode(code);
            request.setProdtaNo(prodta);
            request.setProdProp(prop);
            sendDefault(request, handler);
        } else {
            OtcSellRequest packet = new OtcSellRequest();
            packet.setProdCode(code);
            packet.setProdtaNo(prodta);
            packet.setProdProp(prop);
            sendDefault(packet, handler);
        }
    }

    public static void sendOtcBig(String transAccount, String prodtaNo, String prodCode, String entrustBalance, String entrustAmount, String entrustPrice, String entrustProp, String hopeDate, String riskFlag, String remark, Handler handler) {
        // Both channel branches set the same fields. Transfer account and TA number are written
        // only when non-blank, so an empty value leaves them out instead of sending "".
        if (ConfigManager2.getInstance().getPreferences().getString("trade_otc_aisle").equals("ifs")) {
            IfsBigEntrustRequest request = new IfsBigEntrustRequest();
            request.setEntrustAmount(entrustAmount);
            request.setEntrustProp(entrustProp);
            request.setEntrustPrice(entrustPrice);
            request.setHopeDate(hopeDate);
            request.setRiskFlag(riskFlag);
            request.setRemark(remark);
            request.setEntrustBalance(entrustBalance);
            request.setProdCode(prodCode);
            if (!CommonUtils.isBlank(transAccount)) {
                request.setTransAccount(transAccount);
            }
            if (!CommonUtils.isBlank(prodtaNo)) {
                request.setProdtaNo(prodtaNo);
            }
            sendDefault(request, handler);
        } else {
            OtcBigEntrustRequest packet = new OtcBigEntrustRequest();
            packet.setEntrustAmount(entrustAmount);
            packet.setEntrustProp(entrustProp);
            packet.setEntrustPrice(entrustPrice);
            packet.setHopeDate(hopeDate);
            packet.setRiskFlag(riskFlag);
            packet.setRemark(remark);
            packet.setEntrustBalance(entrustBalance);
            packet.setProdCode(prodCode);
            if (!CommonUtils.isBlank(transAccount)) {
                packet.setTransAccount(transAccount);
            }
            if (!CommonUtils.isBlank(prodtaNo)) {
                packet.setProdtaNo(prodtaNo);
            }
            sendDefault(packet, handler);
        }
    }

    public static void sendWealthEntrust(String prodCode, String prodtaNo, String entrustBalance, Handler handler) {
        // Wealth purchase with TA number, code and balance.
        WealthEntrustRequest packet = new WealthEntrustRequest();
        packet.setProdtaNo(prodtaNo);
        packet.setProdCode(prodCode);
        packet.setEntrustBalance(entrustBalance);
        sendDefault(packet, handler);
    }

    public static void sendWealthRedeem(String prodCode, String prodtaNo, String entrustBalance, Handler handler) {
        // Wealth redemption with the same three fields.
        WealthRedeemRequest packet = new WealthRedeemRequest();
        packet.setProdtaNo(prodtaNo);
        packet.setProdCode(prodCode);
        packet.setEntrustBalance(entrustBalance);
        sendDefault(packet, handler);
    }

    public static BizDataPacket sendFinancingProdQuery(String prodCode, Handler handler, boolean autoPush) {
        // Code is optional. The caller picks autoPush, and the packet is returned after sending.
        FinancingProdQuery packet = new FinancingProdQuery();
        if (prodCode != null) {
            packet.setProdCode(prodCode);
        }
        sendDecorated(packet, handler, autoPush);
        return packet;
    }

    public static BizDataPacket sendTrustProdQuery(String prodCode, Handler handler, boolean autoPush) {
        // Same shape as sendFinancingProdQuery for trust products.
        TrustProdQuery packet = new TrustProdQuery();
        if (prodCode != null) {
            packet.setProdCode(prodCode);
        }
        sendDecorated(packet, handler, autoPush);
        return packet;
    }

    public static void sendFinancingInfoQuery(String prodCode, Handler handler) {
        // Code only, with autoPush false.
        FinancingProdInfoQuery packet = new FinancingProdInfoQuery();
        packet.setProdCode(prodCode);
        sendDefault(packet, handler);
    }

    public static void sendFinancingRedeem(String prodCode, String prodtaNo, String entrustBalance, Handler handler) {
        // Financing redemption with TA number, code and balance.
        FinancingRedeemRequest packet = new FinancingRedeemRequest();
        packet.setProdtaNo(prodtaNo);
        packet.setProdCode(prodCode);
        packet.setEntrustBalance(entrustBalance);
        sendDefault(packet, handler);
    }

    public static void sendTrustEntrust(String prodCode, String prodtaNo, String entrustBalance, String entrustAmount, String hopeDate, Handler handler) {
        // Trust purchase with balance, amount and hope date. The channel flag is chosen below.
        TrustEntrustRequest packet = new TrustEntrustRequest();
        packet.setProdtaNo(prodtaNo);
        packet.setProdCode(prodCode);
        packet.setHopeDate(hopeDate);
        packet.setEntrustBalance(entrustBalance);
        packet.setEntrustAmount(entrustAmount);
        // The channel flag is "0" when CommonUtils.isChannelFlagEnabled() is true, and "1"
        // otherwise.
        if (CommonUtils.isChannelFlagEnabled()) {
            packet.setChannelFlag("0");
        } else {
            packet.setChannelFlag("1");
        }
        sendDefault(packet, handler);
    }

    public static void sendFinancingHoldQuery(String prodCode, Handler handler) {
        // Holding of one financing code. autoPush true defaults request_num.
        FinancingHoldQuery packet = new FinancingHoldQuery();
        packet.setProdCode(prodCode);
        sendDecorated(packet, handler, true);
    }

    public static void sendFinancingHopeDate(String prodCode, String prodtaNo, String entrustBalance, String hopeDate, Handler handler) {
        // Financing purchase with a hope date.
        FinancingHopeDateRequest packet = new FinancingHopeDateRequest();
        packet.setProdtaNo(prodtaNo);
        packet.setProdCode(prodCode);
        packet.setHopeDate(hopeDate);
        packet.setEntrustBalance(entrustBalance);
        sendDefault(packet, handler);
    }

    public static void sendFinancingCancel(String prodCode, String prodtaNo, String entrustBalance, Handler handler) {
        // A financing cancel identified by TA number, code and balance, with no allotment number.
        FinancingCancelRequest packet = new FinancingCancelRequest();
        packet.setProdtaNo(prodtaNo);
        packet.setProdCode(prodCode);
        packet.setEntrustBalance(entrustBalance);
        sendDefault(packet, handler);
    }

    public static void sendTrustHolderRequest(String prodtaNo, String prodholderKind, Handler handler) {
        // Trust TA holder request. The holder kind may be empty, as submitOpen passes.
        TrustHolderRequest packet = new TrustHolderRequest();
        packet.setProdtaNo(prodtaNo);
        packet.setProdholderKind(prodholderKind);
        sendDefault(packet, handler);
    }

    public static void sendTrustCancel(String prodtaNo, String prodCode, String allotNo, Handler handler) {
        // A trust cancel identified by TA number, code and allotment number.
        TrustCancelRequest packet = new TrustCancelRequest();
        packet.setProdtaNo(prodtaNo);
        packet.setProdCode(prodCode);
        packet.setAllotNo(allotNo);
        sendDefault(packet, handler);
    }

    public static void sendStockCodeQuery(String stockCode, Handler handler) {
        // Code only, through the common send path.
        StockCodeQuery packet = new StockCodeQuery();
        packet.setStockCode(stockCode);
        sendDefault(packet, handler);
    }

    /**
     * Fixed page of 20 entries starting at the caller's offset. It is sent with sendBizPacket, so
     * no common fields are added.
     */
    public static int sendStockInfoQuery(Handler handler, long start, String code) {
        StockInfoPacket packet = new StockInfoPacket();
        packet.setStart(start);
        packet.setCode(code);
        packet.setCount(20);
        return NetworkClient.sendBizPacket(packet, handler);
    }

    /**
     * The sub-system number comes from AccountUtils at call time. Function 9602 is sent with
     * autoPush true.
     */
    public static void sendSubSystemQuery(NetworkEventHandler handler) {
        sendDecorated(new TradeQuery(AccountUtils.getSubSystemNo(), 9602), handler, true);
    }

    /**
     * Type 1 sends a stock holder query, type 2 a futures holder query, type 3 an agreement status
     * query, and type 4 a stock holder query moved to sub-system 18. Any other type sends nothing.
     * Holder queries carry empty account and code, so they are not narrowed.
     */
    public static void sendAccountListQuery(int type, Handler handler) {
        switch (type) {
            case 1: {
                StockHolderQuery query = new StockHolderQuery();
                query.setStockAccount("");
                query.setStockCode("");
                sendDefault(query, handler);
                break;
            }
            case 2: {
                FuturesHolderQuery query = new FuturesHolderQuery();
                query.setStockAccount("");
                query.setStockCode("");
                sendDefault(query, handler);
                break;
            }
            case 3: {
                sendDefault(new AgreementStatusQueryRequest(), handler);
                break;
            }
            case 4: {
                StockHolderQuery query = new StockHolderQuery();
                query.setSubSystemNo(18);
                query.setStockAccount("");
                query.setStockCode("");
                sendDefault(query, handler);
                break;
            }
            default:
                break;
        }
    }

    /**
     * @param passwordMode 1 只发送资金密码，2 只发送银行密码，3 两者都发送
     */
    public static void sendBankTransfer(String bankNo, String bankPassword, String fundPassword, String occurBalance, int type, Handler handler, int passwordMode, String transferDirection, String fundAccount) {
        // Type 1 and type 4 share the stock packet, with type 4 moved to sub-system 18. Type 2
        // uses the futures packet and type 3 the margin packet. Any other type sends nothing.
        switch (type) {
            case 1:
            case 4: {
                BankTransferRequest request = new BankTransferRequest();
                request.setBankNo(bankNo);
                // passwordMode 1 sets the fund password, 2 the bank password, and 3 both. Any
                // other mode sets neither, and the transfer is still sent.
                if (passwordMode == 2) {
                    request.setBankPassword(bankPassword);
                } else if (passwordMode == 1) {
                    request.setFundPassword(fundPassword);
                } else if (passwordMode == 3) {
                    request.setBankPassword(bankPassword);
                    request.setFundPassword(fundPassword);
                }
                request.setOccurBalance(occurBalance);
                // A null or empty fundAccount falls back to the current session's fund account,
                // which then requires a current session.
                if (fundAccount != null && !"".equals(fundAccount)) {
                    request.setFundAccount(fundAccount);
                } else {
                    request.setFundAccount(ConfigManager2.getInstance().getSessionManager().getCurrentSession().getFundAccount());
                }
                request.setTransferDirection(transferDirection);
                // The sub-system switch happens after the fields are set and before sending, so a
                // type 4 transfer differs from type 1 only in sub-system.
                if (type == 4) {
                    request.setSubSystemNo(18);
                }
                sendDefault(request, handler);
                break;
            }
            case 2: {
                // Futures transfer with the same account fallback as the stock branch, using the
                // packet's single password setter.
                FuturesBankTransfer request = new FuturesBankTransfer();
                request.setBankNo(bankNo);
                if (passwordMode == 2) {
                    request.setPassword(bankPassword);
                } else if (passwordMode == 1) {
                    request.setPassword(fundPassword);
                } else if (passwordMode == 3) {
                    request.setPassword(bankPassword);
                    request.setPassword(fundPassword);
                }
                request.setOccurBalance(occurBalance);
                if (fundAccount != null && !"".equals(fundAccount)) {
                    request.setFundAccount(fundAccount);
                } else {
                    request.setFundAccount(ConfigManager2.getInstance().getSessionManager().getCurrentSession().getFundAccount());
                }
                request.setTransferDirection(transferDirection);
                sendDefault(request, handler);
                break;
            }
            case 3: {
                // Margin transfer with the same password modes and account fallback as the stock
                // branch.
                MarginBankTransfer request = new MarginBankTransfer();
                request.setBankNo(bankNo);
                if (passwordMode == 2) {
                    request.setBankPassword(bankPassword);
                } else if (passwordMode == 1) {
                    request.setFundPassword(fundPassword);
                } else if (passwordMode == 3) {
                    request.setBankPassword(bankPassword);
                    request.setFundPassword(fundPassword);
                }
                request.setOccurBalance(occurBalance);
                if (fundAccount != null && !"".equals(fundAccount)) {
                    request.setFundAccount(fundAccount);
                } else {
                    request.setFundAccount(ConfigManager2.getInstance().getSessionManager().getCurrentSession().getFundAccount());
                }
                request.setTransferDirection(transferDirection);
                sendDefault(request, handler);
                break;
            }
            default:
                break;
        }
    }

    public static void sendStockAccountRequest(StockAccountRequest biz, Handler handler) {
        sendDefault(biz, handler);
    }

    public static void sendMarginAccountRequest(MarginAccountRequest biz, Handler handler) {
        sendDefault(biz, handler);
    }

    /**
     * Same sub-system lookup as sendSubSystemQuery, with function 9604.
     */
    public static void sendSubSystemDetailQuery(NetworkEventHandler handler) {
        sendDecorated(new TradeQuery(AccountUtils.getSubSystemNo(), 9604), handler, true);
    }

    public static int sendAccountStatusQuery(NetworkEventHandler handler) {
        // autoPush false, and the id is returned so the caller can match the reply.
        return sendDecorated(new AccountStatusQuery(), handler, false);
    }

    public static int sendStockCodeCheck(String stockCode, String exchangeType, NetworkEventHandler handler) {
        // Function 7701 with exchange type and code. autoPush false, and the id is returned.
        TradeQuery packet = new TradeQuery(103, 7701);
        packet.insertString("exchange_type", exchangeType);
        packet.insertString("stock_code", stockCode);
        return sendDecorated(packet, handler, false);
    }

    public static int sendAccountDetailQuery(Handler handler) {
        // autoPush true, returning the id.
        return sendDecorated(new AccountDetailQuery(), handler, true);
    }

    public static void sendStockInfoRequest(String stockCode, String stockAccount, String entrustPrice, String entrustAmount, Handler handler) {
        // Code, account, price and amount all come from the caller. Price and amount are strings.
        StockInfoRequest request = new StockInfoRequest();
        request.setStockCode(stockCode);
        request.setStockAccount(stockAccount);
        request.setEntrustPrice(entrustPrice);
        request.setEntrustAmount(entrustAmount);
        sendDefault(request, handler);
    }

    public static void sendDealQuery(Handler handler) {
        // Function 408 with no fields. autoPush true.
        sendDecorated(new TradeQuery(103, 408), handler, true);
    }

    /**
     * Quote requests go to the QuoteManager data center, not the trade packet path, so no session
     * or device fields are added.
     */
    public static void requestHKMultiLevel(CodeInfo info, IQuoteResponse<EntrustQueue> response) {
        QuoteManager.getDataCenter().sendHKMultiLevel(info, response);
    }

    public static int sendQuoteFieldRequest(ArrayList<CodeInfo> list, byte[] fields, Handler handler, NetworkCallback callback) {
        // Converts each app CodeInfo into the SDK CodeInfo by code and code type, keeping list
        // order. An empty list produces a request with no codes.
        ArrayList<com.wellebex.armo.quote.CodeInfo> codeInfos = new ArrayList<>();
        for (CodeInfo info : list) {
            codeInfos.add(new com.wellebex.armo.quote.CodeInfo(info.getCode(), info.getCodeType()));
        }
        QuoteFieldRequest request = new QuoteFieldRequest();
        request.setCodeInfos(codeInfos);
        request.setFields(fields);
        INetworkEvent event = EventFactory.createEmpty();
        event.setBizPacket(request);
        // With a callback, the event also carries a subscription and the callback is registered
        // for pushes. With null, it is a one-off request.
        if (callback != null) {
            subscribeQuote(event, QuoteManager.getTool().codeInfosToStr(list), callback);
        }
        // Sent as a network event built from the request packet, so fillCommonFields is not
        // applied.
        return NetworkClient.sendEvent(event, handler);
    }

    /**
     * Marks the event with subscription type "101" for the given code string and registers the
     * callback as NetworkClient's push listener.
     */
    private static void subscribeQuote(INetworkEvent event, String codes, NetworkCallback callback) {
        event.setQuoteSubscribe("101", codes);
        NetworkClient.setPushListener(callback);
    }

    public static void sendOptionQuoteQuery(String exchangeType, String optionCode, Handler handler) {
        // Exchange type and option code only.
        OptionQuoteQuery packet = new OptionQuoteQuery();
        packet.setExchangeType(exchangeType);
        packet.setOptionCode(optionCode);
        sendDefault(packet, handler);
    }

    public static int requestQuoteFields(List<? extends CodeInfo> list, int[] fields, IQuoteResponse<List<Realtime>> response) {
        // Forwards to the data center. The return value comes from it, and the reply goes to the
        // given response.
        return QuoteManager.getDataCenter().sendQuoteField(list, fields, response);
    }

    public static int requestQuoteField(CodeInfo info, int[] fields, IQuoteResponse<Realtime> response) {
        return QuoteManager.getDataCenter().sendQuoteField(info, fields, response);
    }

    public static void sendBankAccountQuery(NetworkEventHandler handler) {
        sendDefault(new BankAccountQuery(), handler);
    }

    public static int sendBankTransferRequest(String bankNo, String bankPassword, String occurBalance, String transferDirection, NetworkEventHandler handler) {
        // Bank transfer with balance, direction, bank number and bank password. The fund password
        // is not set here.
        BankTransfer request = new BankTransfer();
        request.setOccurBalance(occurBalance);
        request.setTransferDirection(transferDirection);
        request.setBankNo(bankNo);
        request.setBankPassword(bankPassword);
        return sendDefault(request, handler);
    }

    public static void sendBankInfoQuery(NetworkEventHandler handler) {
        // autoPush false, with no fields of its own.
        sendDecorated(new BankInfoQuery(), handler, false);
    }

    public static void sendMarginQuery(MarginQueryRequest biz, Handler handler) {
        sendDefault(biz, handler);
    }

    public static int sendEnableAmountQueryRequest(EnableAmountQueryRequest biz, Handler handler) {
        return sendDefault(biz, handler);
    }

    public static int sendMarginContractQuery(MarginContractQuery biz, Handler handler) {
        return sendDefault(biz, handler);
    }

    public static int sendMarginDebtQuery(MarginDebtQuery biz, Handler handler) {
        return sendDefault(biz, handler);
    }

    public static int sendDebitQuery(DebitQueryRequest biz, Handler handler) {
        return sendDefault(biz, handler);
    }

    public static void sendFundTransfer(FundTransferRequest biz, Handler handler) {
        sendDefault(biz, handler);
    }

    public static void sendQueryRequest(BizDataPacket biz, Handler handler) {
        sendDecorated(biz, handler, true);
    }

    /**
     * Same as sendCall but through the tagged send, which passes the tag as the sub-function key.
     */
    public static int sendCallWithTag(TradeQuery biz, Handler handler, String tag) {
        return sendDecoratedWithTag(biz, handler, true, tag);
    }

    public static void sendCreditAssetQuery(Handler handler) {
        // Sub-system 112, function 730, autoPush true.
        sendDecorated(new TradeQuery(112, 730), handler, true);
    }

    public static int sendCreditMoneyQuery(int moneyType, Handler handler) {
        // Sub-system 112, function 705, with the currency as a decimal string. For example,
        // moneyType 2 becomes "2".
        TradeQuery packet = new TradeQuery(112, 705);
        packet.insertString("money_type", Integer.toString(moneyType));
        return sendDecorated(packet, handler, true);
    }

    public static void sendCompactQuery(Handler handler) {
        // Function 28501 on sub-system 112, with compact_type fixed to "2".
        TradeQuery packet = new TradeQuery(112, 28501);
        packet.insertString("compact_type", "2");
        sendDecorated(packet, handler, true);
    }

    public static void sendCreditMoneyQueryWithTag(int moneyType, Handler handler, String tag) {
        // Same 705 packet as sendCreditMoneyQuery, sent with the caller's tag.
        TradeQuery packet = new TradeQuery(112, 705);
        packet.insertString("money_type", Integer.toString(moneyType));
        sendDecoratedWithTag(packet, handler, true, tag);
    }

    public static int sendMarginStockQuery(MarginStockQuery biz, Handler handler) {
        return sendDefault(biz, handler);
    }

    public static int sendMarginEnableQuery(Handler handler, String stockCode) {
        // A null code asks without stock_code. autoPush false, and the id is returned.
        MarginEnableQuery query = new MarginEnableQuery();
        if (stockCode != null) {
            query.setStockCode(stockCode);
        }
        return sendDecorated(query, handler, false);
    }

    public static int sendMarginEnableQueryByExchange(Handler handler, String exchangeType, String stockCode) {
        // Like sendMarginEnableQuery, but exchange type is also optional and is written only when
        // non-null.
        MarginEnableQuery query = new MarginEnableQuery();
        if (stockCode != null) {
            query.setStockCode(stockCode);
        }
        if (exchangeType != null) {
            query.setExchangeType(exchangeType);
        }
        return sendDecorated(query, handler, false);
    }

    public static void sendMarginPositionQuery(Handler handler, String exchangeType, String stockAccount, String stockCode) {
        // Each of the three filters is written only when non-null. Empty strings are written as
        // they are.
        MarginPositionQuery query = new MarginPositionQuery();
        if (exchangeType != null) {
            query.insertString("exchange_type", exchangeType);
        }
        if (stockAccount != null) {
            query.insertString("stock_account", stockAccount);
        }
        if (stockCode != null) {
            query.insertString("stock_code", stockCode);
        }
        sendDefault(query, handler);
    }

    public static int sendPositionQueryWithSession(Handler handler, String stockCode, String stockAccount, ClientSession clientSession, boolean autoPush) {
        // Builds every session field from the given session and sends with
        // NetworkClient.sendPacket directly, skipping fillCommonFields. Only the fields written
        // here travel. UserCode and SessionNo are added only when the session's info map exists.
        SessionPositionQuery query = new SessionPositionQuery();
        if (stockCode != null) {
            query.setStockCode(stockCode);
        }
        query.insertString("fund_account", clientSession.getFundAccount());
        query.insertString("password", clientSession.getPassword());
        query.setRequestNum("1000");
        if (clientSession.getInfo() != null) {
            query.insertString("UserCode", clientSession.getInfo().get("UserCode"));
            query.insertString("SessionNo", clientSession.getInfo().get("SessionNo"));
        }
        query.insertString("branch_no", clientSession.getBranchNo());
        query.insertString("op_branch_no", clientSession.getOpBranchNo());
        query.insertString("client_id", clientSession.getClientId());
        // Entrust way and safety come from the entrust_way_secu and trade_secu_safety preferences,
        // not from the session.
        query.insertString("op_entrust_way", ConfigManager2.getInstance().getPreferences().getString("entrust_way_secu"));
        query.insertString("entrust_safety", ConfigManager2.getInstance().getPreferences().getString("trade_secu_safety"));
        query.insertString("client_ver", "");
        query.insertString("internal_ip", "");
        query.insertString("cpuid", "");
        query.insertString("safety_info", "");
        query.insertString("op_station", ConfigManager2.getInstance().getLocalStorage().getOpStation());
        query.insertString("disk_serial_id", ConfigManager2.getInstance().getLocalStorage().getDiskSerialId());
        ((WifiManager) ConfigManager2.getInstance().getContext().getApplicationContext().getSystemService("wifi"))
                .getConnectionInfo().getMacAddress();
        // The MAC address written is CommonUtils.getMacAddress() lower-cased, so "AA:BB" becomes
        // "aa:bb".
        put(query, "mac_addr", CommonUtils.getMacAddress().toLowerCase());
        put(query, "client_ver", "7.0.0.1");
        // terminal_way is sent only when the preference is non-empty.
        String terminalWay = ConfigManager2.getInstance().getPreferences().getString("terminal_way");
        if (!TextUtils.isEmpty(terminalWay)) {
            put(query, "terminal_way", terminalWay);
        }
        // autoPush goes straight to sendPacket. request_num is already "1000", set above.
        return NetworkClient.sendPacket(query, handler, autoPush);
    }

    public static int sendMarginPositionQueryFlag(Handler handler, String exchangeType, String stockAccount, String stockCode, boolean autoPush) {
        // Same filters as sendMarginPositionQuery, but the caller chooses autoPush, and the id is
        // returned.
        MarginPositionQuery query = new MarginPositionQuery();
        if (exchangeType != null) {
            query.insertString("exchange_type", exchangeType);
        }
        if (stockAccount != null) {
            query.insertString("stock_account", stockAccount);
        }
        if (stockCode != null) {
            query.insertString("stock_code", stockCode);
        }
        return sendDecorated(query, handler, autoPush);
    }

    public static int sendSessionCheck(Handler handler, ClientSession clientSession) {
        // Credentials and SessionNo come from the given session. client_id is read from its info
        // map under "client_id", so getInfo() must be non-null.
        SessionCheckRequest request = new SessionCheckRequest();
        request.insertString("fund_account", clientSession.getFundAccount());
        request.insertString("password", clientSession.getPassword());
        request.insertString("branch_no", clientSession.getBranchNo());
        request.insertString("SessionNo", clientSession.getInfo().get("SessionNo"));
        request.insertString("client_id", clientSession.getInfo().get("client_id"));
        request.insertString("op_entrust_way", ConfigManager2.getInstance().getPreferences().getString("entrust_way_secu"));
        ((WifiManager) ConfigManager2.getInstance().getContext().getApplicationContext().getSystemService("wifi"))
                .getConnectionInfo().getMacAddress();
        put(request, "mac_addr", CommonUtils.getMacAddress().toLowerCase());
        put(request, "client_ver", "7.0.0.1");
        String terminalWay = ConfigManager2.getInstance().getPreferences().getString("terminal_way");
        if (!TextUtils.isEmpty(terminalWay)) {
            put(request, "terminal_way", terminalWay);
        }
        // Sent directly with autoPush false, skipping fillCommonFields. Only the fields written
        // above travel.
        return NetworkClient.sendPacket(request, handler, false);
    }

    /**
     * Same as sendQuery: autoPush true.
     */
    public static void sendPagedQuery(BizDataPacket biz, Handler handler) {
        sendDecorated(biz, handler, true);
    }

    public static int sendReserveMessage(String message, Handler handler, int sigType) {
        // The caller picks the sub-system. The function is 65032, and reserve_action is fixed to
        // "1".
        BizDataPacket packet = new BizDataPacket(sigType, 65032);
        packet.insertString("reserve_action", "1");
        packet.insertString("user_reserve_mesg", message);
        return sendDefault(packet, handler);
    }

    /**
     * Follows the same fill and request_num steps as sendDecorated. The tag is the only extra
     * input.
     */
    public static int sendDecoratedWithTag(BizDataPacket biz, Handler handler, boolean autoPush, String tag) {
        fillCommonFields(biz);
        // Same steps as sendDecorated. The only difference is that the tag is handed to
        // sendPacketWithSubFunc.
        if (autoPush && biz != null && CommonUtils.isBlank(biz.getString("request_num"))) {
            biz.insertString("request_num", "1000");
        }
        return NetworkClient.sendPacketWithSubFunc(biz, handler, autoPush, tag);
    }

    /**
     * Agreement-sign packets carry the session and device fields like every sent packet, filled
     * before the caller sends them.
     */
    public static void prepareSignRequest(BizDataPacket biz) {
        fillCommonFields(biz);
    }

    /**
     * autoPush is always false here, so request_num is never defaulted. Most order and one-off
     * requests go this way.
     */
    public static int sendDefault(BizDataPacket biz, Handler handler) {
        return sendDecorated(biz, handler, false);
    }

    /**
     * The fill step runs before the request_num check. For example, TradeQuery(103, 401) with no
     * request_num and autoPush true gets "1000". A packet already carrying "50" keeps "50", and
     * autoPush false adds nothing.
     */
    public static int sendDecorated(BizDataPacket biz, Handler handler, boolean autoPush) {
        fillCommonFields(biz);
        if (autoPush && biz != null && CommonUtils.isBlank(biz.getString("request_num"))) {
            biz.insertString("request_num", "1000");
        }
        return NetworkClient.sendPacket(biz, handler, autoPush);
    }

    /**
     * 填充会话、委托方式和终端信息等公共字段，登录类请求不填会话字段
     */
    public static void fillCommonFields(BizDataPacket biz) {
        // Packets of the four login classes skip the session and entrust-way block. They still get
        // the 602 rule and the device fields below.
        if (!(biz instanceof StockLogin) && !(biz instanceof FuturesLogin)
                && !(biz instanceof MarginLogin)
                && !(biz instanceof OptionLogin)) {
            // Runs only while logged in with a session info map. fund_account and password are
            // filled only when the caller left them empty, so an explicit account wins. The other
            // keys are written whenever the session value is non-blank.
            if (ConfigManager2.getInstance().getSessionManager().isLoggedIn() && ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfo() != null) {
                String fundAccount = biz.getString("fund_account");
                if (fundAccount == null || fundAccount.length() == 0) {
                    putIfNotEmpty(biz, "fund_account", ConfigManager2.getInstance().getSessionManager().getCurrentSession().getFundAccount());
                }
                if (TextUtils.isEmpty(biz.getString("password"))) {
                    putIfNotEmpty(biz, "password", ConfigManager2.getInstance().getSessionManager().getCurrentSession().getPassword());
                }
                putIfNotEmpty(biz, "UserCode", ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfo().get("UserCode"));
                putIfNotEmpty(biz, "SessionNo", ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfo().get("SessionNo"));
                putIfNotEmpty(biz, "branch_no", ConfigManager2.getInstance().getSessionManager().getCurrentSession().getBranchNo());
                putIfNotEmpty(biz, "op_branch_no", ConfigManager2.getInstance().getSessionManager().getCurrentSession().getOpBranchNo());
                putIfNotEmpty(biz, "client_id", ConfigManager2.getInstance().getSessionManager().getCurrentSession().getClientId());
                putIfNotEmpty(biz, "UserParam1", ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfo().get("UserParam1"));
                putIfNotEmpty(biz, "UserParam2", ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfo().get("UserParam2"));
                putIfNotEmpty(biz, "UserParam3", ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfo().get("UserParam3"));
            }
            // Only the first matching session kind applies, checked in the order special, credit,
            // margin, option. A special account uses the entrust_way_pbox preference when premium
            // and entrust_way_secu otherwise, and adds trade_server when it has one.
            if (ConfigManager2.getInstance().getSessionManager().isLoggedIn() && ConfigManager2.getInstance().getSessionManager().getCurrentSession().isSpecialAccount()) {
                if (ConfigManager2.getInstance().getSessionManager().getCurrentSession().isPremium()) {
                    putIfNotEmpty(biz, "op_entrust_way", ConfigManager2.getInstance().getPreferences().getString("entrust_way_pbox"));
                } else {
                    putIfNotEmpty(biz, "op_entrust_way", ConfigManager2.getInstance().getPreferences().getString("entrust_way_secu"));
                }
                String tradeServer = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfo().get("trade_server");
                if (!TextUtils.isEmpty(tradeServer)) {
                    putIfNotEmpty(biz, "trade_server", tradeServer);
                }
                putIfNotEmpty(biz, "entrust_safety", ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfo().get("entrust_safety"));
            } else if (ConfigManager2.getInstance().getSessionManager().isLoggedIn() && ConfigManager2.getInstance().getSessionManager().getCurrentSession().isCredit()) {
                putIfNotEmpty(biz, "entrust_way", ConfigManager2.getInstance().getPreferences().getString("entrust_way_futs"));
                putIfNotEmpty(biz, "entrust_safety", ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfo().get("entrust_safety"));
            } else if (ConfigManager2.getInstance().getSessionManager().isLoggedIn() && ConfigManager2.getInstance().getSessionManager().getCurrentSession().isMargin()) {
                putIfNotEmpty(biz, "op_entrust_way", ConfigManager2.getInstance().getPreferences().getString("entrust_way_margin"));
                putIfNotEmpty(biz, "entrust_safety", ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfo().get("entrust_safety"));
            } else if (ConfigManager2.getInstance().getSessionManager().isLoggedIn() && ConfigManager2.getInstance().getSessionManager().getCurrentSession().isOption()) {
                putIfNotEmpty(biz, "op_entrust_way", ConfigManager2.getInstance().getPreferences().getString("entrust_way_secu"));
                putIfNotEmpty(biz, "entrust_safety", ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfo().get("entrust_safety"));
            }
        }
        // Function 602 always has fund_account reset to empty. This runs after the session block,
        // so it also replaces an account the caller set.
        if (biz.getFunctionId() == 602) {
            put(biz, "fund_account", "");
        }
        if (((WifiManager) ConfigManager2.getInstance().getContext().getApplicationContext().getSystemService("wifi"))
                .getConnectionInfo().getMacAddress() == null) {
        }
        // The device fields are written with put, so even null or empty values are sent.
        // internal_ip comes from local storage key "ip".
        put(biz, "mac_addr", CommonUtils.getMacAddress().toLowerCase());
        put(biz, "client_ver", "7.0.0.1");
        put(biz, "internal_ip", ConfigManager2.getInstance().getLocalStorage().getValue("ip"));
        // machine_code is added only when the disk serial is non-blank, while disk_serial_id is
        // always written.
        String machineCode = ConfigManager2.getInstance().getLocalStorage().getDiskSerialId();
        if (!CommonUtils.isBlank(machineCode)) {
            put(biz, "machine_code", machineCode);
        }
        put(biz, "cpuid", "");
        put(biz, "safety_info", "");
        put(biz, "op_station", ConfigManager2.getInstance().getLocalStorage().getOpStation());
        put(biz, "disk_serial_id", ConfigManager2.getInstance().getLocalStorage().getDiskSerialId());
        // The OS field joins "ANDROID" and the release string, so release "13" gives "ANDROID13".
        put(biz, "terminal_os", "ANDROID" + Build.VERSION.RELEASE);
        String terminalWay = ConfigManager2.getInstance().getPreferences().getString("terminal_way");
        if (!TextUtils.isEmpty(terminalWay)) {
            put(biz, "terminal_way", terminalWay);
        }
    }

    /**
     * Skips a blank value or key, so a missing session value never overwrites or adds an empty
     * field.
     */
    private static void putIfNotEmpty(BizDataPacket biz, String key, String value) {
        if (!CommonUtils.isBlank(value) && !CommonUtils.isBlank(key)) {
            biz.insertString(key, value);
        }
    }

    /**
     * Writes the value as given, including null or empty strings.
     */
    private static void put(BizDataPacket biz, String key, String value) {
        biz.insertString(key, value);
    }

    public static void sendAppClientRegister(String appClientId, String fundAccount, Handler handler) {
        // Sub-system 117, function 710030, sysnode_id "1". The fields are filled here and the
        // packet is sent directly with autoPush false, the same effect as sendDefault.
        BizDataPacket packet = new BizDataPacket(117, 710030);
        packet.insertString("app_client_id", appClientId);
        packet.insertString("sysnode_id", "1");
        packet.insertString("fund_account", fundAccount);
        fillCommonFields(packet);
        NetworkClient.sendPacket(packet, handler, false);
    }

    public static int sendOperationLog(String content, String account, boolean useDefaultSend) {
        OperationLogPacket packet = new OperationLogPacket();
        packet.setLogType(1L);
        String opStation = ConfigManager2.getInstance().getLocalStorage().getOpStation();
        String diskSerialId = ConfigManager2.getInstance().getLocalStorage().getDiskSerialId();
        // The station is the fixed zero string when opStation is blank or equals the disk serial.
        // Otherwise it is opStation. For example, opStation "ABC" with disk serial "ABC" gives the
        // zero string.
        if (opStation != null && opStation.trim().length() > 0) {
            if (diskSerialId != null && diskSerialId.equals(opStation)) {
                packet.setStation("00000000000");
            } else {
                packet.setStation(opStation);
            }
        } else {
            packet.setStation("00000000000");
        }
        // This MAC comes from the Wi-Fi connection info, not from CommonUtils as in the other
        // senders, and it is not lower-cased.
        packet.setMacAddress(((WifiManager) ConfigManager2.getInstance().getContext().getApplicationContext().getSystemService("wifi"))
                .getConnectionInfo().getMacAddress());
        String address = NetworkClient.getCurrentNetAddr();
        if (address != null) {
            address = address.split(",")[0];
        }
        if (address != null && address.trim().length() > 0) {
            packet.setIpAddress(address);
        } else {
            packet.setIpAddress("");
        }
        if (content != null && content.trim().length() > 0) {
            packet.setContent(content);
        } else {
            packet.setContent("");
        }
        packet.setAppName("Aph");
        packet.setAppVersion("7.0.0.1");
        packet.setAccount(account);
        // With useDefaultSend the log goes through sendDefault, which adds the common fields,
        // using a new Handler. Otherwise it goes through sendBizPacket with no handler and no
        // common fields.
        if (useDefaultSend) {
            return sendDefault(packet, new Handler());
        }
        return NetworkClient.sendBizPacket((IBizPacket) packet, (Handler) null);
    }

    public static void sendChangePassword(String passwordType, String oldPassword, String newPassword, int type, String accountType, Handler handler) {
        BizDataPacket packet;
        // Type 1 is stock, 2 futures, 3 margin and 4 option. Types 3 and 4 also set the old
        // password through setPassword. Any other type leaves packet null, and nothing is sent.
        switch (type) {
            case 1: {
                ChangePasswordRequest request = new ChangePasswordRequest();
                packet = request;
                request.setNewPassword(newPassword);
                request.setPasswordType(passwordType);
                request.setOldPassword(oldPassword);
                request.setAccountType(accountType);
                break;
            }
            case 2: {
                FuturesChangePassword request = new FuturesChangePassword();
                packet = request;
                request.setNewPassword(newPassword);
                request.setPasswordType(passwordType);
                request.setOldPassword(oldPassword);
                request.setAccountType(accountType);
                break;
            }
            case 3: {
                MarginChangePassword request = new MarginChangePassword();
                packet = request;
                request.setPassword(oldPassword);
                request.setNewPassword(newPassword);
                request.setPasswordType(passwordType);
                request.setAccountType(accountType);
                request.setOldPassword(oldPassword);
                break;
            }
            case 4: {
                OptionChangePassword request = new OptionChangePassword();
                packet = request;
                request.setPassword(oldPassword);
                request.setNewPassword(newPassword);
                request.setPasswordType(passwordType);
                request.setAccountType(accountType);
                request.setOldPassword(oldPassword);
                break;
            }
            default:
                packet = null;
                break;
        }
        if (packet != null) {
            fillCommonFields(packet);
            // The old password is written to "password" after the fill step, so it is the last
            // write to that key before sending.
            packet.insertString("password", oldPassword);
            NetworkClient.sendPacket(packet, handler, false);
        }
    }

    public static void sendEntrustWithParams(Map<String, String> values, Handler handler) {
        // Every map entry is copied as a raw key and value into BizDataPacket(103, 206). Nothing
        // is filtered or checked, and the fields go out in the map's iteration order.
        BizDataPacket packet = new BizDataPacket(103, 206);
        for (Map.Entry<String, String> entry : values.entrySet()) {
            packet.insertString(entry.getKey(), entry.getValue());
        }
        sendDefault(packet, handler);
    }

    public static void sendMoneyDetailQuery(int moneyType, Handler handler) {
        TradeQuery packet;
        // Function 7712 goes to sub-system 112 when the current account type is 3, and to 103
        // otherwise. It is sent with autoPush false.
        if (ConfigManager2.getInstance().getSessionManager().getCurrentSession().getAccountTypeValue().getType() == 3) {
            packet = new TradeQuery(112, 7712);
        } else {
            packet = new TradeQuery(103, 7712);
        }
        packet.insertString("money_type", Integer.toString(moneyType));
        sendDecorated(packet, handler, false);
    }

    public static void requestRealtimeAndTrend(CodeInfo info, int[] fields, QuoteComboResponse<Realtime, TrendDataModel, Object> response) {
        // init(2) is called before either request is sent. The 2 matches the two requests issued
        // below: realtime fields to the first listener and the trend to the second.
        response.init(2);
        QuoteManager.getDataCenter().sendQuoteField(info, fields, response.getListener1());
        QuoteManager.getDataCenter().sendTrend(info, response.getListener2());
    }

    public static void requestRealtimeMerge(CodeInfo info, IQuoteResponse<Realtime> response) {
        // Requests a merged realtime record with a fixed list of five field ids.
        QuoteManager.getDataCenter().sendQuoteFiledRealtimeMerge(info, new int[]{2, 77, 3, -18, -29}, response);
    }

    public static void sendProductRiskQuery(ProductRiskQuery query, NetworkEventHandler handler) {
    }

    public static void sendEntrustParams(Map<String, String> values, Handler handler) {
    }

    // ---------------------------------------------------------------------------------------
    // Names the screens call for the helpers above (one helper, several caller names).
    // ---------------------------------------------------------------------------------------

    /** Adds the session, entrust-way and device fields; the caller sends the packet itself. */
    public static void initRequest(BizDataPacket biz) {
        fillCommonFields(biz);
    }

    /**
     * Same as initRequest: it only fills the common fields.
     */
    public static void prepareRequest(BizDataPacket biz) {
        fillCommonFields(biz);
    }

    /**
     * Overload without a flag, sent with autoPush false.
     */
    public static int sendRequest(BizDataPacket biz, Handler handler) {
        return sendDefault(biz, handler);
    }

    /**
     * Overload where the caller chooses autoPush.
     */
    public static int sendRequest(BizDataPacket biz, Handler handler, boolean autoPush) {
        return sendDecorated(biz, handler, autoPush);
    }

    /** The 28525 quota query names the shareholder account it is for. */
    public static int sendRequestWithAccount(BizDataPacket biz, Handler handler, boolean autoPush, String stockAccount) {
        // stock_account is written before the fill step, which never touches that key, so the
        // given account is sent as passed.
        biz.insertString("stock_account", stockAccount);
        return sendDecorated(biz, handler, autoPush);
    }

    public static int send(BizDataPacket biz, Handler handler) {
        return sendDefault(biz, handler);
    }

    public static int submit(BizDataPacket biz, Handler handler) {
        return sendDefault(biz, handler);
    }

    public static int submitRequest(BizDataPacket biz, Handler handler) {
        return sendDefault(biz, handler);
    }

    public static int sendB(BizDataPacket biz, Handler handler) {
        return sendDefault(biz, handler);
    }

    public static int sendAf(BizDataPacket biz, Handler handler) {
        return sendDefault(biz, handler);
    }

    public static int sendDd(BizDataPacket biz, Handler handler) {
        return sendDefault(biz, handler);
    }

    public static int sendDm(BizDataPacket biz, Handler handler) {
        return sendDefault(biz, handler);
    }

    public static int sendRInt(BizDataPacket biz, Handler handler) {
        return sendDefault(biz, handler);
    }

    public static int sendEntrust(BizDataPacket biz, Handler handler) {
        return sendDefault(biz, handler);
    }

    public static int sendEntrustRequest(BizDataPacket biz, Handler handler) {
        return sendDefault(biz, handler);
    }

    public static int sendEntrustDebit(BizDataPacket biz, Handler handler) {
        return sendDefault(biz, handler);
    }

    public static int sendCancelRequest2(BizDataPacket biz, Handler handler) {
        return sendDefault(biz, handler);
    }

    public static int sendDebtQuery(BizDataPacket biz, Handler handler) {
        return sendDefault(biz, handler);
    }

    public static int sendDateRangeRequest(BizDataPacket biz, Handler handler) {
        return sendDefault(biz, handler);
    }

    public static int sendAgreementRequest(BizDataPacket biz, Handler handler) {
        return sendDefault(biz, handler);
    }

    public static int sendReserveAgreementRequest(BizDataPacket biz, Handler handler) {
        return sendDefault(biz, handler);
    }

    public static int sendActionInRequest(BizDataPacket biz, Handler handler) {
        return sendDefault(biz, handler);
    }

    public static int sendBondInfoQuery(BizDataPacket biz, Handler handler) {
        return sendDefault(biz, handler);
    }

    public static int sendComponentQuery(BizDataPacket biz, Handler handler) {
        return sendDefault(biz, handler);
    }

    public static int sendFundOpenAccount(BizDataPacket biz, Handler handler) {
        return sendDefault(biz, handler);
    }

    public static int sendLegacyFundTransfer(BizDataPacket biz, Handler handler) {
        return sendDefault(biz, handler);
    }

    public static int sendTransfer(BizDataPacket biz, Handler handler) {
        return sendDefault(biz, handler);
    }

    public static int queryAssureRatio(BizDataPacket biz, Handler handler) {
        return sendDefault(biz, handler);
    }

    public static int queryFundBalance(BizDataPacket biz, Handler handler) {
        return sendDefault(biz, handler);
    }

    public static int queryClientInfo(BizDataPacket biz, Handler handler) {
        return sendDefault(biz, handler);
    }

    /** Macs (info server) packets go the way the code-lookup packets go. */
    public static int sendMacsPacket(BizDataPacket biz, Handler handler) {
        return NetworkClient.sendBizPacket(biz, handler);
    }

    /**
     * Like the other three-argument aliases below, this is sendDecorated with the caller's flag.
     */
    public static int query(BizDataPacket biz, Handler handler, boolean autoPush) {
        return sendDecorated(biz, handler, autoPush);
    }

    public static int request(BizDataPacket biz, Handler handler, boolean autoPush) {
        return sendDecorated(biz, handler, autoPush);
    }

    public static int sendPacket(BizDataPacket biz, Handler handler, boolean autoPush) {
        return sendDecorated(biz, handler, autoPush);
    }

    public static int sendCallFlag(BizDataPacket biz, Handler handler, boolean autoPush) {
        return sendDecorated(biz, handler, autoPush);
    }

    public static int sendCallWithFlag(BizDataPacket biz, Handler handler, boolean autoPush) {
        return sendDecorated(biz, handler, autoPush);
    }

    public static int sendColumnQuery(BizDataPacket biz, Handler handler, boolean autoPush) {
        return sendDecorated(biz, handler, autoPush);
    }

    public static int sendTradeRequest(BizDataPacket biz, Handler handler, boolean autoPush) {
        return sendDecorated(biz, handler, autoPush);
    }

    public static int sendEFlag(BizDataPacket biz, Handler handler, boolean autoPush) {
        return sendDecorated(biz, handler, autoPush);
    }

    public static int sendRepurchaseQuery(BizDataPacket biz, Handler handler, boolean autoPush) {
        return sendDecorated(biz, handler, autoPush);
    }

    /**
     * Tagged send with the caller's flag.
     */
    public static int sendFull(BizDataPacket biz, Handler handler, boolean autoPush, String tag) {
        return sendDecoratedWithTag(biz, handler, autoPush, tag);
    }

    /**
     * Tagged send with autoPush false.
     */
    public static int sendWithSeat(BizDataPacket biz, Handler handler, String tag) {
        return sendDecoratedWithTag(biz, handler, false, tag);
    }

    // Money (405) and enable balance.

    public static int queryFundBalance(String moneyType, Handler handler) {
        // Integer.parseInt throws NumberFormatException for null, "" or non-numeric text, so "0"
        // works but "RMB" does not.
        return sendMoneyQuery(Integer.parseInt(moneyType), handler);
    }

    public static int queryAvailableFunds(String moneyType, Handler handler) {
        return sendMoneyQuery(Integer.parseInt(moneyType), handler);
    }

    public static int queryFunds(String moneyType, Handler handler) {
        return sendMoneyQuery(Integer.parseInt(moneyType), handler);
    }

    public static int queryMoney(int moneyType, Handler handler) {
        // Unlike sendMoney, this goes to the credit money query (112, 705).
        return sendCreditMoneyQuery(moneyType, handler);
    }

    public static int sendMoney(int moneyType, Handler handler) {
        return sendMoneyQuery(moneyType, handler);
    }

    public static int requestFundAsset(int moneyType, Handler handler) {
        return sendMoneyQuery(moneyType, handler);
    }

    public static void queryEnableBalance(String moneyType, Handler handler) {
        sendOptionEnableBalanceQuery(moneyType, handler);
    }

    /** Credit money (705) under the caller's sub-function key. */
    public static void queryFundInfo(int moneyType, Handler handler, String tag) {
        sendCreditMoneyQueryWithTag(moneyType, handler, tag);
    }

    public static void requestTodayMoneyDetail(Handler handler) {
        // Always asks for currency 0.
        sendMoneyDetailQuery(0, handler);
    }

    // Code lookups (ExchangeStockQuery; replies 217 / 105).

    public static int queryStockCode(Handler handler, int type, String code) {
        return sendCapitalQuery(handler, type, code);
    }

    public static int requestCodeQuery(Handler handler, int type, String code) {
        return sendCapitalQuery(handler, type, code);
    }

    public static int queryCodeInfo(Handler handler, int type, String code) {
        return sendCapitalQuery(handler, type, code);
    }

    public static int sendC4(Handler handler, int type, String code) {
        return sendCapitalQuery(handler, type, code);
    }

    /**
     * The long type is narrowed to int, so only the low 32 bits reach the lookup.
     */
    public static int sendMacs(Handler handler, long type, String code) {
        return sendCapitalQuery(handler, (int) type, code);
    }

    // Accounts, holders, client data.

    public static int requestShareholders(Handler handler, int type) {
        return sendByEntrustType(handler, type);
    }

    public static int queryAccountData(Handler handler, int type) {
        return sendByEntrustType(handler, type);
    }

    /** Bank accounts of the login (452); the reply fills the session's bank list. */
    public static void sendByTypeSwitch(int type, Handler handler) {
        sendDefault(new BankAccountQuery(), handler);
    }

    /** Shareholder accounts of an account type (stock / futures / credit holders). */
    public static void queryHolderAccounts(Handler handler, int accountType) {
        sendAccountListQuery(accountType, handler);
    }

    /**
     * Passes empty exchange type and account, so the shareholder query is not narrowed.
     */
    public static int queryHolderAccounts(Handler handler, ClientSession session) {
        return sendFundRequest(handler, session, "", "");
    }

    /**
     * fund_account and password come from the given session, so the fill step keeps them instead
     * of using the current session's.
     */
    public static int sendLogin2(Handler handler, ClientSession session) {
        StockHolderQuery query = new StockHolderQuery();   // the holders (407) of the session just logged in
        query.insertString("fund_account", session.getFundAccount());
        query.insertString("password", session.getPassword());
        return sendDefault(query, handler);
    }

    public static void queryClientInfo(Handler handler) {
        sendClientInfoQuery(handler);
    }

    public static void queryClientData(Handler handler) {
        sendClientInfoQuery(handler);
    }

    public static void queryInvestorData(Handler handler) {
        sendClientInfoQuery(handler);
    }

    public static void sendBf(Handler handler) {
        sendClientInfoQuery(handler);
    }

    public static int saveLoginRecord(String account, String content, boolean useDefaultSend) {
        // The account comes first here but second in sendOperationLog, so the arguments are
        // swapped on the way through.
        return sendOperationLog(content, account, useDefaultSend);
    }

    public static int sendReserve(String message, Handler handler, int sigType) {
        return sendReserveMessage(message, handler, sigType);
    }

    // Positions (403).

    public static int queryHold(Handler handler, String code, boolean credit) {
        return sendPositionQuery(handler, code, credit);
    }

    public static int queryHolding(Handler handler, String code, boolean credit) {
        return sendPositionQuery(handler, code, credit);
    }

    public static int queryFundAsset(Handler handler, String code, boolean credit) {
        return sendPositionQuery(handler, code, credit);
    }

    public static int queryAccountData(Handler handler, String code, boolean credit) {
        return sendPositionQuery(handler, code, credit);
    }

    public static int sendRefreshQuery(Handler handler, String code, boolean credit) {
        return sendPositionQuery(handler, code, credit);
    }

    public static int queryMarginHolding(Handler handler, String exchangeType, String stockAccount, String stockCode, boolean autoPush) {
        return sendMarginPositionQueryFlag(handler, exchangeType, stockAccount, stockCode, autoPush);
    }

    public static int queryPledgeHolding(Handler handler, String stockCode, String stockAccount, ClientSession session, boolean autoPush) {
        // Forwards to the session-built position query, which sends without fillCommonFields.
        return sendPositionQueryWithSession(handler, stockCode, stockAccount, session, autoPush);
    }

    /** Enable amount for a stock (buy side, limit price). */
    public static int requestListQuery(Handler handler, String code, boolean credit) {
        return sendPositionQuery(handler, code, credit);
    }

    public static int requestEnableAmount(Handler handler, String code, boolean credit) {
        // Passes null account and exchange type, so those fields are left out of the query.
        return sendStockQuery(handler, code, null, credit, null);
    }

    /** Enable amount of a business (entrust_prop) on one shareholder account, e.g. bond to stock "7". */
    public static int queryBusinessEnableAmount(String code, String exchangeType, String stockAccount, String entrustProp, Handler handler) {
        // Function 301 with a fixed price of "1" and side "1". The business prop selects what the
        // enable amount is for.
        BizDataPacket biz = new BizDataPacket(103, 301);
        biz.insertString("stock_code", code);
        biz.insertString("exchange_type", exchangeType);
        biz.insertString("stock_account", stockAccount);
        biz.insertString("entrust_prop", entrustProp);
        biz.insertString("entrust_price", "1");
        biz.insertString("entrust_bs", "1");
        return sendDefault(biz, handler);
    }

    // Today's orders and deals.

    public static int queryTodayEntrusts(Handler handler) {
        // Function 401 with no fields. autoPush true.
        return sendDecorated(new TradeQuery(103, 401), handler, true);
    }

    public static void sendM3(Handler handler) {
        sendDealQuery(handler);
    }

    // Credit (112).

    public static void queryCompactDebts(Handler handler) {
        sendCompactQuery(handler);
    }

    public static void queryCreditCompacts(Handler handler) {
        sendCreditAssetQuery(handler);
    }

    // Quoted repurchase extension / reservation lists (7727).

    public static int queryZhanQiList(Handler handler) {
        // Function 7727 with no fields. sendReservationQuery sends the identical packet.
        return sendDecorated(new TradeQuery(103, 7727), handler, true);
    }

    public static int sendReservationQuery(Handler handler) {
        return sendDecorated(new TradeQuery(103, 7727), handler, true);
    }

    // Bank and multi-bank.

    public static void sendSwitchEntrust(String bankNo, String bankPassword, String fundPassword, String occurBalance, int type,
            Handler handler, int passwordMode, String transferDirection, String fundAccount) {
        sendBankTransfer(bankNo, bankPassword, fundPassword, occurBalance, type, handler, passwordMode, transferDirection, fundAccount);
    }

    public static void sendSwitchB(String passwordType, String oldPassword, String newPassword, int type, String accountType, Handler handler) {
        sendChangePassword(passwordType, oldPassword, newPassword, type, accountType, handler);
    }

    /** Multi-bank account list (9602). */
    public static int sendWithListener(Handler handler) {
        // The same 9602 packet as sendSubSystemQuery, but typed for a plain Handler and returning
        // the id.
        return sendDecorated(new TradeQuery(AccountUtils.getSubSystemNo(), 9602), handler, true);
    }

    public static int queryBankAccounts(Handler handler) {
        return sendWithListener(handler);
    }

    /** Multi-bank fund collection from a slave fund account to the main one (9603). */
    public static int sendL4(String fundAccount, String mainFundAccount, String balance, String moneyType, Handler handler) {
        // Function 9603 carries the source and destination fund accounts. transferBetweenBanks
        // uses the same function with bank keys instead.
        TradeQuery packet = new TradeQuery(AccountUtils.getSubSystemNo(), 9603);
        packet.insertString("fund_account_src", fundAccount);
        packet.insertString("fund_account_dest", mainFundAccount);
        packet.insertString("occur_balance", balance);
        packet.insertString("money_type", moneyType);
        return sendDefault(packet, handler);
    }

    /** Multi-bank transfer from one bank of the client to another (9603). */
    public static int transferBetweenBanks(String outBankNo, String inBankNo, String amount, String moneyType, Handler handler) {
        // Same 9603 function as sendL4, with out-bank and in-bank numbers in place of fund
        // accounts.
        TradeQuery packet = new TradeQuery(AccountUtils.getSubSystemNo(), 9603);
        packet.insertString("bank_no", outBankNo);
        packet.insertString("in_bank_no", inBankNo);
        packet.insertString("occur_balance", amount);
        packet.insertString("money_type", moneyType);
        return sendDefault(packet, handler);
    }

    // Fund (open-end / cash) helpers.

    public static void openFundAccount(String fundCode, String fundCompany, Handler handler) {
        sendFundSign(fundCode, fundCompany, handler);
    }

    public static void sendFundChargeContinue(String fundCode, String fundCompany, String chargeType, String signNotice, Handler handler) {
        sendFundChargeType(fundCode, fundCompany, chargeType, signNotice, handler);
    }

    public static void sendEtcContractRequest(String fundCode, String fundCompany, String status, Handler handler) {
        sendFundSignStatus(fundCode, fundCompany, status, handler);
    }

    public static void querySignedFunds(boolean autoPush, Handler handler) {
        sendQueryFlag(autoPush, handler);
    }

    public static void queryFundAccounts(Handler handler) {
        sendFundRecordQuery(handler);
    }

    public static void queryFundCompanies(Handler handler) {
        sendFundCompanyQuery(handler);
    }

    public static void queryOpenedFundCompanies(Handler handler) {
        sendFundCompanyQuery(handler);
    }

    public static void queryFundList(Handler handler) {
        sendFundInfoQuery(handler);
    }

    public static void requestFundList(Handler handler) {
        sendFundInfoQuery(handler);
    }

    public static int sendR(Handler handler) {
        // "" is not null, so the query carries an empty fund_code.
        return sendFundCodeQuery("", handler);
    }

    public static int sendRWithType(Handler handler, String fundCode) {
        return sendFundCodeQuery(fundCode, handler);
    }

    public static int sendWithFundCode(Handler handler, String fundCode) {
        return sendFundCodeQuery(fundCode, handler);
    }

    public static int queryWithdrawable(Handler handler, boolean autoPush) {
        // Function 28903 with query_direction "1". The caller picks autoPush.
        TradeQuery packet = new TradeQuery(103, 28903);
        packet.insertString("query_direction", "1");
        return sendDecorated(packet, handler, autoPush);
    }

    public static void withdrawFund(String fundCompany, String entrustNo, String allotNo, String allotDate, String fundCode, String amount, Handler handler) {
        sendAllotConfirm(fundCompany, entrustNo, allotNo, allotDate, fundCode, amount, handler);
    }

    public static void submitAgreementRecord(String text, Handler handler) {
        sendRiskRemind(text, handler);
    }

    public static void sendMap(Map<String, String> values, Handler handler) {
        sendEntrustWithParams(values, handler);
    }

    public static void sendBusinessRequest(Map<String, String> values, Handler handler) {
        sendEntrustWithParams(values, handler);
    }

    // OTC products (bank, trust, service, securities products).

    public static BizDataPacket openOtcRequest(String prodCode, Handler handler, boolean autoPush) {
        // All five open* methods return the packet they sent, from the product query they forward
        // to.
        return sendOtcProdListQuery(prodCode, handler, autoPush);
    }

    public static BizDataPacket openFundRequest(String prodCode, Handler handler, boolean autoPush) {
        return sendOtcProdListQuery(prodCode, handler, autoPush);
    }

    public static BizDataPacket openCodeRequest(String prodCode, Handler handler, boolean autoPush) {
        return sendFinancingProdQuery(prodCode, handler, autoPush);
    }

    public static BizDataPacket openCodeQuery(String prodCode, Handler handler, boolean autoPush) {
        return sendTrustProdQuery(prodCode, handler, autoPush);
    }

    public static BizDataPacket openEntrustRequest(String prodCode, Handler handler, boolean autoPush) {
        return sendWealthProdQuery(prodCode, handler, autoPush);
    }

    public static void queryAvailableShares(String prodCode, Handler handler) {
        sendFinancingHoldQuery(prodCode, handler);
    }

    public static void querySaleAmount(String prodCode, String prodtaNo, String prop, Handler handler) {
        sendOtcSell(prodCode, prodtaNo, prop, handler);
    }

    public static void sendOtcSaleQuery(String prodCode, String prodtaNo, String prop, Handler handler) {
        sendOtcSell(prodCode, prodtaNo, prop, handler);
    }

    /** Enable amount of an OTC buy at a price (buy type 1B0 / OB0 ...). */
    public static int sendOtcCode(String price, String prodCode, String prodtaNo, String prop, Handler handler) {
        // Function 10400 with code, TA number, product property and the price as text.
        TradeBusiness packet = new TradeBusiness(103, 10400);
        packet.insertString("prod_code", prodCode);
        packet.insertString("prodta_no", prodtaNo);
        packet.insertString("prod_prop", prop);
        packet.insertString("entrust_price", price);
        return sendDefault(packet, handler);
    }

    /** Purchase types of securities products (10412). */
    public static int queryPurchaseType(Handler handler) {
        // Function 10412 with an empty query_type. autoPush true.
        TradeBusiness packet = new TradeBusiness(103, 10412);
        packet.insertString("query_type", "");
        return sendDecorated(packet, handler, true);
    }

    /** Funds of a money type (405): the purchase page asks it as the subscribe page asks queryFundBalance. */
    public static int sendQueryByType(String type, Handler handler) {
        // Parses type as an integer before the 405 query, so it must be numeric.
        return queryFundBalance(type, handler);
    }

    public static void sendCancelRequest(String prodCode, String prodtaNo, String allotNo, Handler handler) {
        // Passes an empty entrust date. On the non-ifs path with date support, "" is sent as the
        // date.
        sendOtcCancel(prodCode, prodtaNo, allotNo, "", handler);
    }

    public static void requestWithdraw(String prodCode, String prodtaNo, String allotNo, Handler handler) {
        sendOtcCancel(prodCode, prodtaNo, allotNo, "", handler);
    }

    public static void sendServiceWithdraw(String prodCode, String allotNo, Handler handler) {
        // The TA number is sent empty.
        sendOtcCancel(prodCode, "", allotNo, "", handler);
    }

    public static void submitWithdraw(String prodCode, String prodtaNo, String allotNo, Handler handler) {
        // The TA number comes first in sendTrustCancel, so the first two arguments swap places.
        sendTrustCancel(prodtaNo, prodCode, allotNo, handler);
    }

    /** Cancels a dealing order by its allot and entrust numbers. */
    public static int sendL2(String prodCode, String allotNo, String entrustNo, Handler handler) {
        // Same function 10414 as the non-ifs branch of sendOtcProd, but it carries entrust_no and
        // no TA number.
        TradeBusiness packet = new TradeBusiness(103, 10414);
        packet.insertString("prod_code", prodCode);
        packet.insertString("allot_no", allotNo);
        packet.insertString("entrust_no", entrustNo);
        return sendDefault(packet, handler);
    }

    public static void sendServiceUnsubscribe(String prodCode, String originalAppNo, String prodtaNo, Handler handler) {
        // The original application number is sent as the allotment number, with an empty entrust
        // date.
        sendOtcProd(prodCode, prodtaNo, originalAppNo, "", handler);
    }

    /** OTC purchase (10412); the securities account goes along when the page has one. */
    public static void sendOtcPurchase(String prodCode, String prodtaNo, String balance, String secumAccount, Handler handler) {
        // The fully qualified name is needed because two SDK packages each have an
        // EntrustBalanceRequest.
        com.wellebex.armo.sdk.common.busi.trade3.EntrustBalanceRequest packet = new com.wellebex.armo.sdk.common.busi.trade3.EntrustBalanceRequest();
        packet.setProdCode(prodCode);
        packet.setProdtaNo(prodtaNo);
        packet.setEntrustBalance(balance);
        // The securities account is written only when non-null.
        if (secumAccount != null) {
            packet.setSecumAccount(secumAccount);
        }
        sendDefault(packet, handler);
    }

    /** Trust product subscription (8111). */
    public static void submitSubscription(String prodCode, String prodtaNo, String balance, Handler handler) {
        // The product-package EntrustBalanceRequest, with code, TA number and balance only.
        com.wellebex.armo.sdk.common.busi.trade.product.EntrustBalanceRequest packet = new com.wellebex.armo.sdk.common.busi.trade.product.EntrustBalanceRequest();
        packet.setProdCode(prodCode);
        packet.setProdtaNo(prodtaNo);
        packet.setEntrustBalance(balance);
        sendDefault(packet, handler);
    }

    /** Bank wealth product purchase (10312). */
    public static void sendPurchaseRequest(String prodCode, String prodtaNo, String balance, Handler handler) {
        // A TradeQuery sent through sendDefault, so autoPush is false despite the query type.
        TradeQuery packet = new TradeQuery(103, 10312);
        packet.insertString("prod_code", prodCode);
        packet.insertString("prodta_no", prodtaNo);
        packet.insertString("entrust_balance", balance);
        sendDefault(packet, handler);
    }

    /** Service product order for a period (10010). */
    public static void sendServiceEntrust(String prodCode, String prodtaNo, String beginDate, String endDate, String balance, Handler handler) {
        com.wellebex.armo.sdk.common.busi.trade.contract.BatchConsumeRequest packet = new com.wellebex.armo.sdk.common.busi.trade.contract.BatchConsumeRequest();
        // The balance is set as the consume balance, with a begin and end date for the period.
        packet.setProdCode(prodCode);
        packet.setProdtaNo(prodtaNo);
        packet.setBeginDate(beginDate);
        packet.setEndDate(endDate);
        packet.setConsumeBalance(balance);
        sendDefault(packet, handler);
    }

    /** Redeems the whole holding of one allotment. */
    public static int sendRedeemRequest(String prodCode, String prodtaNo, String allotNo, String amount, Handler handler) {
        // Function 10320 with the allotment number and the amount to redeem.
        TradeBusiness packet = new TradeBusiness(103, 10320);
        packet.insertString("prod_code", prodCode);
        packet.insertString("prodta_no", prodtaNo);
        packet.insertString("allot_no", allotNo);
        packet.insertString("entrust_amount", amount);
        return sendDefault(packet, handler);
    }

    public static void submitOpen(String prodtaNo, Handler handler) {
        sendTrustHolderRequest(prodtaNo, "", handler);
    }

    public static void sendOpenRequest(String prodtaNo, Handler handler) {
        sendProdHolderRequest(prodtaNo, "", handler);
    }

    /** TA account query (10450) for one TA and contract. */
    /** Opens the client's account at a product TA (10420, the reply OpenAccountHelper waits for). */
    public static int sendDa(String prodtaNo, String contractId, Handler handler) {
        // Function 10420 with the TA number and contract id.
        TradeBusiness packet = new TradeBusiness(103, 10420);
        packet.insertString("prodta_no", prodtaNo);
        packet.insertString("contract_id", contractId);
        return sendDefault(packet, handler);
    }

    // Electronic contracts (28385 query, 28384 sign).

    public static void queryElectronicContract(String type, String prodCode, String prodtaNo, Handler handler) {
        sendProductContractQuery(type, prodCode, prodtaNo, handler);
    }

    public static void sendOa(String riskLevel, String prodCode, String prodtaNo, Handler handler) {
        // Unlike sendProductContractQuery, no prod_type is set. A raw risk_level field is added
        // instead.
        ProductContractQuery packet = new ProductContractQuery();
        packet.setProdCode(prodCode);
        packet.setProdtaNo(prodtaNo);
        packet.insertString("risk_level", riskLevel);
        sendDefault(packet, handler);
    }

    public static int requestElectronicContract(String prodCode, String prodtaNo, String signType, Handler handler) {
        // Function 28384. The sign type goes under "econtract_flag".
        TradeBusiness packet = new TradeBusiness(103, 28384);
        packet.insertString("prod_code", prodCode);
        packet.insertString("prodta_no", prodtaNo);
        packet.insertString("econtract_flag", signType);
        return sendDefault(packet, handler);
    }

    public static int sendOb(String prodCode, String prodtaNo, String signType, Handler handler) {
        return requestElectronicContract(prodCode, prodtaNo, signType, handler);
    }

    public static int signEtcContract(String prodCode, String prodtaNo, String signType, Handler handler) {
        return requestElectronicContract(prodCode, prodtaNo, signType, handler);
    }

    // Options.

    public static int sendP(String entrustNo, Handler handler, String exchangeType, String optionAccount, String seatNo, String reportSeat) {
        // Always returns 0, because sendOptionCancel returns nothing.
        sendOptionCancel(entrustNo, handler, exchangeType, optionAccount, seatNo, reportSeat);
        return 0;
    }

    public static int sendFReturnInt(String optionCode, String entrustPrice, String entrustProp, String entrustOc, String coveredFlag,
            String entrustBs, String exchangeType, String optionAccount, String optionExchangeType, Handler handler) {
        // optionExchangeType is forwarded to sendOptionCoveredOrder with the rest.
        return sendOptionCoveredOrder(optionCode, entrustPrice, entrustProp, entrustOc, coveredFlag, entrustBs, exchangeType,
                optionAccount, optionExchangeType, handler);
    }

    /** Exercise info (9123). */
    public static int queryExerciseInfo(Handler handler) {
        // Function 9123 with no fields. autoPush true.
        return sendDecorated(new TradeQuery(103, 9123), handler, true);
    }

    /** Exercise order (9111): contract, amount, side/prop, open-close flag. */
    public static int submitOptionEntrust(String exchangeType, String optionAccount, String optionCode, String amount, String price,
            String entrustBs, String entrustOc, String coveredFlag, String entrustProp, String market, Handler handler) {
        // Every field is written raw from the arguments, including "market".
        TradeBusiness packet = new TradeBusiness(103, 9111);
        packet.insertString("exchange_type", exchangeType);
        packet.insertString("option_account", optionAccount);
        packet.insertString("option_code", optionCode);
        packet.insertString("entrust_amount", amount);
        packet.insertString("entrust_price", price);
        packet.insertString("entrust_bs", entrustBs);
        packet.insertString("entrust_prop", entrustProp);
        packet.insertString("covered_flag", coveredFlag);
        packet.insertString("entrust_oc", entrustOc);
        packet.insertString("market", market);
        return sendDefault(packet, handler);
    }

    /** Lockable / unlockable amount of the underlying for a covered lock (9130). */
    public static int queryCoveredEnableAmount(String fundAccount, String optionFundAccount, String stockCode, String lockDirection,
            String exchangeType, String stockAccount, String optionAccount, Handler handler) {
        // Function 9130. The option fund account goes under "fund_account_opt", next to the
        // ordinary fund account.
        TradeBusiness packet = new TradeBusiness(103, 9130);
        packet.insertString("fund_account", fundAccount);
        packet.insertString("fund_account_opt", optionFundAccount);
        packet.insertString("stock_code", stockCode);
        packet.insertString("locked_direction", lockDirection);
        packet.insertString("exchange_type", exchangeType);
        packet.insertString("stock_account", stockAccount);
        packet.insertString("option_account", optionAccount);
        return sendDefault(packet, handler);
    }

    // Quotes.

    public static void sendQuoteCombo(CodeInfo info, int[] fields, QuoteComboResponse<Realtime, TrendDataModel, Object> response) {
        requestRealtimeAndTrend(info, fields, response);
    }

    public static void sendRealtimeMerge(CodeInfo info, IQuoteResponse<Realtime> response) {
        requestRealtimeMerge(info, response);
    }

    public static void sendHkMultiLevel(CodeInfo info, IQuoteResponse<EntrustQueue> response) {
        requestHKMultiLevel(info, response);
    }

    public static int sendQuoteField4(CodeInfo info, int[] fields, IQuoteResponse<Realtime> response) {
        return requestQuoteField(info, fields, response);
    }

    public static int sendQuoteFields(List<? extends CodeInfo> list, int[] fields, IQuoteResponse<List<Realtime>> response) {
        return requestQuoteFields(list, fields, response);
    }

    public static int sendQuoteList(ArrayList<CodeInfo> list, byte[] fields, Handler handler, NetworkCallback callback) {
        return sendQuoteFieldRequest(list, fields, handler, callback);
    }

    /** Option contracts of an underlying code (or one option code). */
    public static void sendD(String stockCode, String optionCode, Handler handler) {
        sendOptionContractQuery(stockCode, optionCode, handler);
    }

    /** Option order (9111): contract, amount, price, side, open/close, covered flag, price type. */
    public static int sendG10(String exchangeType, String optionAccount, String optionCode, String amount, String price,
            String entrustBs, String entrustOc, String coveredFlag, String entrustProp, String optionCoveredFlag, Handler handler) {
        // Uses CoveredOrderQuery with the amount set, returning the id from sendDefault.
        CoveredOrderQuery request = new CoveredOrderQuery();   // the option order (9111; 9110 is its enable amount)
        request.setExchangeType(exchangeType);
        request.setOptionAccount(optionAccount);
        request.setOptionCode(optionCode);
        request.setEntrustPrice(price);
        request.setEntrustProp(entrustProp);
        request.setEntrustOc(entrustOc);
        // A null or empty coveredFlag falls back to optionCoveredFlag. For example, "" and "1"
        // give "1", while "0" and "1" give "0".
        request.setCoveredFlag(coveredFlag == null || coveredFlag.length() == 0 ? optionCoveredFlag : coveredFlag);
        request.setEntrustBs(entrustBs);
        request.setEntrustAmount(amount);
        return sendDefault(request, handler);
    }

    /** Locks ("1") or unlocks ("2") underlying shares for covered calls (9131). */
    public static int submitCoveredTransfer(String fundAccount, String optionFundAccount, String stockAccount, String stockCode,
            String exchangeType, String lockDirection, String amount, Handler handler) {
        // Function 9131. The lock direction goes under "locked_direction", and the amount under
        // "entrust_amount".
        TradeBusiness packet = new TradeBusiness(103, 9131);
        packet.insertString("fund_account", fundAccount);
        packet.insertString("fund_account_opt", optionFundAccount);
        packet.insertString("stock_account", stockAccount);
        packet.insertString("stock_code", stockCode);
        packet.insertString("exchange_type", exchangeType);
        packet.insertString("locked_direction", lockDirection);
        packet.insertString("entrust_amount", amount);
        return sendDefault(packet, handler);
    }

    /** Guarantee return: the amount of a code that may be taken back (credit enable query). */
    public static int queryReturnableAmount(Handler handler, String stockCode) {
        // Forwards to the margin enable query with autoPush false.
        return sendMarginEnableQuery(handler, stockCode);
    }

    public static void queryAccountHolding(Handler handler, String exchangeType, String stockAccount, String stockCode) {
        // Forwards to sendMarginPositionQuery, where each filter is optional.
        sendMarginPositionQuery(handler, exchangeType, stockAccount, stockCode);
    }

    public static int queryCodeHolding(Handler handler, String exchangeType, String stockCode) {
        // Forwards to the margin enable query with both exchange type and code optional.
        return sendMarginEnableQueryByExchange(handler, exchangeType, stockCode);
    }
}
