// Stand-in for the push socket library's request acknowledgement callback (com.sseinfo.core.a.a_2), not served on Maven Central.
package com.sseinfo.core.a;

public interface a_2 {
    /** Request acknowledged; carries the server time. */
    void a(String serverTime);

    /** Request failed. */
    void a(Throwable cause, String message);
}
