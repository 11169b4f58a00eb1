/*
 * Drives a bond order screen: it holds the selected code, market flag, matching shareholder
 * accounts and lot sizes, reads and writes the form through NationalDebtEntrustView, and turns
 * network and quote replies back into view updates. setStock must run before the other public
 * calls, because it sets the market flag, the account list and the quote subscription that later
 * steps read. A quote reply fills the price field and the five-price widget. loadData sends the
 * bond detail and fund balance requests, whose replies fill the date area and the available
 * amount. submit validates the form, may run an eligibility check, then builds an EntrustOrder for
 * the view to confirm; entrust, detail and balance replies all go through one shared
 * NetworkEventHandler.
 */
package com.wellebex.trade.general.bond.presenter;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.macs.MacsPacket;
import com.wellebex.armo.sdk.common.busi.request3.EntrustOrder;
import com.wellebex.armo.sdk.common.busi.request3.FundBalanceQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.constants.TradeConstants;
import com.wellebex.common.model.Stock;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.quote.widget.fiveprice.FivePriceData;
import com.wellebex.quote.widget.fiveprice.FivePriceInfoView;
import com.wellebex.trade.general.R;
import com.wellebex.trade.general.bond.view.NationalDebtEntrustView;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.winner.trade.biz.adequacy.ContinueEntruest;
import com.wellebex.winner.trade.biz.adequacy.MatchResult;
import com.wellebex.winner.trade.biz.adequacy.StockEligPrincipleProcessFactory;
import com.wellebex.winner.trade.biz.adequacy.StockEligPrincipleProcessSerevice;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.FivePriceConverter;
import com.wellebex.winner.trade.utils.InputValidator;
import com.wellebex.winner.trade.utils.NationalDebtDataHelper;
import com.wellebex.winner.trade.utils.TradeAccountUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 国债委托
 */
public class NationalDebtEntrustPresenter {
    // 委托属性
    private String shareholderAccount;
    // 市场类型
    private String marketType;
    // 交易品种
    private Stock stock;
    // 委托方向
    private String bizType;
    // 用过滤完的市场类型匹配股东账号，如果股东账号为3个，过滤完为1个，只能是1个.
    private ArrayList<String> accountList;
    // 显示数量的format
    private DecimalFormat integerFormat;
    // 显示价格的format
    private DecimalFormat priceFormat;
    // 数量换算单位，取自 treasury_bond_value_unit 配置
    private int defaultLotSize;
    /**
     * Units per lot for codes in the fund market; defaultLotSize covers every other code.
     * showTradeConfirm divides the typed amount by one of the two.
     */
    private int alternateLotSize;

    /**
     * The only channel for form reads and writes, and the source of the Context used for strings
     * and dialogs.
     */
    private NationalDebtEntrustView view;
    /**
     * May be null; the quote callback then skips the five-price update.
     */
    private FivePriceInfoView fivePriceView;
    /**
     * Started from submit; its goEntruest callback continues to showTradeConfirm, the same step
     * the direct path in submit reaches.
     */
    private StockEligPrincipleProcessSerevice eligProcessService;

    public NationalDebtEntrustPresenter(NationalDebtEntrustView view, FivePriceInfoView fivePriceInfoView) {
        this.view = view;
        this.fivePriceView = fivePriceInfoView;
        eligProcessService = StockEligPrincipleProcessFactory.create(view.getContext(), new ContinueEntruest() {
            @Override
            public void goEntruest() {
                showTradeConfirm();
            }

            // Cancelling the eligibility flow does nothing here, so the form stays as filled.
            @Override
            public void cancleElig() {

            }
        });
        // Formats and lot sizes must exist before setStock, which formats the price step with
        // priceFormat.
        loadConfig();
    }

    /**
     * Stock-market codes get flag "1" and all others "2"; the flag picks the price step, the
     * amount step, the quick-text labels and the accounts TradeAccountUtils returns. Subscribing
     * comes last so the quote reply sees the new stock.
     */
    public void setStock(Stock stock) {
        this.stock = stock;
        if (CommonUtils.isStockMarket(stock.getCodeType())) {
            marketType = "1";
        } else {
            marketType = "2";
        }
        view.setAmountQuickText(marketType);
        view.setPriceQuickText(priceFormat.format(getPriceStep()));
        // Only entry 0 is used later, both as the order's account and in the eligibility match.
        accountList = TradeAccountUtils.getMatchingValues(marketType);
        subscribeQuote();
    }

