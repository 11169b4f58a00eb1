package com.wellebex.quote.base.model;

/**
 * One entry of R.raw.quote_worker: worker name ("macs" / "shcloud"), worker class, priority (lowest
 * is the main worker), the quote cloud appkey and the optional code translater.
 */
public class QuoteWorkerModel {
    private String name;
    private String worker;
    private int priority;
    private String appkey;
    private QuoteWorkerTranslaterModel translater;

    public String getName() {
        return name;
    }

    public String getWorker() {
        return worker;
    }

    public int getPriority() {
        return priority;
    }

    public String getAppkey() {
        return appkey;
    }

    public QuoteWorkerTranslaterModel getTranslater() {
        return translater;
    }
}
