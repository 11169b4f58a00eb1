package com.drateto.core.mitakebus;

public class DratetoEvent {
    public String type;
}