    private void loadConfig() {
        shareholderAccount = TradeConstants.flagFour.toString();
        // bizType and shareholderAccount become the order's EntrustBs and EntrustProp in
        // showTradeConfirm.
        bizType = "2";

        integerFormat = new DecimalFormat("#0");
        priceFormat = new DecimalFormat("#0.000");

        // Read as two ';'-separated key:number entries, the first giving defaultLotSize and the
        // second alternateLotSize; "a:10;b:1000" yields 10 and 1000. A missing ';' or ':' throws
        // on the array index and both fall back to 100, as with an empty setting.
        String value = ConfigManager2.getInstance().getPreferences().getString("treasury_bond_value_unit");
        if (!TextUtils.isEmpty(value)) {
            try {
                String[] array = value.split(";");
                defaultLotSize = ParseUtils.parseInt(array[0].split(":")[1], 100);
                alternateLotSize = ParseUtils.parseInt(array[1].split(":")[1], 100);
            } catch (Exception e) {
                defaultLotSize = 100;
                alternateLotSize = 100;
            }
        } else {
            defaultLotSize = 100;
            alternateLotSize = 100;
        }
    }

    /**
     * The reply lands in quoteCallback, which dereferences stock, so this runs only from setStock.
     */
    private void subscribeQuote() {
        TradeRequests.sendRealtimeMerge(stock, quoteCallback);
    }

    public void submit() {
        // The four checks stop at the first failure, so accountList is non-empty by the time entry
        // 0 is read. When the config check reports a value, confirmation waits for the eligibility
        // process; otherwise it is shown at once.
        if (validateInput()) {
            String selectedAccount = accountList.get(0);
            String code = view.getCode();
            if (!CommonUtils.isConfigValueEmptyB()) {
                MatchResult matchResult = new MatchResult(true, code, marketType, selectedAccount, "4");
                eligProcessService.setEnEligBusiKind("0224");
                eligProcessService.start(matchResult);
            } else {
                showTradeConfirm();
            }
        }
    }

    public void sendTradeRequest(BizDataPacket packet) {
        // Entrust replies return as function 302 to handleEntrustResult, or on error to
        // showEntrustResult(false, ...).
        TradeRequests.sendDefault(packet, networkCallback);
    }

    private void showTradeConfirm() {
        EntrustOrder order = new EntrustOrder();
        order.setExchangeType(marketType);
        order.setStockCode(view.getCode());
        // An amount ParseUtils cannot read yields -1 and stops here with a toast; a typed -1 is
        // rejected the same way.
        double amount = ParseUtils.parseDouble(view.getAmount(), -1);
        if (amount == -1) {
            ToastUtil.showShortToast(view.getContext().getString(R.string.hs_tg_commend_num_err));
            return;
        }

        if (stock != null) {
            // The typed amount is converted to lots: with defaultLotSize 100, an amount of 200000
            // is sent as "2000.0".
            double unit = CommonUtils.isFundMarket(stock.getCodeType()) ? alternateLotSize: defaultLotSize;
            order.setEntrustAmount(Double.toString(amount / unit));
            order.setEntrustPrice(view.getPrice());
            order.setEntrustBs(bizType);
            order.setEntrustProp(shareholderAccount);
            order.insertString("registe_sure_flag", "1");
            order.setStockAccount(accountList.get(0));
            // Only hands the order to the view for confirmation; nothing is sent from here.
            view.showAlterBeforeTradeSubmit(order);
        } else {
            ToastUtil.showShortToast(view.getContext().getString(R.string.hs_tg_guozhai_code_err));
        }
    }

    /**
     * 价格和数量的增减相关控制
     */
    public void onAdjustClick(int viewId) {
        if (viewId == R.id.price_add) {
            adjustPrice(true);
        } else if (viewId == R.id.price_sub) {
            adjustPrice(false);
        } else if (viewId == R.id.amount_add) {
            adjustAmount(true);
        } else if (viewId == R.id.amount_sub) {
            adjustAmount(false);
        }
    }

