package com.drateto.core.config;

public class HttpChangeMode {
    public static String DEFAULT;
}
