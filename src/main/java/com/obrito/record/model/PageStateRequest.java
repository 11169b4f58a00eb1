package com.obrito.record.model;

/**
 * Page state change sent to the page (for example "resume" or "pause").
 */
public class PageStateRequest {
    private final String type;

    public PageStateRequest(String type) {
        this.type = type;
    }

    public String getType() { return type; }
}
