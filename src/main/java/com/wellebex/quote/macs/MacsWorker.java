/*
 * Plugs the Macs implementations into BaseQuoteWorker by overriding its creation hooks: the API is
 * backed by a new MacsNetter, the helper is a MacsToolkit, and pushes go to a MacsPushWorker.
 */
package com.wellebex.quote.macs;

import android.content.Context;
import android.support.annotation.Keep;

import com.wellebex.quote.base.BaseQuoteWorker;
import com.wellebex.quote.base.BaseQuoteWorkerApi;
import com.wellebex.quote.base.IQuoteToolkit;
import com.wellebex.quote.base.model.QuoteWorkerModel;
import com.wellebex.quote.base.push.IQuotePushWorker;

/**
 * 行情包解析引擎
 */
@Keep
public class MacsWorker extends BaseQuoteWorker {
    @Keep
    public MacsWorker(Context context, QuoteWorkerModel mModel) {
        super(context, mModel);
    }

    /**
     * No setup beyond what the base class does.
     */
    @Override
    protected void onInit(Context context) {

    }

    @Override
    protected BaseQuoteWorkerApi onCreateApi() {

        // Each call builds a fresh MacsNetter for the new API.
        return new MacsApi(new MacsNetter());

    }

    @Override
    protected IQuoteToolkit onCreateToolkit() {
        return new MacsToolkit();
    }

    @Override
    protected IQuotePushWorker onCreatePush() {
        return new MacsPushWorker();
    }
}
