package com.wellebex.common.utils.log;

/** Same calls as LogUtils2. */
public class HsLog extends LogUtils2 {
}
