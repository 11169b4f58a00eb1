// Stand-in for the okgo library's upload progress callback (not served; kept under the name its request pieces use).
package com.lzy.okgo.a;

public interface a_2 {
    void a(long currentSize, long totalSize, float progress, long networkSpeed);
}
