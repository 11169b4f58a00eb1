/*
 * Receives the code chosen in FenshiMainView's overlay popup, just before push is registered
 * again.
 */
package com.wellebex.quote.widget.trend;

import com.wellebex.common.model.CodeInfo;

public interface TrendOverlapListener {
    public void onOverlap(CodeInfo codeInfo);
}
