/*
 * Carries a raw, untyped info list, so readers cast each element.
 */
package com.drateto.core.response;

import java.util.ArrayList;

public class HolidayResponse extends com.drateto.core.response.Response {
    public ArrayList info;
}
