package com.wellebex.common.json;

/** Thrown when JSON text cannot be parsed or a value is absent or of another type. */
public class JSONException extends Exception {

    public JSONException(String message) {
        super(message);
    }

    public JSONException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
