// Stand-in for the push socket library's listener (com.sseinfo.core.a.b), not served on Maven Central.
package com.sseinfo.core.a;

public abstract class b {
    private final String level;

    public b(String level) {
        this.level = level;
    }

    /** Permission level the listener was made for. */
    public String a() {
        return level;
    }

    /** A push: subscription key and gzip-compressed body. */
    public abstract void a(String key, byte[] data);

    /** The connection was lost. */
    public abstract void a(Throwable cause, String message);
}
