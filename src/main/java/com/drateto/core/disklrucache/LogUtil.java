package com.drateto.core.disklrucache;

public class LogUtil {
}
