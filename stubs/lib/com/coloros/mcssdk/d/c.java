// Stand-in for the ColorOS push SDK base message (not served; kept under its shipped name): a() is the message type.
package com.coloros.mcssdk.d;

public abstract class c {
    public abstract int a();
}
