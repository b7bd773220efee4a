/*
 * Launch screen that shows the installed version name and makes sure every required permission is
 * granted before asking the server for update information through the app-wide http client.
 * updateResult, tagged @InHttp(1000), stores the update fields in preferences and then either
 * continues or shows an update dialog. showConfirm builds that dialog and sets forceUpdate, which
 * both the cancel handler and the confirm listener read later. Continuing always runs
 * continueToApp, then checkNetworkAndContinue, then enterHome, which opens the main screen or the
 * login screen and finishes this activity. result, tagged @InHttp(0), handles a login response by
 * storing ticket and memberId.
 */
package com.caldelix.retail;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.caldelix.retail.activity.VacationPlatformMainActivity;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.BaseActivity;
import com.caldelix.retail.base.CommonReceiver;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.handler.Handler_Network;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.login.LoginAndRegisterFragmentActivity;
import com.caldelix.retail.sweetdialog.SweetAlertDialog;
import com.caldelix.retail.sweetdialog.SweetAlertDialog.OnSweetClickListener;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.CommonUtils;
import com.caldelix.retail.util.LogUtils;
import com.caldelix.retail.util.PermissionsChecker;
import com.caldelix.retail.util.annotation.InHttp;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Welcome page
 */

public class WelcomeActivity extends BaseActivity {

