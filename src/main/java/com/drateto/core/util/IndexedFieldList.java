package com.drateto.core.util;

/** The global index service request under the name the chart and sorting requests use. */
public class IndexedFieldList extends ExchangeHttpParameterUtil {
}
