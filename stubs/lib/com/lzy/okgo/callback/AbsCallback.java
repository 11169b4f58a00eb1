// Stand-in for the okgo library's AbsCallback (not served): only its upload progress callback.
package com.lzy.okgo.callback;

public abstract class AbsCallback {
    public abstract void upProgress(long currentSize, long totalSize, float progress, long networkSpeed);
}
