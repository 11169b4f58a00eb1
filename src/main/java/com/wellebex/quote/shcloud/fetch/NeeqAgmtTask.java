/*
 * Fetches the detail quote for one code and converts the response into a NeeqAgmt. The constructor
 * builds the task's own CodeInfo before any request is sent. sendRequest formats that CodeInfo
 * into the request code, and onResult hands the same CodeInfo to the converter.
 */
package com.wellebex.quote.shcloud.fetch;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.NeeqAgmt;
import com.wellebex.quote.shcloud.CodeInfoStrings;
import com.wellebex.quote.shcloud.convert.NeeqAgmtConverter;
import com.drateto.core.request.QuoteDetailRequest;
import com.drateto.core.response.Response;

public class NeeqAgmtTask extends QuoteRequestTask<NeeqAgmt> {
    /**
     * Held apart from the inherited codes list, so the translation that execute applies to codes
     * never reaches this value.
     */
    private CodeInfo codeInfo;

    public NeeqAgmtTask(IQuoteResponse<NeeqAgmt> responder, CodeInfo codeInfo) {
        super(responder);
        // A new CodeInfo is built from the caller's code and object, and the sub type is then set
        // on it explicitly.
        this.codeInfo = new CodeInfo(codeInfo.getCode(), codeInfo);
        this.codeInfo.setSubType(codeInfo.getSubType());
    }

    @Override
    protected void sendRequest() {
        String codeStr = CodeInfoStrings.format(codeInfo);
        new QuoteDetailRequest().send(codeStr, this);
    }

    @Override
    public void onResult(QuoteResult<NeeqAgmt> result, Response response) {
        result.setData((NeeqAgmt) new NeeqAgmtConverter(codeInfo).convert(response));
    }
}