    /**
     * An unreadable price counts as 0 and results below 0 clamp to 0, so subtracting from an empty
     * field gives "0.000". In market "1", 3.100 plus a step becomes 3.105.
     */
    private void adjustPrice(boolean isAdd) {
        double step = getPriceStep();
        double price;
        try{
            price = Double.valueOf(view.getPrice());
        } catch (Exception e) {
            price = 0.0;
        }

        if (isAdd) {
            price += step;
        } else {
            price -= step;
        }

        if (price < 0) {
            price = 0.0;
        }

        view.setPrice(priceFormat.format(price), false);
    }

    /**
     * 价格加减的步长
     */
    private double getPriceStep() {
        // Other markets move by one unit of the last decimal the quote tool reports for the stock,
        // so 3 decimals give 0.1^3 = 0.001.
        if ("1".equals(marketType)) {
            return 0.005;
        } else {
            return Math.pow(0.1, QuoteManager.getTool().getDecimalPointSize(stock));
        }
    }

    /**
     * Moves the amount by one lot and never below 0, then rounds it down to a whole lot.
     */
    private void adjustAmount(boolean isAdd) {
        // With market "1" (step 100000), 250000 plus a step is 350000 and flooring to whole steps
        // gives 300000; subtracting from 50000 clamps to 0.
        double step = getAmountStep();
        double amount;
        try {
            amount = Double.valueOf(view.getAmount());
        } catch (Exception e) {
            amount = 0;
        }

        if (isAdd) {
            amount += step;
        } else {
            amount -= step;
        }

        if (amount < 0) {
            amount = 0;
        }

        amount = Math.floor(amount / getAmountStep()) * getAmountStep();
        String amountStr = integerFormat.format(amount);
        view.setAmount(amountStr);
    }

    /**
     * 数量加减的步长
     */
    private int getAmountStep() {
        // The same multiples that checkAmount enforces and roundToLot truncates to.
        if ("1".equals(marketType)) {
            return 100000;
        } else {
            return 1000;
        }
    }

    /**
     * 五档行情接口返回
     */
    private IQuoteResponse<Realtime> quoteCallback = new IQuoteResponse<Realtime>() {
        @Override
        public void onResponse(QuoteResult<Realtime> result) {
            // A non-zero error number leaves the price and the five-price display unchanged.
            if (result.getErrorNo() != 0) {
                return;
            }
            Realtime realtime = result.getData();
            // The previous close is stored first, so the last fallback passed below reads the
            // fresh value.
            stock.setPrevClosePrice(realtime.getPrevClosePrice());
            updatePriceFromQuote(
                    AccountUtils.formatPrice(stock, realtime.getQueue().getBuyPrice1()),
                    AccountUtils.formatPrice(stock, realtime.getQueue().getSellPrice1()),
                    AccountUtils.formatPrice(stock, realtime.getNewPrice()),
                    AccountUtils.formatPrice(stock, realtime.getOpenPrice()),
                    AccountUtils.formatPrice(stock, stock.getPrevClosePrice()));
            // The widget is updated unless the code is a special market with multi-level quotes
            // enabled; a missing widget also skips it.
            boolean isSupportHkMulti = ConfigManager2.getInstance().getPreferences().getBoolean("is_support_hk_multi_level");
            //特殊市场且支持港股多档行情时不在此更新五档
            if (!CommonUtils.isSpecialMarket(stock.getCodeType()) || !isSupportHkMulti) {
                if (fivePriceView == null) { // 未配置五档行情组件时不更新
                    return;
                }
                //设置数据model
                FivePriceData data = FivePriceConverter.fromPushData(realtime);
                fivePriceView.setDataModel(stock, data);
            }

        }
    };

