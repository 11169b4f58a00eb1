/*
 * Drives a sell order that may be split across several trading seats. requestSeatSell sends a
 * request through TradeRequests.sendStockEntrust; a function 403 response, parsed as a position
 * query, either sends one order straight away or records each seat's sellable amount and their
 * total. allocateAmount then spreads a quantity over those seats, and submitSell sends one order
 * per seat in turn: each successful function 302 response removes its seat and sends the next, and
 * the collected entrust numbers are shown in one dialog once no seat remains. Failures and network
 * errors show a dialog whose retry calls submitSell again with the stored fields.
 */
package com.wellebex.winner.trade.model;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.wellebex.armo.sdk.common.busi.request2.EntrustConfirmRequest;
import com.wellebex.armo.sdk.common.busi.request3.EntrustOrder;
import com.wellebex.armo.sdk.common.busi.request3.EntrustOrderRequest;
import com.wellebex.armo.sdk.common.busi.request3.PositionQueryRequest;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.widget.dialog.entrustresultdialog.EntrustResultDialog;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.HsEntrusViewAction;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

public class SellSeatHandler extends NetworkEventHandler {

    /**
     * Sellable amount per seat from the last position response, plus their total under the key
     * "can_sell_count"; cleared by requestSeatSell and read by splitAmount.
     */
    private HashMap<String, BigDecimal> availableAmounts = new HashMap<String, BigDecimal>();
    /**
     * Quantity still to send per seat, filled by splitAmount; prepareNextSeat sends from it and
     * each successful response removes its seat, so an empty map means the split sell is done.
     */
    private HashMap<String, BigDecimal> seatAmounts = new HashMap<String, BigDecimal>();
    private String seatNo;
    private String secuCode;
    private String accountNo;
    private String exchangeCode;
    private String branchNo;
    private Handler resultHandler;
    /**
     * When non-null, only position rows on this seat are counted; reset to null after each final
     * result or network error.
     */
    private String seatFilter;
    /**
     * Collects one line per successful order so the final dialog lists every entrust number.
     */
    private String resultMessage = "";
    private String entrustType = "0";
    private HsEntrusViewAction entrustView;
    /**
     * Read when the handler is constructed; submitSell reads it again, while requestSeatSell and
     * the response parsing use whatever value was last stored.
     */
    private boolean useExtendedSeat = ConfigManager2.getInstance()
            .getSessionManager().getCurrentSession().isMargin();
    private Context context;
    /**
     * Hook called before a function 302 result dialog is prepared; empty here, so a subclass can
     * override it.
     */
    protected void onFunctionResult(int functionId) {

    }


    public void setSeatFilter(String seatFilter) {
        this.seatFilter = seatFilter;
    }


    private void setEntrustView(HsEntrusViewAction entrustView) {
        this.entrustView = entrustView;
    }

    public void setEntrustType(String entrustType) {
        this.entrustType = entrustType;
    }

    public SellSeatHandler(Context context) {
        this.context = context;
    }


