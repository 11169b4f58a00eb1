/*
 * Public holder of a single type string, set directly by callers.
 */
package com.drateto.core;

public class GetAppSource {
    public String type;
}
