/*
 * Loads agreement offer records a page at a time and passes each page to the view, with no type
 * filter and no no-data message. start resets the offset and state and requests the first page,
 * and loadNextPage asks again from the current offset. A lock-guarded loadState drops calls while
 * a request is pending or after the last page. A 10-second timer frees a request that never
 * answers, and handleResult moves the offset forward only after a full page.
 */
package com.wellebex.quote.activity.transfer;

import android.os.Handler;

import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.AgmtDetailDataStock;
import com.wellebex.quote.base.model.TransferOffer;
import com.wellebex.quote.request.QuoteRequests;

import java.util.List;

public class TransferOfferPresenter implements AgmtInfoListContract.OfferInfoListPresenter{

    private AgmtInfoListContract.OfferInfoListView view;
    private int offset;
    /**
     * A page with fewer rows than this ends the paging.
     */
    private int pageSize = 20;

    /**
     * Uses the looper of the thread that constructs the presenter; the timeout runs there.
     */
    private Handler handler = new Handler();

    private final Object lock = new Object();
    // 0: idle, 1: request in flight, 2: no more pages
    private short loadState;

    public TransferOfferPresenter(AgmtInfoListContract.OfferInfoListView view){
        this.view = view;
        // Hands itself to the view, which calls start and loadNextPage on it.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        offset = 0;
        loadState = 0;
        request(offset,pageSize);
    }

    @Override
    public void loadNextPage(){
        request(offset,pageSize);
    }

    @Override
    public void registerTimerTask() {

    }

    @Override
    public void request(int offset, int size) {
        synchronized (lock) {
            if (loadState == 1 || loadState == 2) {
                return;
            }
            loadState = 1;
            QuoteRequests.queryNeeqAllAgmt(String.valueOf(offset), String.valueOf(size), new IQuoteResponse<TransferOffer>() {
                @Override
                public void onResponse(QuoteResult<TransferOffer> response) {
                    // Removes the pending timeout before handling, so it cannot clear the state of
                    // a later request.
                    handler.removeCallbacksAndMessages(null);
                    handleResult(response);
                }
            });

            // Reset the in-flight state if no response arrives in time
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        if (loadState == 1) {
                            loadState = 0;
                        }
                    }
                }
            }, 10000);

        }
    }

    private void handleResult(QuoteResult<TransferOffer> result){
        synchronized (lock) {
            // An error or missing data resets the state to idle at the same offset, so a later
            // scroll tries the same page again.
            if (result.getErrorNo() != 0) {
                loadState = 0;
                return;
            }
            TransferOffer transferOffer = result.getData();
            if(transferOffer == null || transferOffer.getAgmtDetailDataStocks() == null) {
                loadState = 0;
                return;
            }
            List<AgmtDetailDataStock> list =  transferOffer.getAgmtDetailDataStocks();
            // For example, 20 rows move offset from 0 to 20; 12 rows or none mark the end until
            // start resets the state.
            if (list.size() < pageSize) {
                loadState = 2;
            } else {
                offset += list.size();
                loadState = 0;
            }
            view.showList(list);
        }
    }
}
