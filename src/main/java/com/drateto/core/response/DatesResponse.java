/*
 * Carries a raw, untyped infos list, so readers cast each element.
 */
package com.drateto.core.response;

import java.util.ArrayList;

public class DatesResponse extends com.drateto.core.response.Response {
    public ArrayList infos;
}
