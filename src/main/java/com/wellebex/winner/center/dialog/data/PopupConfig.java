package com.wellebex.winner.center.dialog.data;

public class PopupConfig {
    public String type;
    public String name;
    public String value;
    public boolean enabled;
    public boolean visible;
}
