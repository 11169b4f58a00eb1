/*
 * Decodes one instrument's trading hours: an 8-byte CodeInfo, an unsigned 4-byte session count,
 * then that many 4-byte TradingSession records.
 */
package com.wellebex.armo.quote.b;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.t2sdk.common.core.util.ByteConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: com.wellebex.armo.quote.b.TradingTimeEntry
 */
public class TradingTimeEntry {
    private CodeInfo codeInfo;
    private long sessionCount;
    private List<TradingSession> sessions;

    public CodeInfo getCodeInfo() {
        return this.codeInfo;
    }

    public List<TradingSession> getSessions() {
        return this.sessions;
    }

    public TradingTimeEntry(byte[] src, int pos) throws Exception {
        int i = 0;

        this.codeInfo = new CodeInfo(src, pos + i);
        i += 8;
        // Read unsigned into a long so that a count with the high bit set does not come out
        // negative; the int loop index is compared against it.
        this.sessionCount = ByteConverter.toUnsignedInt(src, pos + i);
        i += 4;

        this.sessions = new ArrayList();
        for (int k = 0; k < this.sessionCount; k++) {
            TradingSession theSession = new TradingSession(src, pos + i);
            this.sessions.add(theSession);
            // Sessions sit back to back, so an entry with 3 sessions spans 8 + 4 + 3*4 = 24 bytes.
            i += 4;
        }
    }
}
