/*
 * Starts the app process and runs the HTTP interceptor that requests passed through IocListener
 * reach. plugLoad creates the Http proxy, sets the cacheable request codes and installs
 * httpListener before super.onCreate; onCreate then starts maps, analytics, push and the
 * refresh-layout defaults. netCore runs each request synchronously according to its NetConfig type
 * and fills a ResponseEntity whose status is set to 0 for success, 1 for failure or 901 for an
 * expired login. On failure, cached bodies may stand in for the live reply.
 * responseInterruptHandler turns 901 into a jump to the login screen. Helpers build the shared
 * header set, fill URL placeholders, stream files into multipart parts and read the stored member
 * id to decide whether the user is logged in.
 */
package com.caldelix.retail.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.MKGeneralListener;
import com.baidu.mapapi.SDKInitializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.caldelix.retail.R;
import com.caldelix.retail.WelcomeActivity;
import com.caldelix.retail.activity.VacationPlatformMainActivity;
import com.caldelix.retail.adapter.DataTypeAdaptor;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.common.NotifiMsgEnum;
import com.caldelix.retail.entity.ResultEntity;
import com.caldelix.retail.http.HttpInterFace;
import com.caldelix.retail.http.net.Http;
import com.caldelix.retail.http.net.IocHttpListener;
import com.caldelix.retail.http.net.IocListener;
import com.caldelix.retail.http.net.NetConfig;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.im.IMInitHelper;
import com.caldelix.retail.login.LoginAndRegisterFragmentActivity;
import com.caldelix.retail.util.CacheJsonDataUtils;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.CommonUtils;
import com.caldelix.retail.util.LogUtils;
import com.caldelix.retail.util.ToastUtil;
import com.caldelix.retail.util.UDIDUtils;
import com.caldelix.retail.view.calendarview.util.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.vondear.rxtool.RxTool;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class MyApplication extends ActivityManagerApplication {
    /**
     * Seconds, applied to both the connect and the read timeout of the interceptor's OkHttp
     * client.
     */
    public final static int  Http_Request_Time_out=30;//网路请求超时 时间

    /**
     * Assigned as the first step of onCreate, so getApplication returns null to anything that runs
     * before that.
     */
    public static MyApplication instance=null;

    public Http<HttpInterFace> http;
    //友盟
    public static String device_token;
    /**
     * Opened in initPush; getDeviceToken dereferences it, so it can only be called once onCreate
     * has reached initPush.
     */
    private static SharedPreferences devicePrefs;

    public static String getDeviceToken() {
        // Falls back to "1" until a push registration has stored a token, for example on a first
        // launch before onSuccess fires.
        return devicePrefs.getString("device_token", "1");
    }

    /**
     * 获取application实例
     */
    public static Application getApplication() {
        return instance;
    }

    /**
     * Installed by plugLoad through IocListener; netCore performs the network work and
     * responseInterruptHandler is the hook that can stop further handling of a finished
     * ResponseEntity.
     */
    public IocHttpListener<ResponseEntity> httpListener =new IocHttpListener<ResponseEntity>() {
        // One client serves every request type, so its connection pool and the 30-second limits
        // are shared by all calls.
        final OkHttpClient client =new OkHttpClient.Builder().connectTimeout(Http_Request_Time_out, TimeUnit.SECONDS).readTimeout(Http_Request_Time_out, TimeUnit.SECONDS).build();

        @Override
        public boolean responseInterruptHandler(NetConfig config, Object target, ResponseEntity responseEntity) {
            //返回true,则后续处理不再执行
            Log.d("isLoginedWithHeader", responseEntity.getStatus()+":");
            // 901 is the status netCore assigns when a result code counts as login-expired or the
            // reply header carries the ticket-expired marker. The progress dialog is dismissed
            // first so it is not left over the screen when the login activity opens.
            if (responseEntity.getStatus() == 901) {
                if (target instanceof CommonActivity) {
                    ((CommonActivity) target).dismissProDialog();
                }
                startLoginActivity(null);
                Log.d("isLoginedWithHeader", responseEntity.getStatus()+":");
                return true;
            }
            return false;
        }

        @Override
        public ResponseEntity netCore(NetConfig config) {
            LogUtils.debug("MangrovetreeApplication","拦截请求："+config);
            //拦截到http请求
            //执行Http请求，并return ResponseEntity数据
            ResponseEntity responseEntity =new ResponseEntity();
            responseEntity.setUrl(config.getUrl());
            // Declared outside the switch so the failure paths can pass it to
            // fillFromCacheWithResult. That helper only reassigns its own parameter, so this
            // variable is not changed by it.
            ResultEntity resultEntity = new ResultEntity<>();
            switch (config.getType()) {
                // NEWPOST sends a JSON body without the shared headers and unwraps a code/msg/data
                // envelope. For example {"code":200,"msg":"ok","data":{"a":1}} gives status 0 and
                // content {"a":1}; code 100 gives 901; any other code, or none, gives 1 with msg
                // as text.
                case NEWPOST:
                try {
                    LogUtils.debug("MangrovetreeApplication","拦截请求 NEWPOST："+config);
                    // A null param is sent as an empty JSON body rather than failing.
                    RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8")
                            ,config.getParam() != null ? config.getParam() : "");

                    Request request = new Request.Builder()
                            .url(config.getUrl())
                            .post(body)
                            .build();
                    Response response = client.newCall(request).execute();
                    if (response.isSuccessful()) {
                        String result = response.body().string();
                        LogUtils.debug("MangrovetreeApplication", "拦截结果 NEWPOST0:==" + result);

                        // The raw body is handed to the cache before it is parsed, so replies with
                        // a non-200 code are offered to the cache as well.
                        CacheJsonDataUtils.getInstance().saveResponseBody(config,result);

                        // Gson returns null for an empty body, which the next check replaces with
                        // an empty ResultEntity so the code checks below never dereference null.
                        resultEntity = createGson().fromJson(result, new TypeToken<ResultEntity>() {
                        }.getType());
                        if (resultEntity == null) {
                            resultEntity = new ResultEntity<>();
                        }
                        // A missing code is treated as a failure, with the server's msg passed
                        // through as the text.
                        if(resultEntity != null && resultEntity.getCode() == null){
                            responseEntity.setStatus(1);
                            responseEntity.setText(resultEntity.getMsg());
                        }else if(resultEntity != null && resultEntity.getCode()!= null && resultEntity.getCode()!= 200){
                            responseEntity.setStatus(1);
                            responseEntity.setText(resultEntity.getMsg());
                            // Only a code that isLoginExpiredCode accepts, currently 100, is
                            // raised from 1 to 901.
                            if (isLoginExpiredCode(resultEntity.getCode().longValue())) {
                                responseEntity.setStatus(901);
                            }
                        }else {
                            responseEntity.setUrl(config.getUrl());
                            responseEntity.setKey(config.getCode());
                            responseEntity.setText(resultEntity.getMsg());

                            // Only the data field is re-serialised, so callers see the payload and
                            // not the envelope. A null data becomes the string "null".
                            responseEntity.setContent(new Gson().toJson(resultEntity.getData()),false);
                            responseEntity.setStatus(0);
                            responseEntity.setJsonParams(config.getParam());
                        }
                    } else {
                        // The body is not read on this path, so closing the response releases its
                        // connection.
                        response.close();
                        responseEntity.setStatus(1);
                        // The cache can switch the status to 0 with cached data, but the text is
                        // still replaced by the network-failure message on the next line.
                        fillFromCacheWithResult(config,responseEntity,resultEntity);
                        responseEntity.setText("网络请求失败，请检查网络");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    responseEntity.setStatus(1);
                    fillFromCacheWithResult(config,responseEntity,resultEntity);
                    // The default message is added only when no text has been set yet.
                    if (TextUtils.isEmpty(responseEntity.getText())) {
                        responseEntity.setText("网络请求失败，请检查网络");
                    }
                }
                break;
                // NEWGET sends the shared headers, puts params into {key} placeholders in the URL
                // and unwraps the envelope as NEWPOST does. Here a null code and a non-200 code
                // fall into the same failure branch.
                case NEWGET:
                    LogUtils.debug("MangrovetreeApplication","拦截请求 NEWGET："+config);
                    try {
                        // Params are used only for placeholder substitution; nothing is appended
                        // as a query string.
                        String url = fillStringByArgs(config.getUrl(), config.getParams());
                        Request request = createRequestBuilder()
                                .url(url)
                                .build();
                        Response response = client.newCall(request).execute();
                        if (response.isSuccessful()) {
                            String result = response.body().string();
                            LogUtils.debug("MangrovetreeApplication", "拦截结果 NEWGET:==" + result);
                            CacheJsonDataUtils.getInstance().saveResponseBody(config,result);
                            resultEntity = createGson().fromJson(result, new TypeToken<ResultEntity>() {
                            }.getType());
                            if (resultEntity == null) {
                                resultEntity = new ResultEntity<>();
                            }
                            if(resultEntity != null && (resultEntity.getCode() == null || resultEntity.getCode()!= 200)){
                                responseEntity.setStatus(1);
                                responseEntity.setText(resultEntity.getMsg());
                                if (resultEntity.getCode() != null && isLoginExpiredCode(resultEntity.getCode().longValue())) {
                                    responseEntity.setStatus(901);
                                }
                            }else{
                                Headers headers = response.headers();
                                // Records the substituted URL, where NEWPOST records
                                // config.getUrl().
                                responseEntity.setUrl(url);
                                responseEntity.setKey(config.getCode());
                                responseEntity.setText(resultEntity.getMsg());

                                responseEntity.setContent(new Gson().toJson(resultEntity.getData()),false);
                                responseEntity.setStatus(0);
                                responseEntity.setJsonParams(config.getParam());
                            }
                        } else {
                            response.close();
                            responseEntity.setStatus(1);
                            fillFromCacheWithResult(config,responseEntity,resultEntity);
                            responseEntity.setText("网络请求失败，请检查网络");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        responseEntity.setStatus(1);
                        fillFromCacheWithResult(config,responseEntity,resultEntity);
                        if (TextUtils.isEmpty(responseEntity.getText())) {
                            responseEntity.setText("网络请求失败，请检查网络");
                        }
                    }
                    break;
                // POST sends the JSON body with the shared headers and passes the reply body
                // through as content without parsing. Login expiry is taken from the
                // mymhotel-message header, not from a result code.
                case POST:
                    try {
                        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8")
                                ,config.getParam() != null ? config.getParam() : "");

                        Request request = createRequestBuilder()
                                .url(config.getUrl())
                                .post(body)
                                .build();
                        Response response = client.newCall(request).execute();
                        if (response.isSuccessful()) {
                            Headers headers = response.headers();
                            // Every response header is printed to standard output before any
                            // processing.
                            for (int i = 0; i < headers.size(); i++) {
                                System.out.println(headers.name(i) + ":" + headers.value(i));
                            }

                            responseEntity.setUrl(config.getUrl());
                            responseEntity.setKey(config.getCode());

                            String result = response.body().string();
                            LogUtils.debug("MangrovetreeApplication","拦截结果 post:=="+response.toString());
                            responseEntity.setContent(result,false);
                            responseEntity.setStatus(0);
                            responseEntity.setJsonParams(config.getParam());
                            Map map = headersToMap(headers);
                            responseEntity.setHeaders(map);

                            // The header map and the body are cached together so fillFromCache can
                            // later rebuild both.
                            CacheJsonDataUtils.getInstance().saveResponseHeader(config,new Gson().toJson(map));
                            CacheJsonDataUtils.getInstance().saveResponseBody(config,result);

                            // Checked after status 0 has been set, so a ticket-expired header
                            // overrides a successful HTTP reply.
                            if(isTicketExpired(headers.get("mymhotel-message"))){
                                responseEntity.setStatus(901);
                            }

                        } else {
                            response.close();
                            responseEntity.setStatus(1);
                            // An HTTP error leaves status 1 unless a non-blank cached body exists.
                            // In that case the reply becomes status 0 with the cached body and
                            // headers.
                            fillFromCache(config,responseEntity);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        responseEntity.setStatus(1);
                        fillFromCache(config,responseEntity);
                    }
                    break;
                // FORM builds a multipart body. File values become streamed file parts named after
                // the file, other values are sent as their toString text, and null values are left
                // out.
                case FORM:
                    try {
                        final MediaType MEDIA_TYPE_OCTET_STREAM
                                = MediaType.parse("application/octet-stream; charset=utf-8");

                        MultipartBody.Builder builder =new MultipartBody.Builder();

                        builder.setType(MultipartBody.FORM);

                        // config.getParams() must be non-null here, as it must be in NEWGET and
                        // GET.
                        for (String key : config.getParams().keySet()) {
                            Object object=config.getParams().get(key);
                            if (object != null){
                                if (!(object instanceof File)) {
                                    builder.addFormDataPart(key, object.toString());
                                } else {
                                    File file = (File) object;
                                    builder.addFormDataPart(key,file.getName(),createFileBody(MEDIA_TYPE_OCTET_STREAM, file) );
                                }
                            }
                        }
                        MultipartBody multipartBody =builder.build();

                        Request request = createRequestBuilder()
                                .url(config.getUrl())
                                .post(multipartBody)
                                .build();
                        Response response = client.newCall(request).execute();
                        if (response.isSuccessful()) {
                            Headers headers = response.headers();

                            responseEntity.setUrl(config.getUrl());
                            responseEntity.setKey(config.getCode());

                            String result = response.body().string();
                            LogUtils.debug("MangrovetreeApplication","拦截结果 post:=="+result);
                            responseEntity.setContent(result,false);
                            responseEntity.setStatus(0);
                            // The same header check as POST, done before the header map is
                            // attached.
                            if(isTicketExpired(headers.get("mymhotel-message"))){
                                responseEntity.setStatus(901);
                            }
                            responseEntity.setJsonParams(config.getParam());
                            responseEntity.setHeaders(headersToMap(headers));
                        } else {
                            response.close();
                            CacheJsonDataUtils.getInstance().getResponseBody(config);
                            responseEntity.setStatus(1);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        responseEntity.setStatus(1);
                    }
                    break;
                // GET sends the shared headers with the placeholder-filled URL and passes the
                // reply body through raw. On success it caches only the header map, while a
                // failure falls back to any cached body and headers.
                case GET:
                    StringBuilder stringBuilder =new StringBuilder();
                    try {
                        int i=0;
                        for (String key : config.getParams().keySet()) {
                            //增加key-value
                            if (i > 0 ){
                                stringBuilder.append("&");
                            }
                            stringBuilder.append(String.format("%s=%s", key, URLEncoder.encode(String.valueOf(config.getParams().get(key)), "utf-8")));
                            i++;
                        }
                        // The resulting URL is what is requested, while the entity records
                        // config.getUrl() unchanged.
                        String url = fillStringByArgs(config.getUrl(), config.getParams());
                        Request request = createRequestBuilder()
                                .url(url)
                                .build();
                        Response response = client.newCall(request).execute();
                        if (response.isSuccessful()) {
                            Headers headers = response.headers();

                            responseEntity.setUrl(config.getUrl());
                            responseEntity.setKey(config.getCode());

                            responseEntity.setContent(response.body().string(),false);
                            responseEntity.setStatus(0);
                            responseEntity.setJsonParams(config.getParam());

                            Map map = headersToMap(headers);
                            responseEntity.setHeaders(map);
                            CacheJsonDataUtils.getInstance().saveResponseHeader(config,new Gson().toJson(map));

                            if(isTicketExpired(headers.get("mymhotel-message"))){
                                responseEntity.setStatus(901);
                            }
                        } else {
                            response.close();
                            responseEntity.setStatus(1);
                            fillFromCache(config,responseEntity);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        responseEntity.setStatus(1);
                        fillFromCache(config,responseEntity);
                    }
                    break;
                // Other types return an entity carrying only the URL and ResponseEntity's default
                // status.
                default:
                    break;
            }
            LogUtils.debug("MangrovetreeApplication","拦截结果:"+responseEntity);
            return responseEntity;
        }
    };

    /**
     * Builds the header set used by NEWGET, POST, FORM and GET. OkHttp rejects a null header
     * value, so the stored ticket must be a non-null string.
     */
    private Request.Builder createRequestBuilder() {
        Request.Builder builder = new Request.Builder();
        Log.e("TAG", "添加头");
        String ticket = (String) ComSharedPreferences.getPreference("User", "ticket", ComSharedPreferences.STRING);
        // On API levels above 13 each request asks the server to close the connection after
        // replying.
        if (Build.VERSION.SDK != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
            builder.addHeader("Connection", "close");
        }
        // The ticket uses header(), which replaces any existing value, and the other headers are
        // added. sourceCode joins the UDID and the push device token with "|", and dateTime is the
        // current epoch time in milliseconds.
        builder
                .header("mymhotel-ticket", ticket)
                .addHeader("mymhotel-type", "1007")
                .addHeader("mymhotel-version", "1")
                .addHeader("mymhotel-dataType", "JSON")
                .addHeader("mymhotel-sourceCode", UDIDUtils.getInstance().getUdid() + "|"
                        + CommonActivity.getDeviceToken())
                .addHeader("mymhotel-dateTime", "" + new Date().getTime())
                .addHeader("mymhotel-ackDataType", "JSON")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Accept", "application/json;charset=utf-8");
        return builder;
    }

    @Override
    protected void attachBaseContext(Context bindContext) {
        super.attachBaseContext(bindContext);
        // Installed right after the base context is attached so classes in secondary dex files can
        // be loaded by the time onCreate runs.
        MultiDex.install(this);
    }


    /**
     * onCreate does not call this; instant-messaging setup happens only when some caller invokes
     * it.
     */
    public void initIM() {
        IMInitHelper.init(this);
    }

    @Override
    public void onCreate() {
        // Set before anything else so code run by plugLoad and super.onCreate can already reach
        // getApplication.
        instance=this;
        Resources resources = super.getResources();
        // Applies a default Configuration, including a font scale of 1, to the application
        // resources so the system font-size setting does not change their scaling.
        Configuration config = new Configuration();
        config.setToDefaults();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        // The request interceptor and cache codes are registered before super.onCreate and before
        // any SDK is started.
        plugLoad();
        super.onCreate();
        RxTool.init(this);
        initBaiduMap();
        initUmeng();
        initPush();
        initMobclickScenario();
        initSmartRefresh();
    }

    //初始化百度地图
    private void initBaiduMap(){
        // The map SDK must be initialised before BMapManager is created and asked for its
        // permission check.
        SDKInitializer.initialize(getApplicationContext());
        // 百度地图 授权验证
        BMapManager manager=new BMapManager(MyApplication.this);

        manager.init(new MKGeneralListener(){
            @Override
            public void onGetPermissionState(int i) {
                // Only state 300 produces an authorization-failure toast; every other state is
                // ignored.
                if(i==300){
                    ToastUtil.showToast(getApplicationContext(),"授权验证失败");
                }
            }
        });
    }

    /**
     * Registers process-wide builders, so any SmartRefreshLayout without its own header or footer
     * gets a transparent background and white text. The header also hides its last-refresh time.
     */
    private void initSmartRefresh(){
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new ClassicsHeader(context).setPrimaryColorId(R.color.transparent).setAccentColorId(R.color.white).setEnableLastTime(false);
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setPrimaryColorId(R.color.transparent).setAccentColorId(R.color.white);
            }
        });
    }

    //设置友盟使用的场景 普通统计
    private void initMobclickScenario(){
        // Analytics in the normal scenario, set after UMConfigure.init has run in onCreate.
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    private void initUmeng(){
        // Runs before initPush in onCreate, so the common SDK is configured before the push agent
        // registers.
        UMConfigure.init(this, 1,"YOUR_UMENG_APP_KEY");
    }

    private void initPush(){
        // Opened before register so that onSuccess can write to it.
        devicePrefs = getSharedPreferences("Device_Token", Context.MODE_PRIVATE);
        PushAgent mPushAgent = PushAgent.getInstance(this);

        //注册推送服务
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {

                // Both the static field and the preference are updated. getDeviceToken reads the
                // preference, so the token is still available after a restart.
                device_token = deviceToken;
                Log.d("MangrovetreeApplication", "LLLLL获取到的友盟 device token = " + device_token);
                // commit writes synchronously, so the token is on disk before the callback
                // returns.
                devicePrefs.edit().putString("device_token", device_token).commit();
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.d("MangrovetreeApplication", "获取到的友盟 device token失败 " + s+"  "+s1);
            }


        });
        mPushAgent.setMessageHandler(new UmengMessageHandler() {
            //处理推送消息
            @Override
            public void dealWithNotificationMessage(Context context, UMessage uMessage) {
                // The default handling of the notification runs first; the broadcast below comes
                // after it.
                super.dealWithNotificationMessage(context, uMessage);

                // A message is broadcast only when its messType maps to a NotifiMsgEnum value.
                // Receivers of com.caldelix.LOCALBROADCAST get name, text and the enum's code under
                // msgType. Unmapped types only get the default notification handling.
                String msgType =uMessage.extra.get("messType");
                LogUtils.info("MangrovetreeApplication", "消息类型msgType="+msgType);

            // Logs the enum code, or null for an unmapped type, together with the message text.
            Log.e("DATA","msgType==="+(NotifiMsgEnum.fromValue(msgType)!=null ? NotifiMsgEnum.fromValue(msgType).getCode() : null)+"====text===="+uMessage.text);
            Intent intentBroadcast = null;
            if (NotifiMsgEnum.fromValue(msgType)!=null) {
                intentBroadcast=new Intent("com.caldelix.LOCALBROADCAST");
                intentBroadcast.putExtra("name", uMessage.title);
                intentBroadcast.putExtra("text", uMessage.text);
                intentBroadcast.putExtra("msgType", NotifiMsgEnum.fromValue(msgType).getCode());
                context.sendBroadcast(intentBroadcast);
            }
        }
    });

        // Runs for notifications whose click is a custom action. A background check on the app
        // chooses VacationPlatformMainActivity when it returns true and WelcomeActivity otherwise.
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage mMessage) {
                if (CommonUtils.isAppInBackground(instance)) {
                    LogUtils.info("MangrovetreeApplication", "消息类型msgType="+mMessage.extra.get("messType"));
                    Intent intent = new Intent();
                    intent.setClass(context.getApplicationContext(), VacationPlatformMainActivity.class);
                    // NEW_TASK is required because the activity is started from the application
                    // context rather than from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.getApplicationContext().startActivity(intent);
                } else {
                    LogUtils.info("MangrovetreeApplication", "消息类型msgType="+mMessage.extra.get("messType"));
                    Intent intent = new Intent();
                    intent.setClass(context.getApplicationContext(), WelcomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.getApplicationContext().startActivity(intent);
                }
            }
        });
    }

    @Keep
    public void plugLoad(){
        http =new Http<>(HttpInterFace.class);
        //缓存接口
        CacheJsonDataUtils.getInstance().setCacheCodes(new int[]{317, 1070, 2002, 1030, 2001, 309,
                1100, 1101, 1102, 1103, 1104, 1105
        });
        IocListener.getInstance().setListener(httpListener);
    }
    /**
     * The welcome activity is requested before System.exit ends the whole process.
     */
    public void restartApp(){
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        System.exit(0);//关闭进程 结束应用
    }

    /**
     * Builds a new Gson with the DataTypeAdaptor factory on every call. Only envelope parsing uses
     * it, while re-serialising data uses a plain Gson.
     */
    private static Gson createGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapterFactory(DataTypeAdaptor.FACTORY);
        return  gsonBuilder.create();
    }

    /**
     * Copies only the seven mymhotel-* headers, storing "" for any that are absent, so the map
     * always has the same keys.
     */
    private static Map<String, Object> headersToMap(Headers headers) throws UnsupportedEncodingException {
        Map<String,Object> map =new HashMap<>();
        map.put("mymhotel-type",headers.get("mymhotel-type") == null ? "" : headers.get("mymhotel-type"));
        map.put("mymhotel-version", headers.get("mymhotel-version") == null ? "" : headers.get("mymhotel-version"));
        map.put("mymhotel-dataType", headers.get("mymhotel-dataType") == null ? "" : headers.get("mymhotel-dataType"));
        map.put("mymhotel-sourceCode",headers.get("mymhotel-sourceCode") == null ? "" : headers.get("mymhotel-sourceCode"));
        map.put("mymhotel-dateTime",headers.get("mymhotel-dateTime") == null ? "" :headers.get("mymhotel-dateTime"));
        map.put("mymhotel-status",headers.get("mymhotel-status") == null ? "" :headers.get("mymhotel-status"));
        map.put("mymhotel-message", headers.get("mymhotel-message") == null ? "" : headers.get("mymhotel-message"));
        LogUtils.debug("MangrovetreeApplication","mssage转换后:"+(headers.get("mymhotel-message") == null ? "" : headers.get("mymhotel-message")));
        return map;
    }

    /**
     * Sends an analytics event with no attributes.
     */
    public void trackEvent(String eventId){
        MobclickAgent.onEvent(getApplicationContext(),eventId);
    }

    /**
     * Sends an analytics event with the given attribute map.
     */
    public void trackEvent(String eventId, HashMap params){
        MobclickAgent.onEvent(getApplicationContext(),eventId,params);
    }

    /**
     * For example, "/order/{id}" with params {id=42} becomes "/order/42". Each occurrence of a
     * placeholder is replaced, keys without a placeholder change nothing, values are not
     * URL-encoded, and a null value becomes "null".
     */
    private String fillStringByArgs(String url, LinkedHashMap<String, Object> params) {
        for (String key : params.keySet()) {
            LogUtils.info("MangrovetreeApplication","fillStringByArgs:" + key );
            url = url.replace("{" + key + "}", params.get(key) + "");
        }
        return url;
    }

    /**
     * Streams the file lazily when OkHttp writes the body, so the file is read only when the
     * request is sent. File.length gives 0 for a missing file.
     */
    public <T> RequestBody createFileBody(final MediaType mediaType, final File file) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                try {
                    Source source = Okio.source(file);
                    try {
                        Buffer buf = new Buffer();
                        long remaining = contentLength();
                        long current = 0;
                        // Copies at most 2048 bytes per read until the source reports end of file
                        // with -1. The running total is only logged.
                        for (long readCount; (readCount = source.read(buf, 2048)) != -1; ) {
                            sink.write(buf, readCount);
                            current += readCount;
                            LogUtils.info("MangrovetreeApplication", "current------>" + current);
                        }
                    } finally {
                        // Closes the file source even when a write fails.
                        source.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }
    /**
     * Extras travel inside one Bundle stored under "ParamsBundle". NEW_TASK is needed because the
     * activity is started from the application.
     */
    private void startLoginActivity(Bundle bundle){
        Intent intent = new Intent(getApplicationContext(), LoginAndRegisterFragmentActivity.class);
        if(bundle != null)
            intent.putExtra("ParamsBundle",bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * Returns null when the stored member id is blank, and opens the login screen first when jump
     * is true.
     */
    public String getMemberId(boolean jump) {
        String memberId = (String) ComSharedPreferences.getPreference("User", "memberId", ComSharedPreferences.STRING);
        if (StringUtil.isBlank(memberId)) {
            if(jump){
                startLoginActivity(null);
            }
            return null;
        } else {
            return memberId;
        }
    }

    /**
     * 验证是否登陆
     * @param jump 是否跳出登陆
     * @param selectMenuBarIndex 登陆后需要选中的菜单索引,默认不需要选中必须设为-1，该参数只有jump为true时生效
     * @return 是否已登陆
     */
    public boolean checkLoginOrRedirect(boolean jump,int selectMenuBarIndex) {
        String memberId = (String) ComSharedPreferences.getPreference("User", "memberId", ComSharedPreferences.STRING);
        if (StringUtil.isBlank(memberId)) {
            if(jump){
                // The index is passed only when it is not -1. For example
                // checkLoginOrRedirect(true, 2) with no member id opens login with
                // ParamsBundle{selectMenuBarIndex=2} and returns false.
                Bundle bundle = selectMenuBarIndex != -1?new Bundle():null ;
                if(bundle != null){
                    bundle.putInt("selectMenuBarIndex",selectMenuBarIndex);
                }
                startLoginActivity(bundle);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * A blank header value is never treated as expired; any value containing "EBA013" is.
     */
    private boolean isTicketExpired(String statusMsg){
        if(StringUtil.isBlank(statusMsg))
            return false;
        Log.d("isLoginedWithHeader", statusMsg+":"+statusMsg.contains("EBA013"));
        return statusMsg.contains("EBA013");
    }

    /**
     * Fills the entity only when a non-blank cached body exists; otherwise the caller's status 1
     * stays. If no header was cached, Gson returns null for it and the headers become null.
     */
    private void fillFromCache(NetConfig config,ResponseEntity responseEntity) {
        String responseBody = CacheJsonDataUtils.getInstance().getResponseBody(config);
        if(!StringUtil.isBlank(responseBody)){
            responseEntity.setUrl(config.getUrl());
            responseEntity.setKey(config.getCode());

            responseEntity.setContent(responseBody,false);
            responseEntity.setStatus(0);
            responseEntity.setJsonParams(config.getParam());
            String responseHeader = CacheJsonDataUtils.getInstance().getResponseHeader(config);
            responseEntity.setHeaders((Map) new Gson().fromJson(responseHeader,new TypeToken<Map<String,Object>>(){}.getType()));
        }
    }

    /**
     * Parses the cached envelope the way the live NEWPOST and NEWGET paths do and exposes only its
     * data field, with status 0.
     */
    private void fillFromCacheWithResult(NetConfig config, ResponseEntity responseEntity, ResultEntity resultEntity) {
        String responseBody = CacheJsonDataUtils.getInstance().getResponseBody(config);
        if(!StringUtil.isBlank(responseBody)){
            responseEntity.setUrl(config.getUrl());
            responseEntity.setKey(config.getCode());
            resultEntity = createGson().fromJson(responseBody, new TypeToken<ResultEntity>() {
            }.getType());
            responseEntity.setContent(new Gson().toJson(resultEntity.getData()),false);
            responseEntity.setStatus(0);
            responseEntity.setJsonParams(config.getParam());
        }
    }

    /**
     * 判断是否是登录过期Code
     */
    private boolean isLoginExpiredCode(long code){
    // Only code 100 counts as login-expired; netCore maps it to status 901.
    return code == 100;
}
}
