package com.drateto.core.request;

public class ChartRequestV2 {
}
