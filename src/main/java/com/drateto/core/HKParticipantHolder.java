/*
 * Holds one HKParticipantResponse in a static field shared across the process. It is filled either
 * by setParticipant or by parsing an XML response in loadParticipant, and getParticipant returns
 * null until one of those has run.
 */
package com.drateto.core;

import com.drateto.core.parser.HKParticipantParser;
import com.drateto.core.response.HKParticipantResponse;

public class HKParticipantHolder {
    private static HKParticipantResponse participant;

    public static HKParticipantResponse getParticipant() {
        return participant;
    }

    public static void setParticipant(HKParticipantResponse participant) {
        HKParticipantHolder.participant = participant;
    }

    public static void loadParticipant(String xmlResponse) {
        participant = HKParticipantParser.parseHkParticipants(xmlResponse);
    }
}
