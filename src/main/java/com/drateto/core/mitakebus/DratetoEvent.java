package com.drateto.core.mitakebus;

/** An event of the bus: its type (e.g. 6 = info level changed) and data. */
public class DratetoEvent {
    public int type;
    public Object data;

    public DratetoEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
