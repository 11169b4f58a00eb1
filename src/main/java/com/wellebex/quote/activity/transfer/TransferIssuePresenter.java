/*
 * Loads issue records for one stockType a page at a time and passes each page to the view. start
 * resets the offset and state, requests the first page and sets a no-data message chosen by
 * stockType; loadNextPage asks again from the current offset. A lock-guarded loadState (idle, in
 * flight, exhausted) makes request ignore calls while a page is pending or after the last page. A
 * 10-second timer returns a stuck request to idle, and handleResult advances the offset only for a
 * full page.
 */
package com.wellebex.quote.activity.transfer;

import android.os.Handler;

import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.IssueDetailDataStock;
import com.wellebex.quote.base.model.TransferIssue;
import com.wellebex.quote.request.QuoteRequests;

import java.util.List;

public class TransferIssuePresenter implements IssueInfoListContract.IssueInfoListPresenter{

    private IssueInfoListContract.IssueInfoListView view;
    private int offset;
    /**
     * A page shorter than this is treated as the last one.
     */
    private int pageSize = 20;
    private String stockType;

    /**
     * Created without a looper argument, so it uses the looper of the constructing thread; the
     * presenter must be built on a thread that has one.
     */
    private Handler handler = new Handler();

    private final Object lock = new Object();
    // 0: idle, 1: request in flight, 2: no more pages
    private short loadState;

    public TransferIssuePresenter(IssueInfoListContract.IssueInfoListView view,String stockType){
        this.view = view;
        this.stockType = stockType;
        // Registers itself with the view, which needs the presenter before its initContent runs.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        offset = 0;
        loadState = 0;
        request(offset,pageSize);
        // stockType must be non-null, or equals throws here.
        if(stockType.equals("0")){
            view.showNoData("暂无询价信息");
        }else if(stockType.equals("1")){
            view.showNoData("暂无发行信息");
        }else {
            view.showNoData("");
        }
    }

    @Override
    public void loadNextPage(){
        request(offset,pageSize);
    }

    @Override
    public void request(int offset, int size) {
        synchronized (lock) {
            if (loadState == 1 || loadState == 2) {
                return;
            }

            loadState = 1;
            QuoteRequests.queryNeeqAllIssue(stockType,String.valueOf(offset), String.valueOf(size), new IQuoteResponse<TransferIssue>() {
                @Override
                public void onResponse(QuoteResult<TransferIssue> response) {
                    // Cancels the pending timeout so that it cannot reset a later request's
                    // in-flight state.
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

    private void handleResult(QuoteResult<TransferIssue> result){
        synchronized (lock) {
            // Failures return to idle without moving the offset, so the next scroll retries the
            // same page.
            if (result.getErrorNo() != 0) {
                loadState = 0;
                return;
            }
            TransferIssue transferIssue = result.getData();
            if(transferIssue == null || transferIssue.getIssueDetailDataStockList() == null) {
                loadState = 0;
                return;
            }
            List<IssueDetailDataStock> list =  transferIssue.getIssueDetailDataStockList();
            // With a page size of 20, a page of 20 moves offset from 0 to 20 and stays idle; a
            // page of 7, or an empty one, marks the data exhausted until start runs again.
            if (list.size() < pageSize) {
                loadState = 2;
            } else {
                offset += list.size();
                loadState = 0;
            }
            view.showList(list);
        }
    }

    @Override
    public void registerTimerTask() {

    }
}
