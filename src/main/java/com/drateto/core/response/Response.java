package com.drateto.core.response;

/** Base of every answer: status 0 is success. */
public class Response {
    public int status;
    public String message;
}
