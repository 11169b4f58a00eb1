package com.drateto.core.request;

public class BanKuaiQuoteRequest {
}
