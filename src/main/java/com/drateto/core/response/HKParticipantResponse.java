/*
 * Carries participant entries as a string-to-string Hashtable.
 */
package com.drateto.core.response;

import java.util.Hashtable;

public class HKParticipantResponse extends com.drateto.core.response.Response {
    public Hashtable<String, String> HkParticipantItems;
}
