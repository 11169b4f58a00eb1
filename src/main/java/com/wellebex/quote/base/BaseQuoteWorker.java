/*
 * Base for a quote worker, which owns an api, a toolkit, a push worker and init data. The
 * constructor builds them through subclass hooks and then calls onInit. The order matters because
 * the default onCreateData reads api. setSpare links this worker's api and push to another
 * worker's as fallbacks.
 */
package com.wellebex.quote.base;

import android.content.Context;

import com.wellebex.quote.base.model.QuoteWorkerModel;
import com.wellebex.quote.base.push.IQuotePushWorker;

public abstract class BaseQuoteWorker {
    protected QuoteWorkerModel model;
    protected BaseQuoteWorkerApi api;
    protected IQuoteToolkit toolkit;
    protected IQuotePushWorker push;
    protected QuoteInitData data;

    /**
     * The hooks run inside the superclass constructor, so subclass field initialisers have not yet
     * run when they are called.
     */
    public BaseQuoteWorker(Context context, QuoteWorkerModel model) {
        this.model = model;
        api = onCreateApi();
        toolkit = onCreateToolkit();
        push = onCreatePush();
        data = onCreateData();
        onInit(context);
    }

    protected abstract BaseQuoteWorkerApi onCreateApi();

    protected QuoteInitData onCreateData() {
        return new QuoteInitData(model.getName(), api);
    }

    protected abstract IQuoteToolkit onCreateToolkit();

    protected abstract IQuotePushWorker onCreatePush();

    protected abstract void onInit(Context context);

    public QuoteWorkerModel getModel() {
        return model;
    }

    public IQuoteApi getApi() {
        return api;
    }

    public IQuoteToolkit getToolkit() {
        return toolkit;
    }

    public QuoteInitData getData() {
        return data;
    }

    /**
     * spare is dereferenced whenever api or push is non-null, so it must then be non-null.
     */
    public void setSpare(BaseQuoteWorker spare,
                         MainWorkerUnavailableListener mainWorkerUnavailableListener) {
        if (api != null) {
            api.init(spare.api, mainWorkerUnavailableListener, data);
        }

        if (push != null) {
            push.setSpare(spare.push);
        }
    }
}
