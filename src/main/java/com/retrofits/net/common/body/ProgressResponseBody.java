/*
 * Wraps a response body so that every read of its bytes goes through a counting source, which
 * reports progress to the listener. Type and length pass straight through to the wrapped body.
 */
package com.retrofits.net.common.body;

import com.retrofits.net.common.ProgressListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 包一层响应体，读取时把进度报给 ProgressListener。
 */
public class ProgressResponseBody extends ResponseBody {

    private final ResponseBody body;
    private final ProgressListener listener;
    private BufferedSource source;

    public ProgressResponseBody(ResponseBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        // The wrapped source is built once and cached, so repeated calls share one running count
        // instead of starting again at zero.
        if (source == null) {
            source = Okio.buffer(track(body.source()));
        }
        return source;
    }

    private Source track(Source source) {
        return new ForwardingSource(source) {
            long read = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long n = super.read(sink, byteCount);
                // At end of stream read returns -1, which adds nothing and sets done to true. For
                // example, a 1000-byte body read as 400 and then 600 reports (400,1000,false),
                // (1000,1000,false) and finally (1000,1000,true).
                read += n != -1 ? n : 0;
                if (listener != null) {
                    // The total is contentLength(), which OkHttp gives as -1 when the length is
                    // unknown.
                    listener.onProgress(read, contentLength(), n == -1);
                }
                return n;
            }
        };
    }
}
