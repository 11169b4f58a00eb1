/*
 * Server response carrying a single TeaderResult as its result.
 */
package com.syteria.bean;

import com.syteria.base.AhQuote;

public class TeaderDetailBean extends AhQuote {
    private TeaderResult result;
    public TeaderResult getResult() { return result; }
}
