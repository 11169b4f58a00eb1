/*
 * Carries a CheckVersion result in its info field.
 */
package com.drateto.core.response;

import com.drateto.core.CheckVersion;

public class CheckVersionResponse extends com.drateto.core.response.Response {
    public CheckVersion info;
}
