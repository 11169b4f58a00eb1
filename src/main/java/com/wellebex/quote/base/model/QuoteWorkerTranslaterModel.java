package com.wellebex.quote.base.model;

/**
 * Code translater of a quote worker: its name, where the table is ("raw", "asset" or "json") and
 * the resource name, asset path or inline JSON.
 */
public class QuoteWorkerTranslaterModel {
    private String name;
    private String file;
    private String content;

    public String getName() {
        return name;
    }

    public String getFile() {
        return file;
    }

    public String getContent() {
        return content;
    }
}
