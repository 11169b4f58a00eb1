/*
 * Server response whose result is a list of KdataInfo rows.
 */
package com.syteria.bean;

import com.syteria.base.AhQuote;
import java.util.List;

public class KdataBean extends AhQuote {
    private List<KdataInfo> result;
    public List<KdataInfo> getResult() { return result; }
}
