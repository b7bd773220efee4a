/*
 * Base screen that most activities extend. It builds each screen's layout, either by nesting the
 * subclass layout in a common frame with a toolbar or by using that layout alone, and it colours
 * or clears the status bar. It then calls the subclass hooks in a fixed order: intent handling,
 * toolbar setup, view lookup and event wiring. While the screen is started, a broadcast receiver
 * guarded by a permission is registered. Incoming messages turn into a confirm dialog or a
 * refresh, chosen by which concrete subclass is on screen.
 */
package com.caldelix.retail.base;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldelix.retail.R;
import com.caldelix.retail.activity.OrderActivity;
import com.caldelix.retail.activity.OrderDetailsActivity;
import com.caldelix.retail.activity.OrderPackageListActivity;
import com.caldelix.retail.activity.OrderTicketDetailsActivity;
import com.caldelix.retail.activity.OrderVDetailsActivity;
import com.caldelix.retail.activity.PaymentActivity;
import com.caldelix.retail.activity.ShoppingOrderActivity;
import com.caldelix.retail.activity.ShoppingOrderDetailsActivity;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.common.Constant;
import com.caldelix.retail.handler.Handler_Network;
import com.caldelix.retail.sweetdialog.SweetAlertDialog;
import com.caldelix.retail.sweetdialog.SweetAlertDialog.OnSweetClickListener;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.LogUtils;
import com.caldelix.retail.util.StatusBarUtil;
import com.caldelix.retail.util.StatusUtil;
import com.caldelix.retail.util.SystemStatusManager;
import com.caldelix.retail.view.BadgeView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * Subclasses customise behaviour by overriding getLayoutId, isShowActionBar, donotDealUI,
 * isStatusBarTransparent, getIntentHandle, initViewHandle and refrush instead of repeating
 * onCreate logic.
 */
public class CommonActivity extends CommonReceiver {

    private static final String TAG = "CommonActivity";
    /** A signature permission: only apps signed as this one can send the screens the local broadcast. */
    public static final String LOCAL_BROADCAST_PERMISSION = "com.caldelix.retail.permission.LOCALBROADCAST";
    public SharedPreferences macSharedPreference;
    /**
     * Points at the most recently created screen; onDestroy clears it only when it still refers to
     * the screen being destroyed.
     */
    public static CommonActivity instance;

    //错误日志
    public static String folder = "fmap_error";
    public static String fileName = "map_error_log.txt";
    public static boolean append = true;
    public static boolean autoLine = true;

    /**
     * 把子类（继承类）布局文件放入父类布局中
     *
     * @param res 子类（继承类）布局res文件
     */
    private void addSubView(int res) {
        // The base getLayoutId returns -1, so a subclass that does not override it gets only the
        // common frame with the toolbar and no content.
        if (res <= 0) {
            return;
        }
        // Keeps a reference to the host container while inflating the subclass layout into it.
        View viewCommon = mCenterCommonContentView = findViewById(R.id.center_common);
        loadChildLayout((ViewGroup) viewCommon, res);
    }

    public TextView btn_right;
    public LinearLayout ll_right;
    public ImageView iv_down;
    public ImageView img_right;
    public ImageView iv_search;
    public EditText et_shop_search;
    public FrameLayout fl_Shopping_search;

    public AlertDialog dialog;

    /**
     * 声明Toolbar
     */
    public Toolbar mActionBarToolbar;

    private View mCenterCommonContentView;

    /**
     * Available statically, so any code can get a token without holding a screen instance.
     */
    public static String getDeviceToken() {
        String device_token = MyApplication.getDeviceToken();
        // A null, empty or "1" stored token falls back to the push agent's registration id, which
        // is returned as is and may itself still be empty.
        if (device_token == null || "".equals(device_token) || "1".equals(device_token)) {
            device_token = PushAgent.getInstance(MyApplication.instance).getRegistrationId();
            Log.d("MangrovetreeApplication","CommonActivity中重新获取的 device_token......" + device_token);
        }

        return device_token;
    }

