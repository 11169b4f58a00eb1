package com.wellebex.winner.center.dialog.data;

public class PopupInfo {
    public String title;
    public String content;
    public String url;
}
