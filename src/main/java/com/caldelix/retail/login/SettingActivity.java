/*
 * Settings screen that shows the app cache size and update status, clears caches, opens the about
 * and privacy pages, and logs the member out. bindViews wires taps to click, and
 * refreshVersionInfo reads update data cached in the "User" preferences to choose which version
 * views to show. Logout sends a request whose reply arrives in result1, which clears stored
 * session values, finishes the screen and, when exitAfterLogout is set, ends the process. The
 * debug host popup writes a chosen host to the "HostUrl" preference and then forces that same
 * logout with exit.
 */
package com.caldelix.retail.login;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.caldelix.retail.R;
import com.caldelix.retail.activity.WebViewCommonActivity;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.db.dao.HotelDao;
import com.caldelix.retail.handler.Handler_System;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.sweetdialog.SweetAlertDialog;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.CommonUtils;
import com.caldelix.retail.util.DensityUtil;
import com.caldelix.retail.util.GlideCatchUtil;
import com.caldelix.retail.util.MapVo;
import com.caldelix.retail.util.annotation.InHttp;

import java.util.Map;

/**
 * 功能:设置
 */
public class SettingActivity extends CommonActivity {
    LinearLayout clearCacheLayout;

    LinearLayout aboutLayout;
    LinearLayout privacyLayout;

    Button logoutButton;

    private TextView updateText;//更新版本按钮，有新版本的时候显示

    private TextView newVersionText;//最新版本提示，没有新版本的时候显示

    private TextView versionText;//当前版本号
    private TextView cacheText;//缓存大小显示
    private LinearLayout updateLayout;

    /**
     * refreshVersionInfo fills these before it installs the update row's listener, which reads
     * newVersion and updateUrl again at tap time.
     */
    private String newVersion;
    private String updateUrl;
    private String updateDescription;
    private String lowVersion;
    private String account;
    /**
     * Built fresh on every showDebugHostPopup call; the OK listener looks up its radio buttons
     * through debugPopupView, so it always refers to the latest popup.
     */
    View debugPopupView;
    PopupWindow debugPopup;

