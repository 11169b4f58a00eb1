package com.drateto.core.disklrucache;

/** Receives the client's log lines (filtered tags) and outgoing request URLs with headers. */
public interface FZemasListener {
    void emasLog(String message);

    void emasLog(String url, String[][] headers);
}
