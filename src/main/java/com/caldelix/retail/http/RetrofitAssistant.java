/*
 * Builds Retrofit service instances for one base URL, using Gson conversion, RxJava2 call adapters
 * and callbacks delivered on the Android main thread. Two variants reuse a lazily created, cached
 * HTTP client: one adds the header interceptor and one does not. The third variant builds a fresh
 * client on each call, with the chosen timeout and explicit SSL settings.
 */
package com.caldelix.retail.http;

import android.os.Handler;
import android.os.Looper;

import com.caldelix.retail.common.Constant;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitAssistant {
    /**
     * Cached client that carries the header interceptor, created on the first call to
     * createInterceptedService.
     */
    private static OkHttpClient clientWithInterceptor;
    /**
     * Cached client without interceptors, created on the first call to createPlainService.
     */
    private static OkHttpClient plainClient;
    public static String SUCCEED_CODE = "200";
    public static String NET_CODE_EXCEPTION_FORMAT = "%s,%s";
    private static final Executor MAIN_THREAD = new Executor() {
        @Override
        public void execute(Runnable command) {
            // Each callback is posted to a new handler bound to the main looper, so it runs on the
            // UI thread.
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    private RetrofitAssistant() {

    }

    public static ServiceGson createInterceptedService() {
        // The client is built only once and then shared, but a new Retrofit object is still
        // created on every call.
        if(clientWithInterceptor==null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            Interceptor requestInterceptor = new MyInterceptor();
            builder.addInterceptor(requestInterceptor);
            // Connect, read and write timeouts are each 30 seconds.
            builder.connectTimeout(30L, TimeUnit.SECONDS).readTimeout(30L, TimeUnit.SECONDS).writeTimeout(30L, TimeUnit.SECONDS);
            clientWithInterceptor = builder.build();
        }
        Retrofit.Builder rfBuilder = new Retrofit.Builder();
        Constant.echoHost("http://api.example/");
        Retrofit rf = rfBuilder.baseUrl("http://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .callbackExecutor(MAIN_THREAD)
                .client(clientWithInterceptor)
                .build();
        return rf.create(ServiceGson.class);
    }
    public static ServiceGson createPlainService() {
        // Built once with the same 30-second timeouts, with no interceptor, so no session headers
        // are added.
        if(plainClient==null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(30L, TimeUnit.SECONDS).readTimeout(30L, TimeUnit.SECONDS).writeTimeout(30L, TimeUnit.SECONDS);
            plainClient = builder.build();
        }
        Retrofit.Builder rfBuilder = new Retrofit.Builder();
        Constant.echoHost("http://api.example/");
        Retrofit rf = rfBuilder.baseUrl("http://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .callbackExecutor(MAIN_THREAD)
                .client(plainClient)
                .build();
        return rf.create(ServiceGson.class);
    }

    /**
     * 创建带自定义超时和 SSL 设置的服务，每次新建客户端
     * @param seconds
     *            秒，小于等于 0 时使用 30 秒
     */
    public static ServiceGson createTimeoutSslService(int seconds) {
        // A value of zero or a negative value falls back to 30 seconds; for example, -5 becomes
        // 30.
        if (seconds <= 0)
            seconds = 30;
        // This client is not cached, so each call creates its own connection pool.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.sslSocketFactory(SSLSocketClient.createSslSocketFactory());
        builder.hostnameVerifier(SSLSocketClient.createHostnameVerifier());
        builder.connectTimeout(seconds, TimeUnit.SECONDS).readTimeout(seconds, TimeUnit.SECONDS)
                .writeTimeout(seconds, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        Retrofit.Builder rfBuilder = new Retrofit.Builder();
        Constant.echoHost("http://api.example/");
        Retrofit rf = rfBuilder.baseUrl("http://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .callbackExecutor(MAIN_THREAD)
                .client(client).build();
        return rf.create(ServiceGson.class);
    }


}
