package com.wellebex.winner.crash;

import android.content.Context;

/** Crash and usage reporting set up by the crash module (com.wellebex.crash.CrashAction). */
public interface ICrashAction {
    void init(Context ctx, String channel, boolean alog);
}
