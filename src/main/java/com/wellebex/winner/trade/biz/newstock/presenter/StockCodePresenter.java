/*
 * Looks up stock codes as the user types and turns the matching rows into a Stock for a
 * TradeStockEntrustView. requestByText sends the query to networkHandler, which reposts each event
 * onto its own thread. onNetworkEvent then hands function 217 responses to handleStockResponse,
 * which keeps the parsed ExchangeStockQuery in the response field. Depending on the view's
 * code-click-complete flag and the row count, it either resolves one stock or shows a drop-down
 * list. fillStockData later reads the row the user picks from that same stored response.
 */
package com.wellebex.winner.trade.biz.newstock.presenter;

import android.os.Message;

import com.wellebex.armo.sdk.common.busi.macs.ExchangeStockQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.biz.newstock.view.TradeStockEntrustView;
import com.wellebex.winner.trade.factory.TradeRequests;

public class StockCodePresenter {

    private String stockName;
    private boolean enabled = true;
    /**
     * Compared as text with a row's stock type value when a completed code click returns more than
     * one row.
     */
    private String expectedCode;
    private ExchangeStockQuery response;

    private TradeStockEntrustView view;
    private Stock stock;

    public StockCodePresenter(TradeStockEntrustView codeView) {
        this.view = codeView;
    }

    private NetworkEventHandler networkHandler = new NetworkEventHandler() {

        INetworkEvent iNetworkEvent;

        @Override
        public void hsHandleMessage(Message msg) {
            iNetworkEvent = (INetworkEvent) msg.obj;
            final INetworkEvent event = iNetworkEvent;
            // The event is stored in a field and handled later on this handler's thread. The
            // runnable uses the event captured when it was posted.
            post(new Runnable() {
                @Override
                public void run() {
                    onNetworkEvent(event);
                }
            });
        }

        @Override
        public void errorResult() {
        }
    };

    public void requestByText(CharSequence text) {
        TradeRequests.queryStockCode(networkHandler, 4, text.toString());
    }

    public void fillStockData(int position) {
        view.doClearData(false);
        // Requires an earlier handleStockResponse to have stored response; position selects the
        // row from the list the view was given.
        response.setIndex(position);
        stock = new Stock();
        stock.setCodeInfo(new CodeInfo(response.getStockCode(), (short) response.getStockTypeValue()));
        stock.setStockName(response.getStockName());
        // The stockName field receives the exchange type, not the name, and it is the second value
        // that must be non-blank before the stock counts as loaded.
        stockName = response.getExchangeType();

        view.setStockName(response.getStockName());

        if (response.getStockName().trim().length() > 0 && stockName.trim().length() > 0) {
            view.onStockInfoLoaded(stock);
        } else {
            view.showCodeError((short) response.getStockTypeValue());
        }
    }

    private void onNetworkEvent(INetworkEvent networkEvent) {
        if (networkEvent == null) {
            return;
        }
        // Only function 217 is parsed; everything else goes to onOtherEvent, which does nothing.
        if (networkEvent.getFunctionId() == 217){
            handleStockResponse(networkEvent);
        } else {
            onOtherEvent(networkEvent);
        }

    }

    private void handleStockResponse(INetworkEvent networkEvent) {
        response = new ExchangeStockQuery(networkEvent.getMessageBody());
        onResponse(response);

        if (response == null || response.getDatasetRaw() == null) {
            return;
        }
        int count = response.getRowCount();
        // When the code-click flag is set, a single row is used directly, several rows are
        // narrowed by expectedCode if it is set or else listed, and no rows give a not-exist
        // toast; the flag is then cleared. Without the flag, any rows are simply listed.
        if (this.view.isCodeClickComplete()) {
            if (count == 1) {
                response.setIndex(0);
                this.stock = new Stock();
                this.stock.setCodeInfo(new CodeInfo(response.getStockCode(), (short) response.getStockTypeValue()));
                this.stock.setStockName(response.getStockName());
                this.stockName = response.getExchangeType();

                this.view.setStockName(response.getStockName());
                if (response.getStockName().trim().length() >0 && this.stockName.trim().length() >0) {
                    this.view.onStockInfoLoaded(stock);
                } else {
                    this.view.showCodeError((short) response.getStockTypeValue());
                }

            } else if (this.expectedCode != null) {
                // The type value is read once here. The cursor then moves until moveNext returns
                // false or that value as text equals expectedCode, and whatever row the cursor
                // rests on supplies the code, name and exchange type.
                response.beforeFirst();
                long typeValue = 0;
                try {
                    typeValue = response.getStockTypeValue();
                } catch (Exception e) {
                    LogUtils2.logTagged("HSEXCEPTION", e.getMessage());
                }
                while (response.moveNext() && !(typeValue + "").equals(this.expectedCode)) {
                }
                this.stock = new Stock();
                this.stock.setCodeInfo(new CodeInfo(response.getStockCode(), (short) typeValue));
                this.stock.setStockName(response.getStockName());
                this.stockName = response.getExchangeType();
                this.view.setStockName(response.getStockName());
                if (response.getStockName().trim().length() >0 && this.stockName.trim().length() >0) {
                    this.view.onStockInfoLoaded(stock);
                } else {
                    this.view.showCodeError((short) typeValue);
                }
            } else if (count > 1) {
                // The drop-down is sized to a quarter of the screen height, for example 480 pixels
                // on a 1920-pixel screen.
                this.view.setCodeEtDropDownHeight(CommonUtils.getScreenHeight() / 4);
                this.view.onStockListReceived(response);

            } else if (response.getRowCount() > 0) {
                // Returns before the flag is cleared, so the click-complete state stays set.
                return;
            } else {
                ToastUtil.showToastById(R.string.hs_trade_input_code_unexist);
            }
            this.view.setCodeClickcomplete(false);
        } else if (count > 0) {
            this.view.onStockListReceived(response);

        }
    }

    private void onResponse(ExchangeStockQuery response) {
    }
    private void onOtherEvent(INetworkEvent networkEvent) {

    }

}
