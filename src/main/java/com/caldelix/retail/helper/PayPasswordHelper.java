/*
 * Shows a one-off prompt asking the user to set a platform payment password, and reports from
 * stored user preferences whether the balance feature is on. A single shared instance holds at
 * most one prompt dialog at a time. Each new prompt first dismisses the previous one, and every
 * way of closing the dialog clears the stored reference.
 */
package com.caldelix.retail.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.caldelix.retail.setting.SettingPayPasswordActivity;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.view.NormalDialog;

/**
 * 助手类
 */
public class PayPasswordHelper {
    private static PayPasswordHelper instance = null;

    private NormalDialog dialog;

    private PayPasswordHelper() {
    }

    /**
     * Lazily creates the single instance while holding the class lock, so concurrent first callers
     * all receive the same object.
     */
    public static PayPasswordHelper getInstance() {
        synchronized (PayPasswordHelper.class) {
            if (instance == null) {
                synchronized (PayPasswordHelper.class) {
                    instance = new PayPasswordHelper();
                }
            }
            return instance;
        }
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The field is cleared even when the dialog was not showing, so a stale, hidden dialog is
        // never reused.
        dialog = null;
    }

    public boolean isOpenBalance(){
        // The stored flag counts as open only when it equals "1"; a missing value (null), an empty
        // value or any other text yields false.
        String openBalance = ComSharedPreferences.getPreference("User", "openBalance", ComSharedPreferences.STRING);
        return "1".equals(openBalance);
    }

    /**
     * 显示提示支付密码弹框
     * 温馨提示：您好，为了保障您的用户权益，请先设置平台支付密码。在平台使用指数账户、度假卡、一卡通和V客会会籍卡进行消费时将验证该密码。
     * 去设置 / 暂不设置
     * @param activity 用于弹框和跳转的页面
     */
    public void showPayPasswordTip(final Activity activity) {
        // Closes any prompt that is already open, so that repeated calls never stack dialogs.
        dismissDialog();
        dialog = new NormalDialog.Builder(activity)
                .setTitle("温馨提示")
                .setContent("您好，为了保障您的用户权益，请先设置平台支付密码。在平台使用指数账户、度假卡、一卡通和V客会会籍卡进行消费时将验证该密码。")
                .setYesButton("去设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 去引导设置
                        Intent intent = new Intent(activity, SettingPayPasswordActivity.class);
                        activity.startActivity(intent);
                        // The settings page is launched first, then the prompt is closed, so the
                        // activity passed in still exists when startActivity runs.
                        dismissDialog();
                    }
                })
                .setNoButton("暂不设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 暂不设置
                        dismissDialog();
                    }
                })
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Drop the reference however the dialog is closed.
                if (dialog == d) {
                    // Clears the field only if it still points at this dialog, so a late dismiss
                    // of an older dialog cannot drop a newer one.
                    dialog = null;
                }
            }
        });
        dialog.show();
    }


}
