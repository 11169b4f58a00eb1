package com.drateto.core.network;

public class ServerIpThreadPool {
}
