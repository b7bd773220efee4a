/*
 * Each download call builds one entity holding the URL, the target path and the total size. The
 * entity is shared by a network interceptor, a progress-counting body and the response callback.
 * The interceptor wraps the response body so that reading it reports bytes read. Those reports are
 * posted to the main thread for the listener. The callback writes the body to the file and starts
 * the package installer when the entity reports the download ended.
 */
package com.caldelix.retail.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.caldelix.retail.domain.entity.DownloadEntity;
import com.caldelix.retail.http.ProgressResponseBody;
import com.caldelix.retail.http.download.DownloadBackListener;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Downloads one file into the app's external files folder, named after the last part of its URL,
 * reports the progress on the main thread, and hands a finished package to the installer.
 */
public class Downloader {
    public interface OnDownloadProgressChangeListener {
        void onProgressChanged(long downloadSizeSoFar, long totalSize);
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read on the main thread when each progress report runs, so a listener set during a download
     * gets the later reports.
     */
    private OnDownloadProgressChangeListener listener;

    public Downloader(Context context) {
        // The application context is kept, so the downloader holds no activity alive.
        this.context = context.getApplicationContext();
    }

    public void setOnDownloadProgressChangeListener(OnDownloadProgressChangeListener listener) {
        this.listener = listener;
    }

    public void download(String url) {
        final DownloadEntity entity = new DownloadEntity();
        entity.setUrl(url);
        // Named after the last URL segment, so downloading the same URL again writes over the same
        // file.
        entity.setPath(new File(context.getExternalFilesDir(null), Uri.parse(url).getLastPathSegment()).getPath());
        // A new client per download, whose network interceptor wraps the response body so that
        // reading it counts bytes.
        OkHttpClient client = new OkHttpClient.Builder().addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                // contentLength is -1 when the server sends no length, and listeners then receive
                // -1 as the total.
                entity.setTotal(response.body().contentLength());
                return response.newBuilder().body(new ProgressResponseBody(response.body(), new DownloadBackListener() {
                    @Override
                    public void onProgress(final long currentDowned) {
                        // Progress is reported on the thread that reads the body, so it is posted
                        // to the main thread before the listener runs.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onProgressChanged(currentDowned, entity.getTotal());
                                }
                            }
                        });
                    }

                    @Override
                    public void onFinished() {
                    }
                }, entity)).build();
            }
        }).build();
        // enqueue runs the request on OkHttp's threads, and both callbacks run there, not on the
        // main thread.
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("Downloader", "download failed: " + entity.getUrl(), e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx response is logged and closed, and no file is written.
                if (!response.isSuccessful()) {
                    Log.e("Downloader", "download failed: " + response.code() + " " + entity.getUrl());
                    response.close();
                    return;
                }
                File file = new File(entity.getPath());
                try {
                    BufferedSink sink = Okio.buffer(Okio.sink(file));
                    try {
                        // Reads through the progress body, so progress reports are posted while
                        // the file is being written.
                        sink.writeAll(response.body().source());
                    } finally {
                        sink.close();
                    }
                } finally {
                    response.close();
                }
                if (entity.isEnded()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    // Needed because the intent is started from the application context rather
                    // than an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
    }
}
