/*
 * Fetches the detail quote for one code and converts the response into a NeeqIssue. The flow
 * matches the agreement task. The constructor builds its own CodeInfo, sendRequest formats it into
 * the request code, and onResult passes the same CodeInfo to NeeqIssueConverter.
 */
package com.wellebex.quote.shcloud.fetch;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.NeeqIssue;
import com.wellebex.quote.shcloud.CodeInfoStrings;
import com.wellebex.quote.shcloud.convert.NeeqIssueConverter;
import com.drateto.core.request.QuoteDetailRequest;
import com.drateto.core.response.Response;

public class NeeqIssueTask extends QuoteRequestTask<NeeqIssue> {
    /**
     * Kept separately from the inherited codes list, so execute's code translation does not touch
     * the value this task sends.
     */
    private CodeInfo codeInfo;

    public NeeqIssueTask(IQuoteResponse<NeeqIssue> responder, CodeInfo codeInfo) {
        super(responder);
        // Builds a separate CodeInfo from the caller's code and object, with the sub type copied
        // over explicitly.
        this.codeInfo = new CodeInfo(codeInfo.getCode(), codeInfo);
        this.codeInfo.setSubType(codeInfo.getSubType());
    }

    @Override
    protected void sendRequest() {
        String codeStr = CodeInfoStrings.format(codeInfo);
        new QuoteDetailRequest().send(codeStr, this);
    }

    @Override
    public void onResult(QuoteResult<NeeqIssue> result, Response response) {
        result.setData((NeeqIssue) new NeeqIssueConverter(codeInfo).convert(response));
    }
}
