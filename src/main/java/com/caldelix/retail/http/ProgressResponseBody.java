/*
 * Wraps a download response body so that every read updates a shared download record and notifies
 * a listener. Length and type come from the wrapped body. Only reads made through source() are
 * counted.
 */
package com.caldelix.retail.http;

import com.caldelix.retail.domain.entity.DownloadEntity;
import com.caldelix.retail.http.download.DownloadBackListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {
    private ResponseBody body;

    private DownloadBackListener listener;

    private BufferedSource bufferedSource;

    private DownloadEntity entity;

    public ProgressResponseBody(ResponseBody body, DownloadBackListener listener, DownloadEntity entity) {
        this.body = body;
        this.listener = listener;
        this.entity = entity;
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public BufferedSource source() {
        // The wrapped source is built once and then reused, so every caller reads through the same
        // counter and buffer.
        if (null == bufferedSource) {
            bufferedSource = Okio.buffer(wrapSource(body.source()));
        }
        return bufferedSource;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            // Running total of bytes read through this wrapper since it was created.
            long totalRead = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);

                // The end-of-stream marker -1 adds nothing to the total.
                totalRead += bytesRead != -1 ? bytesRead : 0;

                if (bytesRead == -1) { // finished
                    entity.setEnded(true);
                }

                long downed = entity.getDowned();
                // Progress equals the earlier offset plus the bytes read here. For example, an
                // offset of 1000 plus 500 bytes read gives 1500, which lets a resumed download
                // report its absolute position.
                entity.setCurrentDowned(downed + totalRead);

                if (listener != null) {
                    // At end of stream the listener gets onFinished instead of a final onProgress.
                    if (bytesRead == -1) { // finished
                        listener.onFinished();
                    } else {
                        listener.onProgress(entity.getCurrentDowned());
                    }
                }
                return bytesRead;
            }
        };
    }
}