    /**
     * Checked as a group in initToolbar: if any one is denied, all are requested together under
     * request code 919.
     */
    static String[] requiredPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE};
    /**
     * Chooses the screen enterHome opens: true leads to the main screen, false to login and
     * register; result sets it to true before calling enterHome.
     */
    private boolean loggedIn = true;
    /**
     * Minimum supported version code, parsed from the server's lowVersion in showUpdateDialog;
     * stays 0 when the server sends none, so then every build counts as supported.
     */
    private int lowVersion = 0;// 低于此版本强制更新
    /**
     * Kept as a field so the anonymous cancel and confirm listeners see the value showConfirm
     * chose when it built the dialog.
     */
    private boolean forceUpdate = false; // 是否强制更新

    private void checkUpdate() {
        // Only reached once every permission in requiredPermissions is granted, from initToolbar
        // or from onRequestPermissionsResult.
        MyApplication.instance.http.bind(this).getupdate();
    }

    private void checkNetworkAndContinue() {
        // Without a network only a short toast appears; navigation still goes ahead.
        if (!Handler_Network.isNetworkAvailable(this)) {
            Toast.makeText(this, "当前没有可用网络", Toast.LENGTH_SHORT).show();
        }
        enterHome();
    }

    private void enterHome() {
        // Both branches finish this activity, so Back from the next screen does not return to the
        // welcome page.
        if (loggedIn) {
            startActivity(new Intent(this, VacationPlatformMainActivity.class));
            finish();
        } else {
            // 跳转登陆注册页面
            startActivity(new Intent(this, LoginAndRegisterFragmentActivity.class));
            finish();
        }
    }

    // 业务逻辑：跳过更新或者更新失败的操作
    private void continueToApp() {
        // Shared exit for request failure, missing or non-numeric newVersion, an up-to-date build,
        // cancelling an optional update, and confirming when the build is at or above lowVersion.
        checkNetworkAndContinue();
    }

    /**
     * Fills the version label from the package manager, then either requests permissions or starts
     * the update check.
     */
    protected void initToolbar() throws InterruptedException {
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            TextView tv = (TextView) findViewById(R.id.versionNumber);
            tv.setText("Version " + packInfo.versionName);
            PermissionsChecker permissionsChecker = new PermissionsChecker(this);
            if (permissionsChecker.anyDenied(requiredPermissions)) {
                requestPermissions(requiredPermissions, 919);
            } else {
                checkUpdate();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 在onCreate方法中加载layout布局文件
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        try {
            initToolbar();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 权限回调，第一次启动获取权限失败，直接退出了app 让用户强制打开，app是能正常执行的
     *
     * @param requestCode  Request code.
     * @param permissions  Permissions.
     * @param grantResults Grant results.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Must match the request code used in initToolbar.
        if (requestCode == 919) {
            // A single denial closes the app before any update check; granting four of the five
            // permissions still exits.
            for (int i : grantResults) {
                if (i == PackageManager.PERMISSION_DENIED) {
                    this.finish();
                    return;
                }
            }
            checkUpdate();
        }
    }

    @InHttp(0)
    public void result(ResponseEntity r) {
        // Status 1 marks a failed request; the user is sent to the login screen.
        if (r.getStatus() == 1) { // 网络请求错误
            // 执行错误操作
            Toast.makeText(WelcomeActivity.this, "网络请求失败，请检查网络1111", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(WelcomeActivity.this, LoginAndRegisterFragmentActivity.class));
            finish();
        } else {
            if (r.getContent() != null && r.getContent().length() != 0) { // 将网络请求内容封装成对象
                HashMap<String, Object> userMap = (HashMap<String, Object>) Handler_Json.jsonToMap(r.getContent());
                Map<String, Object> headers = r.getHeaders();
                LogUtils.log("WelcomeActivity", "ticket:" + userMap.get("ticket"));
                // Login success is judged by the mymhotel-status response header, not by the body;
                // a missing header or any other value goes to login.
                if ("OK".equals(headers.get("mymhotel-status"))) { // 执行已经登陆成功的跳转
                    ComSharedPreferences.putPreference("User", "ticket", userMap.get("ticket"));
                    ComSharedPreferences.putPreference("User", "memberId", userMap.get("memberId"));
                    loggedIn = true;
                    enterHome();
                } else { // 执行自动登陆失败的跳转，跳转登陆注册页面
                    startActivity(new Intent(WelcomeActivity.this, LoginAndRegisterFragmentActivity.class));
                    finish();
                }
            } else {
                Toast.makeText(WelcomeActivity.this, "网络请求失败，请检查网络222", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(WelcomeActivity.this, LoginAndRegisterFragmentActivity.class));
                finish();
            }
        }

    }

    @Override
    public void showConfirm(String content, String title, OnSweetClickListener listener, String t) {
        // Any dialog still showing is closed before pDialog is replaced, so two dialogs never
        // stack.
        dismissDialog();
        Dialog currentDialog = pDialog;
        if (currentDialog != null && currentDialog.isShowing()) {
            pDialog.dismiss();
        }
        pDialog = new SweetAlertDialog(this);
        // t is the server's lowVersion text; updateResult builds it with "" + value, so an absent
        // value arrives as "null" and is skipped, leaving forceUpdate unchanged.
        if (t != null && !"".equals(t) && !"null".equals(t)) {

            // With VERSION_CODE 49, a lowVersion of "52" forces the update and the dialog cannot
            // be cancelled; "40" leaves it optional.
            if (Integer.parseInt(t) > BuildConfig.VERSION_CODE) {
                forceUpdate = true;
                // 防止点击取消关闭dialog
                pDialog.setCancelable(false);
            } else {
                forceUpdate = false;
            }
        }
        pDialog.setTitleText(content).setContentText(title).setCancelText("取消")
                .setConfirmText("立即更新").showCancelButton(true).setCancelClickListener(new OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                // Cancel continues into the app for an optional update but closes the app for a
                // forced one.
                if (!forceUpdate) {
                    continueToApp();
                }
                if (forceUpdate) {
                    WelcomeActivity.this.finish();
                }
                sDialog.dismissWithAnimation();
            }
        }).setConfirmClickListener(listener).show();

        if (pDialog.getmContentTextView() != null) {
            pDialog.getmContentTextView().setGravity(Gravity.LEFT);
        }
        // The note in the wifi text view is shown only when the device is not on wifi.
        if (CommonReceiver.isWifi(this)) {
            pDialog.getWifiContentTextView().setVisibility(View.GONE);
        } else {
            pDialog.getWifiContentTextView().setVisibility(View.VISIBLE);
        }
        if (forceUpdate) {
            pDialog.getUpdateContentTextView().setVisibility(View.VISIBLE);
        } else {
            pDialog.getUpdateContentTextView().setVisibility(View.GONE);
        }
    }


    @InHttp(1000)
    public void updateResult(ResponseEntity r) {
        if (r.getStatus() == 1) { // 网络请求错误
            // 执行错误操作
            Toast.makeText(WelcomeActivity.this, "网络请求失败，请检查网络333", Toast.LENGTH_SHORT).show();
            continueToApp();
        } else {
            Map<String, Object> headers = r.getHeaders();
            Log.e("TAG", "entity====" + r);
            // Update data is read only when the header reports OK; otherwise the app continues as
            // if no update exists.
            if (headers != null && "OK".equals(headers.get("mymhotel-status"))) { // 版本信息获取成功
                HashMap<String, Object> updateMap = (HashMap<String, Object>) Handler_Json.jsonToMap(r.getContent());
                // "" + value stores the text "null" for absent keys, which the checks below and in
                // showConfirm test for.
                ComSharedPreferences.putPreference("User", "newVersion", "" + updateMap.get("newVersion"));
                ComSharedPreferences.putPreference("User", "updateURL", "" + updateMap.get("updateURL"));
                ComSharedPreferences.putPreference("User", "description", "" + updateMap.get("description"));
                ComSharedPreferences.putPreference("User", "lowVersion", "" + updateMap.get("lowVersion"));

                if (updateMap.get("newVersion") == null || "".equals(updateMap.get("newVersion")) || "null".equals(updateMap.get("newVersion"))
                        || !isNumeric("" + updateMap.get("newVersion"))) {
                    continueToApp();
                } else {
                    // With VERSION_CODE 49, a newVersion of 49 or lower continues into the app; 50
                    // opens the update dialog.
                    if (BuildConfig.VERSION_CODE >= Integer.valueOf("" + updateMap.get("newVersion"))) {
                        continueToApp();
                    } else {
                        showUpdateDialog("" + updateMap.get("updateURL"), "" + updateMap.get("description"), "" + updateMap.get("lowVersion"));
                    }
                }

            } else {
                continueToApp();
            }
        }
    }

    private void showUpdateDialog(final String updateURL, String descrip, String lowVersion) {
        // 升级app
        if (lowVersion != null && !"".equals(lowVersion) && !"null".equals(lowVersion)) {
            // Stored so the confirm listener can compare it with VERSION_CODE after the dialog is
            // built.
            this.lowVersion = Integer.parseInt(lowVersion);
        }
        showConfirm("版本更新", descrip, new OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // The progress bar is shown only for a forced update; an optional download
                        // runs without it.
                        if (forceUpdate) {
                            pDialog.getProgressBar_down().setVisibility(View.VISIBLE);
                        } else {
                            pDialog.getProgressBar_down().setVisibility(View.GONE);
                        }

                        // Starts the download from updateURL and passes pDialog so progress can be
                        // shown in it.
                        CommonUtils.downloadWithProgress(WelcomeActivity.this, updateURL, pDialog);

                        // Below the minimum version, confirm is disabled and the dialog stays open
                        // while the download runs; otherwise the download continues while the user
                        // enters the app.
                        if (BuildConfig.VERSION_CODE < WelcomeActivity.this.lowVersion) {
                            if (sweetAlertDialog.getmConfirmButton() != null) {
                                sweetAlertDialog.getmConfirmButton().setEnabled(false);
                                sweetAlertDialog.getmConfirmButton().setTextColor(getResources().getColor(R.color.text_gray_bg));
                            }
                            sweetAlertDialog.getUpdateContentTextView().setText("正在更新，请稍后!");// 提醒用户不要取消下载
                        } else {
                            continueToApp();
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }
                }, lowVersion
        );
    }

    /**
     * The whole string must consist of digits only: "49" passes and "2.2.9" fails, while "" also
     * passes because * allows zero digits, though updateResult rules out "" before calling this.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }
}
