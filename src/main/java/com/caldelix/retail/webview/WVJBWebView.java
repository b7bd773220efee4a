package com.caldelix.retail.webview;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView whose page calls the screen by handler name. The page script (window.WebViewJavascriptBridge,
 * put into each loaded page by WVJBWebViewClient) sends {"handlerName", "data", "callbackId"} as JSON
 * through the "WVJBInterface" JavaScript interface. The handler registered under that name runs on
 * the main thread with the data (a JSONObject, JSONArray, String or number), and what it passes to
 * its callback goes back to the page's callback as {"responseId", "responseData"} (an object that is
 * not JSON already, such as a data class, goes as its JSON form).
 */
public class WVJBWebView extends WebView {

    public interface WVJBHandler {
        void request(Object data, WVJBResponseCallback callback);
    }

    public interface WVJBResponseCallback {
        void callback(Object data);
    }

    static final String INTERFACE_NAME = "WVJBInterface";

    /** The page side of the bridge; it keeps the page's callbacks until their answer arrives. */
    static final String BRIDGE_SCRIPT = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var cbs={},n=0;window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,cb){var m={handlerName:name,data:data};"
            + "if(cb){m.callbackId='cb_'+(++n);cbs[m.callbackId]=cb;}"
            + INTERFACE_NAME + ".send(JSON.stringify(m));},"
            + "_handleMessageFromJava:function(m){var cb=cbs[m.responseId];"
            + "if(cb){delete cbs[m.responseId];cb(m.responseData);}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(e);})();";

    private final Map<String, WVJBHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public WVJBWebView(Context context) {
        this(context, null);
    }

    public WVJBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsInterface(), INTERFACE_NAME);
        setWebViewClient(new WVJBWebViewClient(this));
    }

    public void registerHandler(String handlerName, WVJBHandler handler) {
        handlers.put(handlerName, handler);
    }

    /** Runs one message of the page: the named handler gets its data and a callback that answers. */
    void dispatch(String message) {
        try {
            JSONObject msg = new JSONObject(message);
            final String callbackId = msg.optString("callbackId", null);
            String handlerName = msg.optString("handlerName");
            WVJBHandler handler = handlers.get(handlerName);
            if (handler == null) {
                Log.w("WVJBWebView", "no handler registered for " + handlerName);
                return;
            }
            handler.request(msg.opt("data"), new WVJBResponseCallback() {
                @Override
                public void callback(Object data) {
                    if (callbackId != null) {
                        respond(callbackId, data);
                    }
                }
            });
        } catch (JSONException e) {
            Log.e("WVJBWebView", "bad bridge message: " + message, e);
        }
    }

    private void respond(String callbackId, Object data) {
        try {
            JSONObject answer = new JSONObject();
            answer.put("responseId", callbackId);
            answer.put("responseData", data == null ? JSONObject.NULL
                    : data instanceof String || data instanceof Number || data instanceof Boolean
                    || data instanceof JSONObject || data instanceof JSONArray ? data
                    : new JSONTokener(new Gson().toJson(data)).nextValue());
            evaluate("WebViewJavascriptBridge._handleMessageFromJava(" + answer + ");");
        } catch (JSONException e) {
            Log.e("WVJBWebView", "cannot answer " + callbackId, e);
        }
    }

    /** Puts the page side of the bridge into the loaded page. */
    void injectBridge() {
        evaluate(BRIDGE_SCRIPT);
    }

    private void evaluate(final String script) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    evaluateJavascript(script, null);
                } else {
                    loadUrl("javascript:" + script);
                }
            }
        });
    }

    private void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    /** Called by the page on the WebView's bridge thread; the work moves to the main thread. */
    public class JsInterface {
        @JavascriptInterface
        public void send(final String message) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    dispatch(message);
                }
            });
        }
    }
}