    /**
     * 初始化Activity
     */
    private void initActivity() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // Must run before getIntentHandle so subclasses can already read this preference store
        // while handling the intent.
        macSharedPreference = getSharedPreferences("FMap_Mac",Context.MODE_PRIVATE);
        // Order matters: intent data is read first, the toolbar must exist before the status-bar
        // branch hides or shows it, and initViewHandle runs last so it can use the views that
        // findInitView found.
        getIntentHandle();
        initActionBar();
        // A transparent status bar hides the toolbar entirely, since the content is meant to draw
        // under the bar.
        if (isStatusBarTransparent()) {
            if(mActionBarToolbar != null)
                mActionBarToolbar.setVisibility(View.GONE);
            setStatusBarTransparent();
        } else {
            if(mActionBarToolbar != null)
                mActionBarToolbar.setVisibility(View.VISIBLE);
            setStatusBar();
        }
        findInitView();
        initViewHandle();
    }

    private void loadChildLayout(ViewGroup parentView, int childLayoutId) {
        // Each child is inflated with a null root, so the layout params on its root element are
        // ignored and MATCH_PARENT params of the parent's type are supplied instead.
        LayoutInflater inflater = LayoutInflater.from(parentView.getContext());
        // The four container types are siblings, so at most one check matches; a parent of any
        // other ViewGroup type gets no child added.
        if (LinearLayout.class.isAssignableFrom(parentView.getClass())) {
            LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            parentView.addView(inflater.inflate(childLayoutId, null), layoutParams);
        }
        if (RelativeLayout.class.isAssignableFrom(parentView.getClass())) {
            LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            parentView.addView(inflater.inflate(childLayoutId, null), layoutParams);
        }
        if (AbsoluteLayout.class.isAssignableFrom(parentView.getClass())) {
            @SuppressWarnings("deprecation")
            LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, 0);
            parentView.addView(inflater.inflate(childLayoutId, null), layoutParams);
        }
        if (FrameLayout.class.isAssignableFrom(parentView.getClass())) {
            LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            parentView.addView(inflater.inflate(childLayoutId, null), layoutParams);
        }
    }

    /**
     * Created in onStart and dropped in onDestroy; a null value means no receiver is currently
     * registered.
     */
    Receiver receiver;
    public String memberId;
    public String customerId = "";
    public String imAccount = "";
    public BadgeView badgeView = null;

    public int start_num = 0;
    public String badgeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the donotDealUI check, so even screens that skip UI setup become the current
        // instance.
        instance = this;
        PushAgent.getInstance(getApplicationContext()).onAppStart();
        if(!Handler_Network.isNetworkAvailable(this)){
            Toast.makeText(this, "当前没有可用网络", Toast.LENGTH_SHORT).show();
        }
        memberId = ComSharedPreferences.getPreference("User", "memberId", ComSharedPreferences.STRING);
        // Returning here skips content inflation and initActivity, leaving the screen with no
        // content view and no toolbar handling.
        if (donotDealUI()) {
            return;
        }
        // Adds the translucent flag only on API 19 to 21; initActivity later adds it again on
        // every version from 19 up.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // With the action bar, the common frame holding the toolbar is the content and the
        // subclass layout is inflated into its center container; without it, the subclass layout
        // is the whole content.
        if (isShowActionBar()) {
            setContentView(R.layout.activity_common);
            addSubView(getLayoutId());
        } else {
            setContentView(getLayoutId());
        }
        initActivity();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart but unregistering only in onDestroy means a stopped screen still
        // receives broadcasts; the null check keeps a restart from registering a second receiver.
        registerLocalBroadcastReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterLocalBroadcastReceiver();
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * 供子类重写，处理Intent
     */
    public void getIntentHandle() {

    }

    /**
     * 寻找所需的view
     */
    protected void findInitView() {
        // Each lookup yields null when the current layout lacks that id, so subclasses must check
        // before use.
        btn_right = (TextView) findViewById(R.id.btn_right);
        ll_right = (LinearLayout) findViewById(R.id.ll_right);
        iv_down = (ImageView) findViewById(R.id.iv_down);
        img_right = (ImageView) findViewById(R.id.img_right);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        fl_Shopping_search = (FrameLayout) findViewById(R.id.fl_Shopping_search);
        et_shop_search = (EditText) findViewById(R.id.et_shop_search);
    }

    /**
     * 初始化各种view事件
     */
    public void initViewHandle() {
    }



    /**
     * 获取ActionBarToolbar
     * @return Toolbar
     */
    public Toolbar getActionBarToolbar() {
        // Lazily finds the toolbar and installs it as the support action bar once; later calls
        // return the cached view.
        if (mActionBarToolbar == null) {
            mActionBarToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
            if (mActionBarToolbar != null) {
                setSupportActionBar(mActionBarToolbar);
            }
        }
        return mActionBarToolbar;
    }

    /**
     * 初始化ActionBar
     */
    protected void initActionBar() {
        if (getActionBarToolbar() == null)
            return;
        // The navigation arrow closes the screen rather than moving to a parent activity.
        mActionBarToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mActionBarToolbar.setNavigationIcon(R.mipmap.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(false);

        // Shows the activity label in the custom title view, because the built-in title is turned
        // off just above.
        if (mActionBarToolbar != null){
            ((TextView) mActionBarToolbar.findViewById(R.id.toolbar_title)).setText(getTitle());
        }
    }

    /**
     * 设置标题
     * @param title
     */
    public void setActionBarTitle(String title) {
        // Unlike getActionBarToolbar, this lookup does not install the toolbar as the support
        // action bar.
        if(mActionBarToolbar == null) {
            mActionBarToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        }
        ((TextView) mActionBarToolbar.findViewById(R.id.toolbar_title)).setText(title);
    }

    /**
     * 设置标题显示或者不显示
     * @param isShow ture 显示 false 不显示
     */
    public void setActionBarTitleVisible(boolean isShow) {
        if(mActionBarToolbar == null) {
            mActionBarToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        }
        TextView mTitle = (TextView) mActionBarToolbar.findViewById(R.id.toolbar_title);
        if(isShow){
            mTitle.setVisibility(View.VISIBLE);
        } else {
            mTitle.setVisibility(View.GONE);
        }
    }

    /**
     * 获取layout id
     * @return layout id
     */
    public int getLayoutId() {
        return -1;
    }

    /**
     * 是否显示ActionBar
     * @return true false
     */
    public boolean isShowActionBar() {
        return true;
    }

    /**
     * 是否处理UI
     * @return true false
     */
    public boolean donotDealUI() {
        return false;
    }

    /**
     * 是否将status bar 透明
     * @return true false
     */
    public boolean isStatusBarTransparent() {
        return false;
    }

    /**
     * 注册广播
     */
    private void registerLocalBroadcastReceiver()
    {
        // The filter accepts only the one action, and the permission argument makes the system
        // drop broadcasts from senders that do not hold it.
        if(receiver == null)
        {
            receiver = new Receiver();
            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction("com.caldelix.LOCALBROADCAST");
            registerReceiver(receiver, iFilter, LOCAL_BROADCAST_PERMISSION, null);
        }
    }

    /**
     * 取消注册广播接收
     */
    private void unRegisterLocalBroadcastReceiver()
    {
        if (receiver != null)
        {
            // Clearing the field lets a later onStart register again.
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * 广播响应
     * @param name 名称
     * @param text 内容
     * @param msgType 消息类型
     */
    protected void receiverAction(String name, String text, int msgType) {

        // Every branch checks msgType on its own, so the checks never overlap; any other value,
        // including 0, is only logged.
        if (msgType == 4) {
            if (badgeView != null) {
                badgeView.setVisibility(View.GONE);
            }
        }
        if (msgType == 11) {
            // On detail or payment screens the message becomes a dialog whose confirm button opens
            // the order list; the list screen itself just reloads through refrush.
            if (this instanceof OrderDetailsActivity || this instanceof PaymentActivity || this instanceof OrderVDetailsActivity) {
                showConfirm(text, new OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        Intent intent = new Intent(CommonActivity.this, OrderActivity.class);
                        startActivity(intent);
                        sweetAlertDialog.dismissWithAnimation();
                    }
                }, "确定");
            } else if (this instanceof OrderActivity) {
                refrush();
            }
        }
        // Same pattern as type 11, but with the shopping order screens.
        if (msgType == 12) {
            if (this instanceof ShoppingOrderDetailsActivity || this instanceof PaymentActivity||this instanceof OrderTicketDetailsActivity) {
                showConfirm(text, new OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        Intent intent = new Intent(CommonActivity.this, ShoppingOrderActivity.class);
                        startActivity(intent);
                        sweetAlertDialog.dismissWithAnimation();
                    }
                }, "确定");
            } else if (this instanceof ShoppingOrderActivity) {
                refrush();
            }
        }
        // Only the payment screen prompts here, and its confirm button opens the package list,
        // which reloads itself when it is the receiving screen.
        if (msgType == 13) {
            if (this instanceof PaymentActivity) {
                showConfirm(text, new OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        Intent intent = new Intent(CommonActivity.this, OrderPackageListActivity.class);
                        startActivity(intent);
                        sweetAlertDialog.dismissWithAnimation();
                    }
                }, "确定");
            } else if (this instanceof OrderPackageListActivity) {
                refrush();
            }
        }
        Log.e("TAG", "text====" + text);
    }

    /**
     * 供子类重写
     */
    public void refrush() {

    }

    /**
     * 本地广播接收者
     */
    public class Receiver extends BroadcastReceiver {
        /**
         * An inner class so onReceive can call receiverAction on the owning screen.
         */
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // A broadcast with no extras is ignored; missing keys give null strings and a msgType
            // of 0.
            Bundle extras = intent.getExtras();
            if (extras == null) {
                return;
            }
            String name = extras.getString("name");
            String text = extras.getString("text");
            int msgType = extras.getInt("msgType");
            LogUtils.log(TAG, "广播接受者 name :" + name);
            LogUtils.log(TAG, "广播接受者 msgType:" + msgType);
            LogUtils.log(TAG, "广播接受者 text:" + text);
            receiverAction(name, text, msgType);
        }
    }

    /**
     * 设置 ListView 高度
     * @param listView
     */
    public void setListviewHight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter the height is left unchanged.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;

        // Measures each row unconstrained and sums the heights, so the list can sit fully expanded
        // inside a scrolling parent.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }
        // Adds a divider for each gap between rows; for example, 3 rows of 50px with 2px dividers
        // give 150 + 2*2 = 154px.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        ((ViewGroup.MarginLayoutParams) params).setMargins(0, 1, 0, 0);
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * 显示提示框
     *
     * @param title
     *            提示框内容
     * @param listener
     *            点击事件监听
     */
    public void showConfirm(String title, OnSweetClickListener listener, String confirmText) {
        // Closes any dialog already open so only one prompt is visible at a time.
        dismissDialog();
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        // The cancel button only dismisses; the caller's listener runs on confirm and is
        // responsible for dismissing.
        pDialog = new SweetAlertDialog(this);
        pDialog.setContentText(title).setConfirmText(confirmText).setTitleText("温馨提示")
                .setCancelClickListener(new OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                }).setConfirmClickListener(listener).show();

    }

    /**
     * 设置状态栏
     */
    @TargetApi(Build.VERSION_CODES.M)

    protected void setStatusBar() {
        // The int argument selects the resource-id overload, which tints the bar; it then applies
        // dark mode on top.
        setTranslucentStatus(R.color.title_bg);
        StatusUtil.setStatusBarDarkMode(this);
    }
    /**
     * 设置状态栏及标题栏背景
     */
    public void setTitleBg(int color) {
        // The same colour resource id tints the status bar and the toolbar background; screens
        // without a toolbar have none to colour here.
        setTranslucentStatus(color);
        Toolbar mToolbar;
        mToolbar = getActionBarToolbar();

        mToolbar.setBackgroundResource(color);
    }

    private void setStatusBarTransparent() {

        StatusBarUtil.setTransparent(this);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Sets or clears only the translucent-status bit; for example, with flags 0 and on set to
        // true, flags become FLAG_TRANSLUCENT_STATUS, and every other bit is kept.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public void setTranslucentStatus(int color) {

        // Below API 19 the call does nothing, so the bar keeps its default colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemStatusManager tintManager = new SystemStatusManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(color);
            tintManager.setStatusBarDarkMode(false,this);
        }
    }

    /**
     * Whether a web page is one of the app's own (on the WEBURL or TOPAY host), the only pages
     * that the web bridges hand the login ticket to.
     */
    public static boolean isTrustedPage(String url) {
        if (url == null) {
            return false;
        }
        // Compares only the host, exactly and case-sensitively, so a different subdomain or a URL
        // with no host, which yields null, is rejected whatever its path or scheme.
        String host = Uri.parse(url).getHost();
        return host != null && (host.equals(Uri.parse(Constant.WEBURL).getHost())
                || host.equals(Uri.parse(Constant.TOPAY).getHost()));
    }
}
