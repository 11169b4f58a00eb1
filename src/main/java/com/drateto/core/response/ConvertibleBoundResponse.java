/*
 * Carries a raw, untyped items list, so readers cast each element.
 */
package com.drateto.core.response;

import java.util.ArrayList;

public class ConvertibleBoundResponse extends com.drateto.core.response.Response {
    public ArrayList items;
}
