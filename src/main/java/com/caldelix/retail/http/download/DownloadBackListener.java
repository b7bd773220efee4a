package com.caldelix.retail.http.download;

/**
 * Told by ProgressResponseBody how a download goes: the bytes read so far, and its end.
 */
public interface DownloadBackListener {
    void onProgress(long currentDowned);

    void onFinished();
}