    /**
     * 处理交易返回结果
     */
    private NetworkEventHandler networkCallback = new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            // Replies are told apart only by function id, and ids not listed are ignored.
            INetworkEvent event = (INetworkEvent) msg.obj;
            if (event.getFunctionId() == 302) { // 处理下发委托单
                handleEntrustResult(event);
            } else if (event.getFunctionId() == 308) { // 查询国债详情
                // 308 is the id of the packet built in requestBondDetail.
                handleBondDetail(event);
            } else if (405 == event.getFunctionId()) { // 处理可买资金
                handleEnableAmount(event);
            }
        }

        @Override
        public void error(INetworkEvent event) {
            // Only entrust failures are shown in the view; others go to the base handler.
            if (event.getFunctionId() == 302) { // 处理下发委托单
                view.showEntrustResult(false, event.getErrorInfo());
            } else {
                super.error(event);
            }
        }

        @Override
        public void errorResult() {
        }
    };

    /**
     * 处理委托单下发结果
     */
    private void handleEntrustResult(INetworkEvent event) {
        view.dismissProgressDialog();
        String title, message = "";
        boolean isSuccess;
        EntrustOrder order = new EntrustOrder(event.getMessageBody());
        // A blank or "0" error number counts as success, and the entrust number, when present, is
        // appended to the message.
        if (CommonUtils.isBlank(order.getErrorNo()) || "0".equals(order.getErrorNo())) {
            isSuccess = true;
            if (!CommonUtils.isBlank(order.getEntrustNo())) {
                message = " " + view.getContext().getString(R.string.hs_tg_commend_num) + order.getEntrustNo();
            }
            // The form is reset before the result is shown, with isSuccess always true on this
            // branch.
            view.reset(isSuccess);
            view.showEntrustResult(isSuccess, message);

        } else { // 处理含错误号的返回
            isSuccess = false;
            // Error-number failures only toast; unlike the network error path they do not call
            // showEntrustResult.
            if (!CommonUtils.isBlank(order.getErrorInfo())) {
                title = view.getContext().getString(R.string.hs_tg_commend_fail) + ". ";
                String errorInfo = order.getErrorInfo();
                message = errorInfo == null ? "" : errorInfo;
                ToastUtil.showShortToast(title + message);
            } else {
                title = view.getContext().getString(R.string.hs_tg_commend_fail) + "！";
                ToastUtil.showShortToast(view.getContext().getString(R.string.hs_tg_commend_fail)
                        + ". " + title);
            }
        }
    }

    /**
     * 检查输入是否有效
     */
    public boolean validateInput() {
        // Each check shows its own dialog, so at most one message appears per attempt.
        return checkAccount() && checkCode() && checkPrice() && checkAmount();
    }

    /**
     * 验证所选账号是否可用
     */
    private boolean checkAccount() {
        // Empty or null when setStock found no account for the market flag or has not run yet.
        if (accountList != null && accountList.size() > 0) {
            return true;
        } else {
            DialogHelper.showTipDialog(view.getContext(), view.getContext().getString(R.string.hs_tg_gudong_account_not_null));
            return false;
        }
    }

    /**
     * 验证代码是否已填写
     */
    private boolean checkCode() {
        if (TextUtils.isEmpty(view.getCode())) {
            DialogHelper.showTipDialog(view.getContext(), ConfigManager2.getInstance().getContext().getString(R.string.codeisnull));
            return false;
        }

        return true;
    }

    /**
     * 验证所编辑的价格是否有效
     */
    private boolean checkPrice() {
        // InputValidator returns a string resource id, with 0 meaning valid; the id is resolved
        // through ConfigManager2's context.
        int errorMsg = InputValidator.validatePrice(view.getPrice());
        if (errorMsg != 0) {
            DialogHelper.showTipDialog(view.getContext(), ConfigManager2.getInstance().getContext().getString(errorMsg));
            return false;
        }
        return true;
    }

    /**
     * 验证所编辑的数量是否有效
     */
    private boolean checkAmount() {
        String amountStr = view.getAmount();
        double amount = CommonUtils.parseDoubleSafe(amountStr);

        int errorMsg = InputValidator.validateAmount(amountStr);
        if (errorMsg != 0) {
            DialogHelper.showTipDialog(view.getContext(), ConfigManager2.getInstance().getContext().getString(errorMsg));
            return false;
        }

        int limit;
        String messageTip;
        // Example: in market "1", 150000 leaves a remainder of 50000 and is rejected, while 200000
        // passes.
        if (marketType.equals("1")) {
            limit = 100000;
            messageTip = view.getContext().getString(R.string.hs_tg_trade_lu_tip);
        } else {
            limit = 1000;
            messageTip = view.getContext().getString(R.string.hs_tg_trade_shen_tip);
        }

        // 提交时验证数量是否为整倍数
        if (amount % limit > 0) {
            view.showMistakeDialog(messageTip);
            return false;
        }

        return true;
    }

    /**
     * 获取国债代码对应的详细信息
     */
    public ArrayList<ListDialogItem> getDetailItems() {
        // Needs setStock and an entry in NationalDebtDataHelper for the code, since the lookup
        // result is dereferenced directly. The variety row is dropped when the name is blank; the
        // price field is shown as an annualised rate with '%', and the amount as funds used.
        ArrayList<ListDialogItem> list = new ArrayList<>();

        String name = NationalDebtDataHelper.getInstance().findDebtByCode(stock.getCode()).getDaysName();
        if (!CommonUtils.isBlank(name)) {
            list.add(new ListDialogItem("交易品种", name + "(" + stock.getCode() + ")"));
        }
        String price = view.getPrice();

        list.add(new ListDialogItem("年化收益", price + "%"));
        list.add(new ListDialogItem("操作资金", view.getAmount()));
        return list;
    }

    /**
     * 获取行情后更新价格
     */
    private void updatePriceFromQuote(String buyPrice, String salePrice, String
            newPrice, String openPrice, String prevClosePrice) {
        // A candidate must be non-blank and above 0.00001, so zero or unparsable prices (parsed to
        // 0) count as missing. Preference runs bid 1, latest, open, previous close; if none
        // qualifies, the price field keeps its value.
        float buyPrice1 = (float) ParseUtils.parseDouble(buyPrice, 0);
        float newPrice1 = (float) ParseUtils.parseDouble(newPrice, 0);
        float openPrice1 = (float) ParseUtils.parseDouble(openPrice, 0);
        float prevClosePrice1 = (float) ParseUtils.parseDouble(prevClosePrice, 0);

        if (!CommonUtils.isBlank(buyPrice) && buyPrice1 > 0.00001) {
            view.setPrice(buyPrice, true);
        } else if (!CommonUtils.isBlank(newPrice) && newPrice1 > 0.00001) {
            view.setPrice(newPrice, true);
        } else if (!CommonUtils.isBlank(openPrice) && openPrice1 > 0.00001) {
            view.setPrice(openPrice, true);
        } else if (!CommonUtils.isBlank(prevClosePrice) && prevClosePrice1 > 0.00001) {
            view.setPrice(prevClosePrice, true);
        }

    }

    /**
     * 处理可买资金
     */
    private void handleEnableAmount(INetworkEvent event) {
        // Takes the first row whose money type is "0"; rows that throw while being read are
        // skipped, and without a match the available amount is not updated.
        FundBalanceQuery ans = new FundBalanceQuery(event.getMessageBody());
        ans.beforeFirst();

        while (ans.moveNext()) {
            try {
                if (!ans.getMoneyType().equals("0"))
                    continue;
                String eb = ans.getEnableBalance();
                eb = roundToLot(eb);
                view.setEnableAmount(eb);
                break;
            } catch (Exception localException) {
            }
        }
    }

    /**
     * Truncates to a whole multiple of the market's amount step: in market "2", "256789.5" becomes
     * 256.7895, then 256, then "256000". Empty input returns "0.00"; non-numeric input throws,
     * which the loop in handleEnableAmount catches.
     */
    private String roundToLot(String amount) {
        if (amount.equals("")) {
            return "0.00";
        }
        double a = Double.parseDouble(amount);
        double b;
        if (marketType.equals("1")) {
            b = 100000;
        } else {
            b = 1000;
        }
        double temp = a / b;
        long res = (long) temp;
        res = res * (long) b;
        return String.valueOf(res);
    }

    /**
     * Two independent requests whose replies may arrive in either order.
     */
    public void loadData() {
        // 信息框内容请求
        requestBondDetail();
        // 账号余额
        queryAccounts();
    }

    public void reloadAccounts() {
        queryAccounts();
    }

    /**
     * 请求国债详情
     */
    private void requestBondDetail() {
        MacsPacket bizPacket = new MacsPacket(308);
        // The market type comes from the view, not from marketType.
        bizPacket.insertString("marketType", Integer.toString(view.getStockType()));
        bizPacket.insertString("baseDate", "");
        view.getDaysName();
        // The day count comes from NationalDebtDataHelper by code; any exception sends an empty
        // value instead of dropping the request.
        try {
            bizPacket.insertString("addDayNumber", NationalDebtDataHelper.getInstance().getDebtDayByCode(stock.getCode()));
        } catch (Exception e) {
            bizPacket.insertString("addDayNumber", "");
            LogUtils2.logException("HSEXCEPTION", e.getMessage());
        }
        NetworkClient.sendBizPacket(bizPacket, networkCallback);
    }

    /**
     * 账号余额查询
     */
    private void queryAccounts() {
        // Without matching accounts no balance query is sent, only a warning toast.
        if (accountList == null || accountList.size() == 0) {
            ToastUtil.showShortToast("市场类型或股东账号获取不到，交易可能不会成功！");
            return;
        }
        FundBalanceQuery query = new FundBalanceQuery();
        query.setSubSystemNo(103);
        TradeRequests.sendDefault(query, networkCallback);
    }

    /**
     * 处理国债详情返回
     */
    private void handleBondDetail(INetworkEvent event) {
        MacsPacket ans = new MacsPacket(event.getMessageBody());
        // Only the first row of the reply is read.
        ans.setIndex(0);
        String baseDate = ans.getString("baseDate");//证券交易日期
        String expireClearDate = ans.getString("daoqiQingsuanDate");//到期清算日
        String expireCapitalDate = ans.getString("daoqiZijinJiaoshouDate");//到期资金交收日
        String firstCapitalDate = ans.getString("shouciZijinJiaoshouDate");//首次资金交收日
        String shijiZhankuanDateNumber = ans.getString("shijiZhankuanDateNumber");//实际占款期天数
        // This converted expiry capital date is the one parsed below; an empty result leaves
        // tempdate null.
        String dateTemp = formatDate("yyyyDDmm", "yyyy-DD-mm", expireCapitalDate);//到期资金交收日
        SimpleDateFormat simpDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date tempdate = null;
        // A parse failure shows the hint and returns before any date reaches the view.
        try {
            if (!dateTemp.isEmpty()) {
                tempdate = simpDate.parse(dateTemp);
            }
        } catch (ParseException e) {
            LogUtils2.logException("HSEXCEPTION", e.getMessage());
            view.setHintVisibility(View.VISIBLE);
            return;
        }

        boolean isValid = true;
        //任一日期或天数为空或为"-"时视为无效
        if (CommonUtils.isBlank(expireClearDate) || expireClearDate.equals("-") ||
                CommonUtils.isBlank(expireCapitalDate) || expireCapitalDate.equals("-") ||
                CommonUtils.isBlank(firstCapitalDate) || firstCapitalDate.equals("-") ||
                CommonUtils.isBlank(shijiZhankuanDateNumber) || shijiZhankuanDateNumber.equals("-")) {
            isValid = false;
        }
        // The three dates are shown even for an incomplete record; only the bottom row depends on
        // isValid.
        view.setThreeDate(formatDate("yyyyDDmm", "yyyy/DD/mm", baseDate),
                formatDate("yyyyDDmm", "yyyy/DD/mm", expireClearDate),
                formatDate("yyyyDDmm", "yyyy/DD/mm", expireCapitalDate));
        if (!isValid) {
            view.setHintVisibility(View.VISIBLE);
            return;
        }
        // The range ends the day before the expiry capital date, rebuilt as a zero-padded
        // year-month-day string: 2015-03-01 minus a day gives 20150228.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(tempdate);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        String months = buildRangeText(firstCapitalDate, String.valueOf(calendar.get(Calendar.YEAR))
                + (calendar.get(Calendar.MONTH) + 1 > 9 ? String.valueOf(calendar.get(Calendar.MONTH) + 1) : ("0" + (calendar.get(Calendar.MONTH) + 1)))
                + (calendar.get(Calendar.DAY_OF_MONTH) > 9 ? String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)) : ("0" + String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)))), baseDate);
        String buyBackDays = buildDateText(expireCapitalDate, baseDate);
        view.setBottomData(shijiZhankuanDateNumber, months, buyBackDays);
    }

    /**
     * 把形如：20150114的日期格式改变成2015/01/14形式的。
     */
    private String formatDate(String oldPattern, String newPattern, String date) {
        if (date == null) return "";
        Date date2 = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(oldPattern);
            date2 = sdf.parse(date);
            sdf = new SimpleDateFormat(newPattern);
            return sdf.format(date2);
        } catch (ParseException e) {
            LogUtils2.logException("HSEXCEPTION", e.getMessage());
        }
        return "";
    }

    /**
     * Strips leading zeros from month and day and marks dates outside the base year with 明年. A
     * start year that differs from the base year prefixes both ends. Example: base 20151230, start
     * 20151231, end 20160106 gives 12月31日～明年1月6日.
     */
    private String buildRangeText(String firstCapitalDate, String buyBackCurrow, String baseDate) {
        String base = formatDate("yyyyDDmm", "yyyy/DD/mm", baseDate);
        String start = formatDate("yyyyDDmm", "yyyy/DD/mm", firstCapitalDate);
        String end = formatDate("yyyyDDmm", "yyyy/DD/mm", buyBackCurrow);

        if (!start.equals("") && !end.equals("")) {
            String[] tmp = base.split("/");
            String[] tmp2 = start.split("/");
            String[] tmp3 = end.split("/");

            if ("0".equals("" + tmp2[1].charAt(0))) {
                tmp2[1] = "" + (tmp2[1].charAt(1));
            }
            if ("0".equals("" + tmp2[2].charAt(0))) {
                tmp2[2] = "" + (tmp2[2].charAt(1));
            }
            if ("0".equals("" + tmp3[1].charAt(0))) {
                tmp3[1] = "" + (tmp3[1].charAt(1));
            }
            if ("0".equals("" + tmp3[2].charAt(0))) {
                tmp3[2] = "" + (tmp3[2].charAt(1));
            }

            if (!tmp2[0].equals(tmp[0])) {
                return "明年" + tmp2[1] + "月" + tmp2[2] + "日～明年" + tmp3[1] + "月" + tmp3[2] + "日";
            } else { // 当年范围
                if (!tmp3[0].equals(tmp[0])) { // 结束日跨年
                    return tmp2[1] + "月" + tmp2[2] + "日～明年" + tmp3[1] + "月" + tmp3[2] + "日";
                } else { // 均在当年
                    return tmp2[1] + "月" + tmp2[2] + "日～" + tmp3[1] + "月" + tmp3[2] + "日";
                }
            }
        }
        return "--";
    }

    /**
     * Uses the same zero stripping and year test for one date: 20160106 against base 20151230
     * gives 明年1月6日, and null or unformattable input gives "--".
     */
    private String buildDateText(String buyBackCurrow, String baseDate) {
        if (buyBackCurrow == null) {
            return "--";
        }
        String base = formatDate("yyyyDDmm", "yyyy/DD/mm", baseDate);
        String temp = formatDate("yyyyDDmm", "yyyy/DD/mm", buyBackCurrow);

        if (!temp.equals("")) {
            String[] tmp = temp.split("/");
            String[] tmp2 = base.split("/");

            if ("0".equals("" + tmp[1].charAt(0))) {
                tmp[1] = "" + (tmp[1].charAt(1));
            }
            if ("0".equals("" + tmp[2].charAt(0))) {
                tmp[2] = "" + (tmp[2].charAt(1));
            }

            if (!tmp[0].equals(tmp2[0])) {
                return "明年" + tmp[1] + "月" + tmp[2] + "日";
            } else { // 当年范围
                return tmp[1] + "月" + tmp[2] + "日";
            }
        }
        return "--";
    }
}
