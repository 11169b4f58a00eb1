package com.syteria.base;

/**
 * Common head of every robot server reply: code "0" is success, message explains a failure.
 */
public class AhQuote {
    private String code;
    private String message;

    public boolean isSucc() {
        return "0".equals(code);
    }

    public String getMessage() {
        return message;
    }
}
