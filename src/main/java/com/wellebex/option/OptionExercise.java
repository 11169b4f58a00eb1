/*
 * Drives the option exercise screen: onCreateEntrustMain supplies an OptionExerciseView, and
 * onEntrustViewAction turns its actions into TradeRequests calls. VIEW_INIT installs the contract
 * spinner listener and queries exercise info, and handleEvent caches any 9123 reply as
 * optionPacket. A 217 reply is matched against that cache to fill the contract spinner, so
 * contracts only appear if the 9123 reply came first. Choosing a contract requests the available
 * covered amount, which handleEvent shows from a 9110 reply. onSubmit sends the exercise order,
 * and a 9111 reply shows the entrust number and re-queries funds.
 */
package com.wellebex.option;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.macs.ExchangeStockQuery;
import com.wellebex.armo.sdk.common.busi.option.CoveredOrderQuery;
import com.wellebex.armo.sdk.common.busi.option.CoveredOrderRequest;
import com.wellebex.armo.sdk.common.busi.option.EnableBalanceRequest;
import com.wellebex.armo.sdk.common.busi.option.ExerciseInfoQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.ITradeEntrust;
import com.wellebex.winner.trade.inter.ITradeEntrustEx;
import com.wellebex.winner.trade.model.Action;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.tradepage.EntrustBusiness;
import com.wellebex.winner.trade.tradepage.WinnerTradeEntrustPage;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 期权行权交易类
 *
 */
public class OptionExercise extends EntrustBusiness implements ITradeEntrust, ITradeEntrustEx {
    public OptionExercise(WinnerTradeEntrustPage tradePage) {
        super(tradePage);
    }


    // 查询可行权合约、标的信息
    private ExerciseInfoQuery optionPacket;

    // 合约选择框响应
    private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {


        // Clears the amount first, so a figure typed for the previous contract is never kept for
        // the new one.
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            getEntrustPage().setValue(Label.amount, "");
            // Guards against a null adapter, which is set when no contract matched, and against a
            // position beyond the adapter's count.
            if (null != getEntrustPage().getSpinner(Label.contract).getAdapter()
                    && i < getEntrustPage().getSpinner(Label.contract)
                    .getAdapter().getCount()) {

                Map<String, String> map = (Map<String, String>) getEntrustPage().getSpinner(
                        Label.contract).getItemAtPosition(i);
                if (null != map) {
                    getEntrustPage().setValue(Label.name, map.get("option_name"));
                    // 发送请求查询可用备兑额度
                    String exchangeType = map.get("exchange_type");
                    // The holder account is the session's first one (index 0) for the row's
                    // exchange type, and market is the holder value for that pair; onSubmit
                    // derives both the same way.
                    String exchangeCode = ConfigManager2.getInstance().getSessionManager()
                            .getCurrentSession().getHolderAccount(exchangeType, 0);

                    String market = ConfigManager2.getInstance().getSessionManager()
                            .getCurrentSession().getHolderValue(exchangeType, exchangeCode);
                    // option_code holds the contract code, a dash and a side label (see
                    // handleEvent), so the first part of the split is the bare code; for example
                    // 10001234-权利方 gives 10001234.
                    TradeRequests.sendFReturnInt(map.get("option_code").split("-")[0], "0",
                            "OTE", "X", "0", "1", exchangeType, exchangeCode, market,
                            getHandler());

                }
            }
        }

        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    @Override
    public TradeEntrustMainView onCreateEntrustMain() {
        return new OptionExerciseView(this.getContext());
    }

    @Override
    public ArrayList<ListDialogItem> getEntrustConfirmMsg() {
        return this.getEntrustPage()
                .getEntrustConfirmMsg(new Label[]{Label.code, Label.contract,
                        Label.name, Label.amount});
    }


    @Override
    public void onSubmit() {
        Map<String, String> map = (Map<String, String>) getEntrustPage().getSpinner(Label.contract).getSelectedItem();
        String exchangeType = map.get("exchange_type");

        String exchangeCode = ConfigManager2.getInstance().getSessionManager()
                .getCurrentSession().getHolderAccount(exchangeType, 0);

        // 期权合约代码
        String shareHolder = map.get("option_code");
        // 委托数量
        String amount = getEntrustPage().getValue(Label.amount);

        String market = ConfigManager2.getInstance().getSessionManager()
                .getCurrentSession().getHolderValue(exchangeType, exchangeCode);
        // When the counter_type preference is "2" the counter argument is sent empty; otherwise it
        // is "0".
        String counter = "2".equals(ConfigManager2.getInstance().getPreferences()
                .getString("counter_type")) ? "" : "0";

        // 委托提交交易
        TradeRequests.submitOptionEntrust(exchangeType, exchangeCode,
                shareHolder.split("-")[0], amount, "0", "2",
                "X", counter, "OTE", market, getHandler());
    }


    /**
     * UI控件事件发送
     */
    public void onEntrustViewAction(Action action) {
        // VIEW_INIT must run before contracts can be listed: it installs the spinner listener and
        // starts the exercise-info query that the 217 branch depends on.
        if (action == Action.VIEW_INIT) {
            getEntrustPage().getSpinner(Label.contract).setOnItemSelectedListener(
                    this.itemSelectedListener);
            TradeRequests.queryExerciseInfo(getHandler());
        } else if (action == Action.QUERY_AVAILABLE_FUNDS) {
            // Also fired after each 9111 reply, so available funds are refreshed after an order.
            TradeRequests.queryEnableBalance("0", getHandler());
        } else if (action == Action.QUERY_CODE) {
            // 股票代码
            String stockCode = getEntrustPage().getView(Label.code).getText()
                    .toString();
            // 查询标的代码信息
            TradeRequests.sendCapitalQuery(getHandler(), 4, stockCode);
        }
    }

