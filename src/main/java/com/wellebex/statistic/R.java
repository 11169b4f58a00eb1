package com.wellebex.statistic;

public final class R {
  public static final class string {
    public static final int app_name = 0x7f11005e;

    private string() {
    }
  }
}