    @Override
    public void hsHandleMessage(Message paramMessage) {

        // The event id is later matched against seatOrderIds to tell which seat an order response
        // belongs to.
        INetworkEvent networkEvent = (INetworkEvent) paramMessage.obj;

        int functionId = networkEvent.getFunctionId();
        byte[] data = networkEvent.getMessageBody();

        int requestID = networkEvent.getEventId();

        // Position response: rows are walked with beforeFirst and moveNext.
        if (403 == functionId) {

            PositionQueryRequest positionRequest = new PositionQueryRequest(data);
            positionRequest.beforeFirst();
            ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();

            // Holder value for the account and code, compared with a single row's seat to see
            // whether only the main seat holds the position.
            String mainSeat = session.getHolderValue(accountNo, secuCode);

            // Short path when CommonUtils.isConfigValueEmptyH() is false and there are no rows, or
            // exactly one row on the main seat: one order with entrust_bs "2", as the split orders
            // use, is sent without filling availableAmounts.
            if (!CommonUtils.isConfigValueEmptyH()
                    && (positionRequest.getRowCount() < 1 || (positionRequest.getRowCount() == 1 && mainSeat
                    .equals(positionRequest.getSeat())))) {

                // 无分席位持仓时直接下单
                EntrustOrderRequest request = new EntrustOrderRequest();
                // Sub-system 112 is set only when useExtendedSeat is true.
                if (useExtendedSeat) {
                    request.setSubSystemNo(112);
                }
                request.setStockAccount(secuCode);
                request.setExchangeType(accountNo);
                request.setStockCode(seatNo);
                request.setEntrustPrice(branchNo);
                request.setEntrustProp(entrustType);
                request.setEntrustBs("2");
                
                // Passes resultHandler as the handler, where split orders pass this handler.
                TradeRequests.sendDefault(request, resultHandler);

            } else {
                BigDecimal total = new BigDecimal(0);
                // Stops at once when seatNo is null; only rows whose stock code equals seatNo are
                // counted.
                while (seatNo != null && positionRequest.moveNext()) {
                    if (seatNo.equals(positionRequest.getStockCode())) {

                        String seat = positionRequest.getSeat();
                        if (seatFilter != null && !seatFilter.equals(seat)) {
                            continue;
                        }

                        BigDecimal iEnableAmount;

                        // 记录各席位可用数量，并累加为总可卖数量
                        try {
                            // A row whose enable amount does not parse as a BigDecimal is skipped,
                            // counting toward neither the total nor the seat map.
                            iEnableAmount = new BigDecimal(positionRequest.getEnableAmount());
                            total = total.add(iEnableAmount);
                        } catch (Exception e) {
                            continue;
                        }

                        try {
                            // A seat on several rows keeps only its last amount here while total
                            // adds them all; e.g. rows of 100 and 50 for one seat give the seat 50
                            // and the total 150.
                            availableAmounts.put(seat, iEnableAmount);
                        } catch (Exception e) {

                        }
                    }
                }
                // The total shares the map with the seats, which is why splitAmount skips this
                // key.
                availableAmounts.put("can_sell_count", total);
                final String totalText = String.valueOf(total);
                // The total is shown through a posted runnable; entrustView is null unless
                // requestSeatSell received a non-blank seatNo.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (entrustView != null) {
                            entrustView.setEnableAmount(totalText);
                        }
                    }
                });
            }
        } else if (functionId == 302) {

            // The parser type follows the same useExtendedSeat choice that submitSeatOrder uses
            // for the request.
            TradeBusiness entrustSuccess;
            if (useExtendedSeat) {
                entrustSuccess = new EntrustConfirmRequest(data);
            } else {
                entrustSuccess = new EntrustOrder(data);
            }
            if (entrustSuccess.getDatasetRaw() != null) {

                // Success means an error number that is blank or "0"; a response without a dataset
                // is ignored entirely.
                if (CommonUtils.isBlank(entrustSuccess.getErrorNo())
                        || entrustSuccess.getErrorNo().equals("0")) {

                    if (successListener != null) {
                        successListener.success();
                    }

                    String en;

                    if (useExtendedSeat) {
                        en = ((EntrustConfirmRequest) entrustSuccess).getEntrustNo();
                    } else {
                        en = ((EntrustOrder) entrustSuccess).getEntrustNo();
                    }

                    // e.g. entrust number 123 appends " 委托编号：123" and a newline to resultMessage.
                    String num = (en != null && en.trim().length() > 0) ? (" 委托编号："
                            + en + "") : "";

                    resultMessage += " " + num + "\n";

                    // 处理分席位交易下单 , 并成功的订单被不会再次提交

                    for (Entry<Integer, String> entry : seatOrderIds.entrySet()) {
                        // Finds the seat sent under this event id and removes it from seatAmounts
                        // so prepareNextSeat will not send it again; a blank seat removes nothing.
                        if (entry.getKey().equals(requestID)) {

                            String seat = seatOrderIds.get(entry.getKey());

                            Iterator<String> iterator1 = seatAmounts.keySet().iterator();
                            while (iterator1.hasNext()) {
                                String key = iterator1.next();
                                if (!CommonUtils.isBlank((seat) ) && seat.equals(key)) {
                                    iterator1.remove();
                                }
                            }
                            break;
                        }
                    }

                    // If another seat still has a non-zero amount its order is sent now, and the
                    // success dialog waits for that response.
                    if (prepareNextSeat()) {
                        return;
                    }
                    onFunctionResult(functionId);
                    post(new Runnable() {

                        @Override
                        public void run() {
                            // Drops the trailing newline of the last appended line before display.
                            if (resultMessage != null && resultMessage.endsWith("\n")) {
                                resultMessage = resultMessage.substring(0, resultMessage.length() - 1);
                            }
                            DialogHelper.showEntrustResultDialog(context, true, resultMessage, "查看委托", new EntrustResultDialog.OnResultClickListener() {
                                @Override
                                public void OnClick(Dialog dialog) {
                                    dialog.dismiss();

                                    ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
                                    // Margin sessions open a different trade screen from the
                                    // others when the user chooses to view entrusts.
                                    String routerId = "1-21-4-9";
                                    if (session.isMargin()) {
                                        routerId = "1-21-9-1-8";
                                    } else if (session.isSpecialAccount()) {
                                        routerId = "1-21-4-9";
                                    }
                                    ActivityRouter.openTradeActivity(context, routerId, null);
                                }
                            }, "确定", new EntrustResultDialog.OnResultClickListener() {
                                @Override
                                public void OnClick(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            });

                            // Cleared inside the runnable, after the dialog has been given its
                            // text.
                            resultMessage = "";

                        }
                    });
                    // Set when the dialog is posted, not when it is shown.
                    seatFilter = null;
                } else {
                    // On failure resultMessage is kept, so entrust numbers of seats that already
                    // succeeded reappear in a later success dialog after a resubmit.
                    onFunctionResult(functionId);
                    final String resultInfo = entrustSuccess.getErrorInfo();
                    DialogHelper.showEntrustResultDialog(context, false, resultInfo, "取消", new EntrustResultDialog.OnResultClickListener() {
                        @Override
                        public void OnClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }, "重新提交", new EntrustResultDialog.OnResultClickListener() {
                        @Override
                        public void OnClick(Dialog dialog) {
                            // Resubmits from the stored fields: seats removed after earlier
                            // successes are not sent again, while the failed seat is still in
                            // seatAmounts.
                            submitSell(accountNo, seatNo, exchangeCode, branchNo, secuCode);
                            dialog.dismiss();

                        }
                    });


                }
            }
        }
    }

    @Override
    protected void netWorkError(INetworkEvent networkEvent) {

        // Only network errors for function 302 get the retry dialog; any other function goes to
        // the base handler.
        if (networkEvent.getFunctionId() == 302) {

            if (networkEvent.getSubSystemNo() != 103) {
                networkEvent.getSubSystemNo();
            }

            // Replaces any collected entrust lines with the error text.
            resultMessage = networkEvent.getErrorInfo();
            onFunctionResult(networkEvent.getFunctionId());
            post(new Runnable() {

                @Override
                public void run() {
                    // The dialog is skipped when the context's activity is gone, but resultMessage
                    // is still cleared.
                    if (CommonUtils.isActivityAlive(context)) {
                        if (resultMessage != null && resultMessage.endsWith("\n")) {
                            resultMessage = resultMessage.substring(0, resultMessage.length() - 1);
                        }
                        DialogHelper.showEntrustResultDialog(context, false, resultMessage, "取消", new EntrustResultDialog.OnResultClickListener() {
                            @Override
                            public void OnClick(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }, "重新提交", new EntrustResultDialog.OnResultClickListener() {
                            @Override
                            public void OnClick(Dialog dialog) {
                                submitSell(accountNo, seatNo, exchangeCode, branchNo, secuCode);
                                dialog.dismiss();

                            }
                        });

                    }
                    resultMessage = "";

                }
            });
            seatFilter = null;
        } else {
            super.netWorkError(networkEvent);
        }


    }

    @Override
    public void errorResult() {

    }

    /**
     * Call after allocateAmount; with an empty seatAmounts nothing is sent.
     */
    public void submitSell(String accountNo, String seatNo, String exchangeCode,
                           String branchNo, String secuCode) {
        this.accountNo = accountNo;
        this.seatNo = seatNo;
        this.exchangeCode = exchangeCode;
        this.branchNo = branchNo;
        this.secuCode = secuCode;

        this.useExtendedSeat = ConfigManager2.getInstance()
                .getSessionManager().getCurrentSession().isMargin();

        // 直接下单
        prepareNextSeat();
    }

    /**
     * Use after a position response has filled availableAmounts and before submitSell.
     */
    public void allocateAmount(String amount) {
        splitAmount(amount);
    }

    /**
     * True when the last split uses two or more seats, counting the main seat if it took the
     * remainder.
     */
    public boolean hasMultipleSeats() {
        return seatAmounts.size() > 1;
    }


    /**
     * A blank seatNo only clears availableAmounts and stores the entrust property; nothing is
     * sent.
     */
    public void requestSeatSell(Handler resultHandler, HsEntrusViewAction entrustView, String seatNo, String secuCode, String accountNo, String entrusProp, String branchNo) {
        if (availableAmounts.size() > 0) {
            availableAmounts.clear();
        }
        this.entrustType = entrusProp;
        if (CommonUtils.isBlank(seatNo)) {
        } else {
            setEntrustView(entrustView);
            this.seatNo = seatNo;
            this.accountNo = accountNo;
            this.branchNo = branchNo;
            this.secuCode = secuCode;
            this.entrustType = entrusProp;

            this.resultHandler = resultHandler;

            // This handler is passed when the preference is true, resultHandler otherwise.
            boolean moreSeat = ConfigManager2.getInstance().getPreferences().getBoolean("trade_more_seat");
            if (moreSeat) {
                TradeRequests.sendStockEntrust(moreSeat,
                        this,
                        seatNo, secuCode, useExtendedSeat, accountNo, entrusProp, branchNo);
            } else {
                TradeRequests.sendStockEntrust(moreSeat,
                        this.resultHandler,
                        seatNo, secuCode, useExtendedSeat, accountNo, entrusProp, branchNo);
            }
        }
    }

    /**
     * Maps the event id of each sent order to its seat; holds at most one entry, because
     * prepareNextSeat clears it before each send.
     */
    private HashMap<Integer, String> seatOrderIds = new HashMap<Integer, String>();

    /**
     * Sends an order for the first seat, in HashMap iteration order, whose amount's toString is
     * not "0", and returns true; returns false when none is left. Zero-amount entries are skipped
     * but not removed.
     */
    private boolean prepareNextSeat() {
        if (seatAmounts == null
                || seatAmounts.size() == 0) {
            return false;
        }
        if (seatOrderIds != null && seatOrderIds.size() > 0) {
            seatOrderIds.clear();
        }
        for (String structText : seatAmounts.keySet()) {
            BigDecimal bAmount = seatAmounts.get(structText);
            if (bAmount.toString().equals("0")) continue;
            seatOrderIds.put(submitSeatOrder(structText, bAmount), structText);
            return true;

        }
        return false;
    }

    // 根据席位匹配市场分席位下单.....
    private int submitSeatOrder(String seatNo, BigDecimal amount) {
        // Both branches fill the same fields; EntrustConfirmRequest when useExtendedSeat is true,
        // EntrustOrder otherwise.
        if (useExtendedSeat) {

            EntrustConfirmRequest entrustOrder = new EntrustConfirmRequest();
            entrustOrder.setExchangeType(accountNo);
            entrustOrder.setStockCode(this.seatNo);
            entrustOrder.setEntrustAmount(amount.toString());
            entrustOrder.setEntrustPrice(branchNo);
            entrustOrder.setEntrustBs("2");
            entrustOrder.setEntrustProp(entrustType);
            entrustOrder.setStockAccount(this.secuCode);
            entrustOrder.setSeatNo(seatNo);
            // The returned event id is the key stored in seatOrderIds.
            return TradeRequests.sendDefault(entrustOrder, this);
        } else {
            EntrustOrder entrustOrder = new EntrustOrder();
            entrustOrder.setExchangeType(accountNo);
            entrustOrder.setStockCode(this.seatNo);
            entrustOrder.setEntrustAmount(amount.toString());
            entrustOrder.setEntrustPrice(branchNo);
            entrustOrder.setEntrustBs("2");
            entrustOrder.setStockAccount(this.secuCode);
            entrustOrder.setEntrustProp(entrustType);
            entrustOrder.setSeatNo(seatNo);
            return TradeRequests.sendDefault(entrustOrder, this);
        }
    }

    /**
     * Rebuilds seatAmounts for a requested quantity: seats other than the main seat are used
     * first, in availableAmounts iteration order, and any shortfall goes to the main seat.
     */
    private void splitAmount(String value) {
        if (seatAmounts.size() > 0) {
            seatAmounts.clear();
        }
        // Throws NumberFormatException when value is not a decimal number.
        BigDecimal bEntrustAmount = new BigDecimal(value);
        ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();

        String mainSeatNo = session.getHolderValue(accountNo, secuCode);
        Iterator<String> iter = availableAmounts.keySet().iterator();
        BigDecimal workSum = new BigDecimal(0);

        while (iter.hasNext()) {
            String key = iter.next();
            // 主席位，总可卖不处理
            if (key.equals(mainSeatNo) || key.equals("can_sell_count")) {
                continue;
            }

            // 取分席位的可卖数量
            BigDecimal bEnableAmount = availableAmounts.get(key);
            // Seats with zero sellable get no entry.
            if (bEnableAmount.signum() == 0) {
                continue;
            }

            workSum = workSum.add(bEnableAmount);

            // 累计可卖数量 >= 委托数量
            if (workSum.compareTo(bEntrustAmount) >= 0) {

                // The last seat used gets only what is still needed; e.g. a request of 500 with
                // seats of 200 then 400: the first gets 200, workSum reaches 600, and the second
                // gets 500 - 600 + 400 = 300.
                seatAmounts.put(key, bEntrustAmount.subtract(workSum).add(bEnableAmount));

                break;
            } else {
                seatAmounts.put(key, bEnableAmount);
            }
        }

        // 累计可卖数量 < 委托数量，剩余数量放到主席位
        if (workSum.compareTo(bEntrustAmount) < 0) {
            // e.g. a request of 700 with seats of 200 and 400: workSum is 600, so the main seat
            // gets 100; with no other seat the whole quantity goes to the main seat.
            seatAmounts.put(mainSeatNo, bEntrustAmount.subtract(workSum));
        }
    }


    /**
     * Sets the entrust property, then runs the same flow as submitSell.
     */
    public void submitSellWithType( String entrustProp,
            String accountNo, String seatNo, String exchangeCode,
            String branchNo, String secuCode) {
        this.entrustType = entrustProp;
        submitSell(accountNo, seatNo, exchangeCode, branchNo, secuCode);
    }

    public interface SuccessListener {
        void success();
    }

    /**
     * Called on each successful order response, so a sell split over three seats calls success
     * three times.
     */
    private SuccessListener successListener = null;

    public void setSuccessListener(SuccessListener successListener) {
        this.successListener = successListener;
    }

}
