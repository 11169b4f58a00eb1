/*
 * Lists stocks whose codes must first be fetched from the server, then sorts quotes for just those
 * codes. The code fetch replies to networkHandler, which parses the codes, caches them in
 * exitCodes and hands them to whichever ExitCallback was installed last, so a later queryCount or
 * requestItems call replaces the earlier callback. Once the cache is filled, count and page
 * requests use it directly. Page replies come through responseHandler, which drops any reply whose
 * event id is not resultId and forwards the rest to stockListener under requestId, the id the base
 * class is waiting for.
 */
package com.wellebex.quote.market.sublist.service;

import android.os.Message;

import com.wellebex.armo.sdk.common.busi.macs.BlockStockQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.MarketDetailStockInfo;
import com.wellebex.quote.market.sublist.model.MarketListRequest;
import com.wellebex.quote.request.QuoteRequests;

import java.util.ArrayList;
import java.util.List;

public class MarketListServiceExitImpl extends MarketListServiceImpl {

    /**
     * Only the most recently installed callback is kept.
     */
    private ExitCallback exitCallback;
    /**
     * Null until the first code reply arrives; afterwards every count and page request reuses it.
     */
    private ArrayList<CodeInfo> exitCodes;
    /**
     * requestId is the id returned to the base class, and resultId is the id of the sort query
     * whose reply is accepted; the two differ when the code fetch has to run first.
     */
    private int requestId;
    private int resultId;

    private NetworkEventHandler networkHandler = new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message message) {
            // Each row of the reply becomes a CodeInfo from its code and its type parsed as a
            // short; a type that is not a number throws NumberFormatException here.
            INetworkEvent networkEvent = (INetworkEvent) message.obj;
            BlockStockQuery blockStockQuery = new BlockStockQuery(networkEvent.getMessageBody());
            blockStockQuery.beforeFirst();
            final ArrayList<CodeInfo> exitCodes = new ArrayList<CodeInfo>();
            while (blockStockQuery.moveNext()) {
                exitCodes.add(new CodeInfo(blockStockQuery.getStockCode(), Short.parseShort(blockStockQuery.getStockType())));
            }
            MarketListServiceExitImpl.this.exitCodes = exitCodes;
            // The reply's event id is passed on so the callback can ignore replies to a fetch
            // other than its own.
            if (exitCallback != null) {
                exitCallback.exitCodeInfoUpdated(networkEvent.getEventId(), MarketListServiceExitImpl.this.exitCodes);
            }
        }

        @Override
        public void errorResult() {
            if (exitCallback != null) {
                exitCallback.error();
            }
        }
    };


    private IQuoteResponse<List<MarketDetailStockInfo>> responseHandler = new IQuoteResponse<List<MarketDetailStockInfo>>() {
        @Override
        public void onResponse(QuoteResult<List<MarketDetailStockInfo>> result) {
            // Replies whose event id is not resultId are ignored. Passing requestId rather than
            // the reply's own id lets the listener from cancelPreviousAndGetItems match it even
            // when the code fetch made the two ids differ.
            if (resultId != result.getEventId() || stockListener == null) {
                return;
            }
            if (result.getErrorNo() == 0) {
                stockListener.onSuccess(requestId, result.getData());
            } else {
                stockListener.onFailed();
            }
        }
    };

    public MarketListServiceExitImpl(MarketListRequest model) {
        super(model);
    }

    @Override
    protected void queryCount(final OnQueryCountListener listener) {
        // Without cached codes a fetch is started, and the count becomes the number of codes in
        // the reply whose event id equals reqId.
        if (exitCodes == null) {
            final int reqId = requestServerTime();
            exitCallback = new ExitCallback() {
                @Override
                public void exitCodeInfoUpdated(int eventId, ArrayList<CodeInfo> codes) {
                    if (reqId != eventId) {
                        return;
                    }
                    listener.onSuccess(codes.size());
                }

                @Override
                public void error() {
                    listener.onFailed();
                }
            };
        } else {
            listener.onSuccess(exitCodes.size());
        }
    }

    @Override
    protected int requestItems(final int start, final int end,
                               final int sortType, final int sortOrder,
                               final int[] fieldIds) {
        if (exitCodes == null) {
            // exit codes are not loaded yet: load them first, then request the items
            requestId = requestServerTime();
            // The callback runs the sort query only for the reply to this fetch and stores that
            // query's id in resultId, so responseHandler accepts its reply.
            exitCallback = new ExitCallback() {
                @Override
                public void exitCodeInfoUpdated(int eventId, ArrayList<CodeInfo> codes) {
                    if (requestId != eventId) {
                        return;
                    }
                    resultId = requestExitItems(start, end, sortType, sortOrder, fieldIds);
                }

                @Override
                public void error() {
                    stockListener.onFailed();
                }
            };
        } else {
            // With codes already cached, the sort query id serves as both ids.
            resultId = requestId = requestExitItems(start, end, sortType, sortOrder, fieldIds);
        }
        // When codes were missing this is the fetch id, which responseHandler later substitutes
        // for the sort reply's own id.
        return requestId;
    }

    @Override
    protected int requestItems(int start, int end,
                               int sortType, int sortOrder,
                               int[] fieldIds,
                               IQuoteResponse<Integer> response) {
        // This list has no server count: the response immediately gets error -1, so the base
        // fallback's handler returns without reporting a count.
        QuoteResult<Integer> result = new QuoteResult<Integer>();
        result.setErrorNo(-1);
        response.onResponse(result);
        return 0;
    }

    /**
     * The preference holds comma-separated name and type pairs joined by '-'; only the first three
     * pairs are checked and names compare ignoring case. Example: with "a-1,b-2" and configName
     * "B" the result is "2". No match gives null.
     */
    private String getExitMarketType(String configName) {
        String exitCodeTypes = ConfigManager2.getInstance().getPreferences().getString("exit_market_type");
        String[] splits = exitCodeTypes.split(",");
        for (int i = 0; i < splits.length && i < 3; i++) {
            String[] items = splits[i].split("-");
            if (items[0].equalsIgnoreCase(configName)) {
                return items[1];
            }
        }
        return null;
    }

    /**
     * Sends the code query for the market type found for the model's config name, with replies to
     * networkHandler; the returned id is the one each ExitCallback checks.
     */
    private int requestServerTime() {
        return QuoteRequests.queryStockInfo(networkHandler, getExitMarketType(model.getConfigName()));
    }

    private int requestExitItems(final int start, final int end,
                                 final int sortType, final int sortOrder,
                                 final int[] fieldIds) {
        // The cached codes form the code list, and replies go to responseHandler rather than to
        // the base stock response.
        return QuoteRequests
                .querySort(model.getMarket(), (short) start, (short) end,
                        sortType, (byte) sortOrder, fieldIds, exitCodes, responseHandler);
    }

    /**
     * Installed by queryCount or requestItems and called by networkHandler with the reply's event
     * id, or with error() when the fetch fails.
     */
    interface ExitCallback {
        void exitCodeInfoUpdated(int reqId, ArrayList<CodeInfo> exitCodes);

        void error();
    }


}
