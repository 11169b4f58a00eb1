package com.wellebex.armo.quote;

/**
 * One item of a MACS quote request block: its byte length, its little-endian bytes and a check of
 * its fields before sending.
 */
public interface IQuoteRequest {
    int getLength();

    byte[] toByteArray();

    void check() throws Exception;
}