    /**
     * One listener shared by the rows bound in bindViews; it forwards to click, which dispatches
     * on the view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            click(v);
        }
    };
    /**
     * Created with the activity on the UI thread's looper, so the delayed cache refresh can update
     * views.
     */
    private Handler handler = new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.mem_setting;
    }

    private void bindViews() {
        // Account id kept for the logout branch of click, which removes that user's hotel records.
        account = (String) ComSharedPreferences.getPreference("User", "account", ComSharedPreferences.STRING);

        logoutButton = (Button) findViewById(R.id.account_logout);
        clearCacheLayout = (LinearLayout) findViewById(R.id.account_clear_cache_layout);

        aboutLayout = (LinearLayout) findViewById(R.id.about_mangrove);
        //版本更新
        updateText = (TextView) findViewById(R.id.tv_update);
        newVersionText = (TextView) findViewById(R.id.yes_new_version);
        versionText = (TextView) findViewById(R.id.tv_setversion);
        cacheText = (TextView) findViewById(R.id.app_cache);
        updateLayout = (LinearLayout) findViewById(R.id.ll_update);
        privacyLayout = (LinearLayout) findViewById(R.id.about_privacy);

        logoutButton.setOnClickListener(clickListener);
        clearCacheLayout.setOnClickListener(clickListener);
        aboutLayout.setOnClickListener(clickListener);
        privacyLayout.setOnClickListener(clickListener);
    }


    @Override
    public void initViewHandle() {
        // Views must be bound first because refreshVersionInfo writes into cacheText and the
        // version views.
        bindViews();
        refreshVersionInfo();
    }

    /**
     * 向服务器发送登出请求
     */
    private void logout() {
        // Sends the logout request; local cleanup happens only in result1, when the server
        // confirms.
        MyApplication.instance.http.with(this).logout("");

    }

    /**
     * Read by result1 after a confirmed logout: false for the normal logout button, set true by
     * the debug host flow so the process ends after logout.
     */
    boolean exitAfterLogout = false;

    private void clearLocalData() {
        // Nothing is cleared unless the member confirms; the second argument true shows a cancel
        // button.
        showConfirm("是否确定清除本地数据？", true, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                GlideCatchUtil.getInstance().clearDiskCache();
                GlideCatchUtil.getInstance().clearAllCache(MyApplication.getApplication());
                GlideCatchUtil.getInstance().clearMemoryCache();
                // The size is measured again 1000 ms after the clearing calls, not right away.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String cache = getCacheSize(SettingActivity.this);   //得到缓存大小
                            // Replaces the whole label, unlike refreshVersionInfo, which appends
                            // the size to the label's existing text.
                            cacheText.setText("清除缓存数据  " + cache);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1000);


                // The dialog closes at once; the cache label updates about a second later.
                sweetAlertDialog.dismissWithAnimation();
            }
        });
    }

    /**
     * Dispatches taps by view id; the about and privacy branches differ only in the tag extra,
     * "30" or "29", and the page address passed to WebViewCommonActivity.
     */
    public void click(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.account_logout:
                // Normal logout keeps the process alive after result1 finishes the screen.
                exitAfterLogout = false;
                logout();
                // Local hotel records for the account are deleted as soon as the request is sent,
                // whether or not the server later confirms the logout.
                new HotelDao().removeByUserId(account);
                break;
            case R.id.account_clear_cache_layout:
                clearLocalData();
                break;
            case R.id.about_mangrove:
                intent = new Intent(SettingActivity.this, WebViewCommonActivity.class);
                intent.putExtra("tag", "30");
                intent.putExtra("url", "http://s.retail.example/s/app_h5/html/htmlv1/contract/aboutUs.html");
                startActivity(intent);
                break;
            case R.id.about_privacy:
                intent = new Intent(SettingActivity.this, WebViewCommonActivity.class);
                intent.putExtra("tag", "29");
                intent.putExtra("url", "http://s.retail.example/s/app_h5/html/htmlv1/contract/privacy_agreement.html");
                startActivity(intent);
                break;
            // Shows the host picker centred over the root settings view.
            case R.id.debug_host:
                showDebugHostPopup(findViewById(R.id.main_setting));
                break;
        }

    }

    /**
     * 接收结果
     */
    @InHttp(1)
    public void result1(ResponseEntity responseEntity) {
        // Status 1 is treated as a network failure and only shows a toast; no local data is
        // touched.
        if (responseEntity.getStatus() == 1) {
            Toast.makeText(this, "网络请求失败，请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            //获取头部，判断是否已经登出成功
            Map<String, Object> headers = responseEntity.getHeaders();
            // Success is signalled by the "mymhotel-status" response header, not the body; any
            // value other than "OK" leaves the member logged in with no message.
            Object success = headers.get("mymhotel-status");
            if ("OK".equals(success)) {
                // Removes the saved password, ticket, member id and the balance and card flags;
                // the "account" entry is not removed here.
                ComSharedPreferences.removePreference("User", "password");
                ComSharedPreferences.removePreference("User", "ticket");
                ComSharedPreferences.removePreference("User", "memberId");
                ComSharedPreferences.removePreference("User", "openBalance");
                ComSharedPreferences.removePreference("User", "isVCard");
                // Resets the static MapVo.map together with the stored session values.
                MapVo.map = null;
                // The screen finishes first; when exitAfterLogout was set by the debug host flow,
                // System.exit(0) then ends the whole process.
                finish();
                //退出系统
                if (exitAfterLogout)
                    System.exit(0);
                return;

            }

        }
    }


    /**
     * 刷新版本信息
     */
    public void refreshVersionInfo() {
        //缓存数据
        try {
            // Errors while measuring are only printed; the label then keeps its layout text.
            String cache = getCacheSize(this);   //得到缓存大小
            // Appends two spaces and the size to whatever text the label already holds.
            cacheText.setText(cacheText.getText() + "  " + cache);

        } catch (Exception e) {
            e.printStackTrace();
        }
        //版本更新
        newVersion = (String) ComSharedPreferences.getPreference("User", "newVersion", ComSharedPreferences.STRING);
        // These four values come only from the "User" preference; nothing here asks the server for
        // them.
        updateUrl = (String) ComSharedPreferences.getPreference("User", "updateURL", ComSharedPreferences.STRING);
        updateDescription = (String) ComSharedPreferences.getPreference("User", "description", ComSharedPreferences.STRING);
        lowVersion = (String) ComSharedPreferences.getPreference("User", "lowVersion", ComSharedPreferences.STRING);
        Log.e("SETTING", "version===" + newVersion + "updateURL====" + updateUrl + "description====" + updateDescription + "lowVersion===" + lowVersion);

        // A missing, empty or literal "null" newVersion leaves the version views as the layout
        // defines them.
        if (null != newVersion && !"".equals(newVersion) && !"null".equals(newVersion)) {
            // newVersion is parsed as an integer and compared with 49: "50" shows the update
            // button and hides the latest-version note, while "49" does the opposite.
            if (Integer.parseInt(newVersion) > 49) {
                updateText.setVisibility(View.VISIBLE);
                newVersionText.setVisibility(View.GONE);
                versionText.setText("当前版本V2.2.9");
            } else {
                newVersionText.setVisibility(View.VISIBLE);
                updateText.setVisibility(View.GONE);
                versionText.setText("V2.2.9");
            }
        }
        // The tap repeats the checks at tap time: the update dialog appears only when newVersion
        // exceeds 49 and updateUrl is non-empty, otherwise a toast explains why.
        updateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != newVersion && !"".equals(newVersion) && !"null".equals(newVersion)) {
                    if (Integer.parseInt(newVersion) > 49) {
                        if (null != updateUrl && !"".equals(updateUrl)) {
                            showUpdateDialog(updateUrl, updateDescription);
                        } else {
                            Toast.makeText(SettingActivity.this, "下载地址为空!", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(SettingActivity.this, "已经是最新版本了!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SettingActivity.this, "已经是最新版本了!", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * 计算缓存
     */
    public static String getCacheSize(Context context) throws Exception {
        // Adds the internal cache folder and, only when external storage is mounted, the external
        // cache folder, then formats the byte total.
        long cacheSize = Handler_System.getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += Handler_System.getFolderSize(context.getExternalCacheDir());
        }
        return Handler_System.formatSize(cacheSize);
    }

    /**
     * 显示更新的提示框
     */
    private void showUpdateDialog(final String url, String description) {
        // Shows the description as the dialog text; confirming starts a download of url with the
        // application context and null for the dialog argument, then closes the prompt.
        showConfirm("版本更新", description, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                CommonUtils.downloadWithProgress(getApplicationContext(), url, (SweetAlertDialog) null);
                sweetAlertDialog.dismissWithAnimation();
            }
        }, "");
    }

    private void showDebugHostPopup(View anchor) {
        // A new view and popup are created on each call; an earlier popup is not reused.
        debugPopupView = LayoutInflater.from(this).inflate(R.layout.pop_debug_select_host, null, false);
        // Full width, 260 dp high and focusable (last argument true), so it takes input while
        // shown; with outside touch enabled, tapping outside dismisses it.
        debugPopup = new PopupWindow(debugPopupView, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(this, 260.0F), true);
        debugPopup.setOutsideTouchable(true);
        debugPopup.setTouchable(true);

        debugPopup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        // The release host is pre-selected each time, so OK without changes writes the release
        // host.
        RadioButton radioButton = (RadioButton) debugPopupView.findViewById(R.id.host_release);
        radioButton.setChecked(true);

        Button btn_ok = (Button) debugPopupView.findViewById(R.id.bt_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the host of the first checked radio button to the "HostUrl" preference;
                // if none is checked nothing is written, but the logout prompt still appears.
                if (((RadioButton) debugPopupView.findViewById(R.id.host_release)).isChecked())
                    ComSharedPreferences.putPreference("User", "HostUrl", "http://mws.retail.example");
                else if (((RadioButton) debugPopupView.findViewById(R.id.host_debug_host)).isChecked())
                    ComSharedPreferences.putPreference("User", "HostUrl", "http://rc-ws.staging.example");
                else if (((RadioButton) debugPopupView.findViewById(R.id.host_crs_host)).isChecked())
                    ComSharedPreferences.putPreference("User", "HostUrl", "http://test_crs.retail.example");
                else if (((RadioButton) debugPopupView.findViewById(R.id.host_debug_ip)).isChecked())
                    ComSharedPreferences.putPreference("User", "HostUrl", "http://192.168.1.45:8181");
                else if (((RadioButton) debugPopupView.findViewById(R.id.host_develop_ip)).isChecked())
                    ComSharedPreferences.putPreference("User", "HostUrl", "http://192.168.1.36:8080");
                // The prompt shows no cancel button; confirming is what triggers the forced
                // logout.
                showConfirm("您已选择新域名,系统会自动退出登录,重新进入应用！", false, new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Set before the request is sent, since result1 reads it when the reply
                        // arrives and then ends the process.
                        exitAfterLogout = true;
                        MyApplication.instance.http.with(SettingActivity.this).logout("");
                        sweetAlertDialog.dismissWithAnimation();
                    }
                });
            }
        });
        // Cancel only dismisses the popup; radio choices are written only from OK.
        Button btn_cancel = (Button) debugPopupView.findViewById(R.id.bt_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                debugPopup.dismiss();
            }
        });
    }

}