    @Override
    public void handleEvent(INetworkEvent event) {
        SimpleAdapter adapter = null;
        // The code-query reply is matched against the cached exercise info. Each row with the same
        // stock code and an exercise date in the current month becomes one spinner entry.
        if (217 == event.getFunctionId()) {
            // 股票代码
            String stockCode = new ExchangeStockQuery(event.getMessageBody())
                    .getStockCode();
            List<Map<String, String>> list = null;
            // With no cached exercise info, list stays null, so the spinner gets a null adapter
            // and is disabled.
            if (null != optionPacket) {
                optionPacket.beforeFirst();
                while (optionPacket.moveNext()) {
                    if (optionPacket.getStockCode().equals(stockCode) && isThisMonth(optionPacket.getExerciseDate())) {
                        if (null == list) {
                            list = new ArrayList<Map<String, String>>();
                        }
                        // toString returns option_code, so getSelectedItem().toString() in
                        // OptionExerciseView's validation yields the contract text with its side
                        // label.
                        Map<String, String> map = new HashMap<String, String>(2){
                            public String toString(){
                                return get("option_code");
                            }
                        };
                        String opthold_type = optionPacket.getOpthold_type();
                        // Holder types "0" and "1" get their own labels; any other value is
                        // labelled as the covered side.
                        String RTValues = opthold_type.equals("0") ? "权利方" : opthold_type.equals("1") ? "义务方" : "备兑方";
                        map.put("option_code", optionPacket.getOptionCode() + "-" + RTValues);
                        map.put("option_name", optionPacket.getOptionName());
                        map.put("exchange_type", optionPacket.getExchangeType());
                        list.add(map);
                    }
                }
            }

            if (list == null) {
                adapter = null;
            } else {
                // 构造spinner列表的adapter
                adapter = new SimpleAdapter(this.getContext(), list,
                        R.layout.spinner_item_mktbuy, new String[]{"option_code"},
                        new int[]{android.R.id.text1});
            }

            if (null != adapter)
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            final SimpleAdapter spinnerAdapter = adapter;
            getEntrustPage().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    getEntrustPage().setSpinnerAdapter(Label.contract, spinnerAdapter);
                    // Enabled only when at least one contract matched.
                    getEntrustPage().getSpinner(Label.contract).setEnabled(null != spinnerAdapter && spinnerAdapter.getCount() > 0);
                }
            });
        } else if (9122 == event.getFunctionId()) {
            EnableBalanceRequest packet = new EnableBalanceRequest(event.getMessageBody());
            // The reply is read as EnableBalanceRequest and its enable balance is shown as
            // available funds.
            getEntrustPage().getView(Label.available_funds).setText(packet.getEnableBalance());
        } else if (9110 == event.getFunctionId()) {
            CoveredOrderRequest request = new CoveredOrderRequest(event.getMessageBody());

            // 可用数量
            getEntrustPage().getView(Label.available_buy_amount).setText(request.getEnableAmount());
            // The amount field is enabled only when the reply carries a non-empty enable amount.
            getEntrustPage().getView(Label.amount).setEnabled(!TextUtils.isEmpty(request.getEnableAmount()));
        } else if (9111 == event.getFunctionId()) {
            CoveredOrderQuery packet = new CoveredOrderQuery(event.getMessageBody());

            // The success message adds the entrust number only when the reply has one. The page is
            // then told of the submission and funds are re-queried.
            String entrustNo = packet.getEntrustNo();
            DialogHelper.showMessage(getContext(), getContext().getString(R.string.hs_top_commend) + "."
                    + (TextUtils.isEmpty(entrustNo) ? "" : getContext().getString(R.string.hs_top_commend_num) + entrustNo));
            getEntrustPage().onSubmitEx();
            this.onEntrustViewAction(Action.QUERY_AVAILABLE_FUNDS);

        } else if (9123 == event.getFunctionId()) {
            // Each reply replaces the cache. Only the 217 branch reads it, so a later code query
            // uses the newest data.
            optionPacket = new ExerciseInfoQuery(event.getMessageBody());
        }

    }

    @Override
    public boolean handleErrorEvent(INetworkEvent event) {
        // Only 9110 errors are handled here, by showing the server's message; any other id returns
        // false.
        if (9110 == event.getFunctionId()) {
            DialogHelper.showMessage(getContext(), event.getErrorInfo());
            return true;
        }
        return false;
    }

    /**
     * 判断日期是不是本月
     */
    private static boolean isThisMonth(String datetime) {
        // Parses the date as yyyyMMdd and compares its year and month with the current ones in the
        // default time zone. A March exercise date matches only during March of the same year, and
        // an unparseable date counts as not this month.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        Date date;
        try {
            date = df.parse(datetime);
        } catch (ParseException e) {

            e.printStackTrace();
            return false;
        }
        SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM");
        String time = df2.format(date);
        String now = df2.format(new Date());
        return time.equals(now) ? true : false;
    }

    @Override
    public boolean checkEtcContract() {
        return false;
    }

    @Override
    public String getListParam() {
        return null;
    }

    @Override
    public BizDataPacket onListQuery() {
        return null;
    }
}
