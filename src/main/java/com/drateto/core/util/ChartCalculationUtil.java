package com.drateto.core.util;

public class ChartCalculationUtil {
}
