/*
 * Queries the category sorting service for transfer issue data over a date range and converts the
 * reply into a TransferIssue. setIssueType chooses which of two category codes is queried. The
 * start and end dates go into the comma-separated parameter string.
 */
package com.wellebex.quote.shcloud.fetch;

import android.text.TextUtils;

import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.TransferIssue;
import com.wellebex.quote.shcloud.convert.TransferIssueConverter;
import com.drateto.core.request.CateSortingRequest;
import com.drateto.core.response.Response;

public class TransferIssueTask extends QuoteRequestTask<TransferIssue> {
    private String issueCode;
    private String startDate, endDate;

    public TransferIssueTask(IQuoteResponse responder) {
        super(responder);
    }

    public TransferIssueTask setIssueType(String type) {
        // Only "0", after trimming, picks the first code; any other text picks the second. A null
        // type throws here. If this setter is never called, issueCode stays null at send time.
        if(TextUtils.equals(type.trim(), "0")){
            issueCode = "BJ101401";
        } else {
            issueCode = "BJ101402";
        }
        return this;
    }

    public TransferIssueTask setStartDate(String startDate) {
        this.startDate = startDate;
        return this;
    }

    public TransferIssueTask setEndDate(String endDate) {
        this.endDate = endDate;
        return this;
    }

    @Override
    protected void sendRequest() {
        // For example, start S and end E give "S,E,3,0,0".
        String params = String.format("%s,%s,%d,0,0",
                startDate, endDate, 3);
        new CateSortingRequest().send(issueCode, params, new int[]{-1}, null, this);
    }

    @Override
    public void onResult(QuoteResult<TransferIssue> result, Response response) {
        result.setData((TransferIssue) new TransferIssueConverter().convert(response));
    }
}
