/*
 * Declares an empty interface with no methods or constants.
 */
package com.drateto.core.keys;

public interface FuturesQuoteDetailField {
}
