/*
 * Handles network work for the stock edit fragment: loading realtime quotes, uploading the edited
 * code list and querying the saved list. Outcomes go back through the view's onOperationResult,
 * with code 1 for uploads and 2 for queries, and quote data goes through updateQuotes. Query
 * responses arrive on a Handler owned by the presenter, which stores the returned codes in local
 * storage before reporting success.
 */
package com.wellebex.newmystock.presenter;

import android.os.Message;

import com.wellebex.armo.sdk.common.busi.macs.ExchangeCodePacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.base.BasePresenter;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.business.MyStockServerApi;
import com.wellebex.newmystock.request.QuoteRequests;
import com.wellebex.newmystock.fragment.NewEditMyStockFragment;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.Realtime;

import java.util.ArrayList;
import java.util.List;

public class MyStockPresenter extends BasePresenter<NewEditMyStockFragment>{

    private int[] quoteFields = {};
    private int status = 0;

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds the presenter. queryMyStocks hands it to NetworkClient as the reply target, and
     * onError posts through it.
     */
    private android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result;
            Object obj = msg.obj;
            if (obj == null) {
                return;
            }
            if (obj instanceof INetworkEvent) {
                INetworkEvent event = (INetworkEvent) obj;

                // Only events with function id 227 are handled; any other id, or a message object
                // that is not an event, is ignored.
                switch (event.getFunctionId()) {
                    case 227:
                        ExchangeCodePacket exchangeCodePacket = new ExchangeCodePacket(event.getMessageBody());
                        if (exchangeCodePacket.getErrorNo() == 0L) {
                            exchangeCodePacket.beforeFirst();

                            result = "";
                            // Builds "market-code" pairs joined by commas: two records give
                            // "M1-C1,M2-C2," before the trailing comma is cut. A reply with no
                            // records stores an empty string.
                            while (exchangeCodePacket.moveNext()) {
                                result += exchangeCodePacket.getMarketType() + "-" + exchangeCodePacket.getStockCode() + ",";
                            }
                            if (result.length() > 0 && result.endsWith(",")) {
                                result = result.substring(0, result.length() - 1);
                            }
                            ConfigManager2.getInstance().getLocalStorage().putString("my_stocks", result);
                            getView().onOperationResult(2, true, "");
                        } else {
                            String errorInfo = event.getErrorInfo();
                            if (CommonUtils.isBlank(errorInfo)) {
                                errorInfo = "";
                            }
                            getView().onOperationResult(2, false, errorInfo);
                        }
                        break;

                    default:
                        break;
                }

            }
        }
    };

    /**
     * 请求行情接口得到行情数据
     * @param codeInfoList
     */
    public void loadRealtimeQuotes(ArrayList<CodeInfo> codeInfoList) {
        QuoteRequests.requestQuoteFields(codeInfoList, quoteFields, new IQuoteResponse<List<Realtime>>() {
            @Override
            public void onResponse(QuoteResult<List<Realtime>> result) {
                // Any nonzero error number drops the result without notifying the view.
                if (result.getErrorNo()!=0) {
                    return;
                }
                getView().updateQuotes(result);
            }
        });
    }

    public void uploadMyStocks(String codes, String pid) {
        MyStockServerApi.uploadMyStock(codes, ConfigManager2.getInstance().getLocalStorage().getUserId(), new MyStockServerApi.MyStockUploadCallback() {
            @Override
            public void onUploadSuccess() {
                getView().onOperationResult(1, true, "");
            }

            @Override
            public void onError(final String errCode) {
                // The failure callback is posted through handler so onOperationResult runs on the
                // handler's thread, while the success callback calls the view directly.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        getView().onOperationResult(1, false, errCode);
                    }
                });
            }
        });
    }

    public void queryMyStocks(String phone) {
        ExchangeCodePacket packet = new ExchangeCodePacket();
        // The phone value is sent as the customer number, and the answer comes back through
        // handleMessage.
        packet.setVcCustomerNo(phone);
        NetworkClient.sendBizPacket(packet, handler);
    }
}
