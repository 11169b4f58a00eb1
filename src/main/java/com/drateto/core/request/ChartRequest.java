package com.drateto.core.request;

public class ChartRequest {
}
