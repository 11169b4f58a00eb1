/*
 * Carries server-address and priority tables, each mapping a string to an array, with a timestamp.
 */
package com.drateto.core.response;

import java.util.Hashtable;

public class GetServerIPResponse extends com.drateto.core.response.Response {
    public Hashtable<String, String[]> priority;
    public Hashtable<String, String[]> serverIP;
    public String timestamp;
}
