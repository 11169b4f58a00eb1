package com.wellebex.quote.base.model.XR;

import java.io.Serializable;

/**
 * Common base of the ex-rights records (A-share XRItem, HK XRItemHK): the record length read from
 * the reply.
 */
public abstract class AbstractXRItem implements Serializable {
    protected int length;
}
