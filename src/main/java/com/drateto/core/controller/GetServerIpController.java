package com.drateto.core.controller;

public class GetServerIpController {
    private static final GetServerIpController INSTANCE = new GetServerIpController();

    public static GetServerIpController getInstance() {
        return INSTANCE;
    }

}
