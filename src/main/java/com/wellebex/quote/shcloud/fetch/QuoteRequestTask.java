/*
 * Base for the request tasks. Builder-style setters record codes, field types, count and offset.
 * execute translates codes, market and field ids into the service's forms, then calls the
 * subclass's sendRequest and returns the event id. Subclasses read these protected fields in
 * sendRequest and fill the result in onResult.
 */
package com.wellebex.quote.shcloud.fetch;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuoteMarket;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.shcloud.CodeInfoTranslation;
import com.wellebex.quote.shcloud.FieldIdMapper;
import com.wellebex.quote.shcloud.QuoteResponseListener;

import java.util.Arrays;
import java.util.List;

public abstract class QuoteRequestTask<T> extends QuoteResponseListener<T> {
    /**
     * Read by subclasses in sendRequest; after execute it holds the translated list, not the
     * caller's.
     */
    protected List<? extends CodeInfo> codes;
    protected QuoteMarket market;
    protected int[] types;
    /**
     * Item count for the request; its meaning depends on the subclass, such as the window size in
     * the paging task.
     */
    protected int count;
    protected int limit;

    public QuoteRequestTask(IQuoteResponse responder) {
        super(responder);
    }

    public QuoteRequestTask setCode(CodeInfo codeInfo) {
        // Wraps one code as a single-element list, so subclasses can always read codes as a list.
        codes = Arrays.asList(codeInfo);
        return this;
    }

    public QuoteRequestTask setCodes(List<? extends CodeInfo> codes) {
        this.codes = codes;
        return this;
    }

    public QuoteRequestTask setTypes(int[] fieldTypeIds) {
        this.types = fieldTypeIds;
        return this;
    }

    public QuoteRequestTask setCount(int count) {
        this.count = count;
        return this;
    }

    /**
     * Translation must happen before sendRequest because subclasses build their parameters from
     * these fields. Each translated value replaces the stored one, so a second execute translates
     * an already translated value again.
     */
    public int execute() {
        if (codes != null) {
            codes = CodeInfoTranslation.translateListTo(codes);
        }
        if (market != null) {
            market = CodeInfoTranslation.translateMarketTo(market);
        }
        if (types != null) {
            types = FieldIdMapper.mapIds(types);
        }
        sendRequest();
        // sendRequest only starts the request; this id is returned before any reply reaches
        // onResult.
        return getEventId();
    }

    protected abstract void sendRequest();

    // Builder names used by SHCloudApi for the same settings.

    public QuoteRequestTask setCodeInfo(CodeInfo codeInfo) {
        return setCode(codeInfo);
    }

    public QuoteRequestTask setCodeList(List<? extends CodeInfo> codes) {
        return setCodes(codes);
    }

    /** Position the request starts from (the first request parameter, limit). */
    public QuoteRequestTask setOffset(int offset) {
        this.limit = offset;
        return this;
    }

    /** Field type ids asked for. */
    public QuoteRequestTask setFields(int[] fieldTypeIds) {
        return setTypes(fieldTypeIds);
    }

    /** Sends the request; returns its event id. */
    public int send() {
        return execute();
    }
}
