// Stand-in for the okgo library's ProgressRequestBody (not served): wraps a body and reports bytes written.
package com.lzy.okgo.request;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class ProgressRequestBody extends RequestBody {
    public interface Listener {
        void onRequestProgress(long bytesWritten, long contentLength, long networkSpeed);
    }

    private final RequestBody delegate;
    private Listener listener;

    public ProgressRequestBody(RequestBody delegate) {
        this.delegate = delegate;
    }

    public void setListener(Listener l) {
        listener = l;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        final long start = System.currentTimeMillis();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                long ms = Math.max(1, System.currentTimeMillis() - start);
                // Calls back on each write, giving the mean speed since writeTo began; okgo's
                // class calls back at most once per refresh interval, plus at the end.
                if (listener != null) listener.onRequestProgress(written, total, written * 1000 / ms);
            }
        });
        delegate.writeTo(counting);
        counting.flush();
    }
}
