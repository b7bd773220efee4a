package com.caldelix.retail.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.IOException;

/**
 * Short toasts. A failed request (an IOException, or an error without a message) shows the
 * network failure text; any other error shows its message.
 */
public class ToastUtil {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String msg) {
        showToast(context, msg);
    }

    public static void show(Context context, Throwable throwable) {
        showError(context, throwable);
    }

    public static void showError(Context context, Throwable throwable) {
        String msg = throwable == null ? null : throwable.getMessage();
        if (throwable instanceof IOException || TextUtils.isEmpty(msg)) {
            msg = "网络请求失败，请检查网络";
        }
        showToast(context, msg);
    }
}
