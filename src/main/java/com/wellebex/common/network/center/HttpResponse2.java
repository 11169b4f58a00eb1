/*
 * Result handed to listeners: the request's RequestSequence plus the raw body, where a null body
 * marks a failed request. getId and getCode return 0 when no sequence is held.
 */
package com.wellebex.common.network.center;

public class HttpResponse2 {
    private RequestSequence status;

    private byte[] body;

    public HttpResponse2(RequestSequence status, byte[] body) {
        this.status = status;
        this.body = body;
    }

    public int getId() {
        if(status != null) {
            return status.getId();
        }

        return 0;
    }

    public int getCode() {
        if(status != null) {
            return status.getCode();
        }

        return 0;
    }

    public byte[] getBody() {
        return body;
    }
}
