package com.wellebex.hsglide;

public final class R {
    public static final class string {
        public static final int app_name = 2131820638;

        private string() {
        }
    }
}
