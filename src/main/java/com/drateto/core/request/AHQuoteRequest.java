package com.drateto.core.request;

public class AHQuoteRequest {
}
