/*
 * Sets up a bottom RadioGroup of four tabs and a customer-service icon for a given Activity.
 * setupTabs checks the tab saved under "CustomTabBarPosition", or the home tab in home mode, and
 * gives all four tabs one click listener. The vip, shop and member tabs first pass the
 * application's login check. navigateToTab then opens the cart screen for the shop tab in home
 * mode; otherwise it restarts the main activity with the clicked tab id. getInstance makes a new
 * object on every call, so each Activity keeps its own state.
 */
package com.caldelix.retail.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.caldelix.retail.R;
import com.caldelix.retail.activity.ShoppingClearingActivity;
import com.caldelix.retail.activity.VacationPlatformMainActivity;
import com.caldelix.retail.activity.WebViewCommonActivity;
import com.caldelix.retail.application.MyApplication;

/**
 * 功能描述:自定义暖通中心底部TAB Radio事件处理
 */
public class CustomBottomTabUtils {

    /**
     * Tab id checked during setup. On the home screen it is put back in the group when a
     * logged-out user taps a tab that needs login.
     */
    private int tabPosition;
    private RadioGroup tabGroup;
    /**
     * True until setupTabs has checked the first tab; navigateToTab does nothing while it is true.
     */
    private boolean isReady = true;
    private Activity activity;


    private CustomBottomTabUtils() {

    }

    /**
     * Returns a new instance on every call, not a cached one.
     */
    public static CustomBottomTabUtils getInstance(Activity a) {
        return CustomBottomTabHolder.newInstance(a);
    }

    private static class CustomBottomTabHolder {
        static {
            new CustomBottomTabUtils();
        }

        private static CustomBottomTabUtils newInstance(Activity a) {
                return new CustomBottomTabUtils(a);
        }
    }

    private CustomBottomTabUtils(Activity a) {
        activity = a;
    }

    /**
     * 功能描述:提供给非主页使用的TAB跳转程序
     *
     * @param item
     */
    public void setupTabs(RadioGroup item, ImageView customerService) {
        this.setupTabs(item,customerService, false);
    }

    /**
     * 功能描述:初始化底部TAB
     *
     * @param homeMode 是否为主页模式
     */

    public void setupTabs(RadioGroup item,ImageView customerService, boolean homeMode) {

        tabGroup = item;
        // The stored value is a RadioButton id; a missing key gives 0 from getPreference.
        tabPosition = (int) ComSharedPreferences.getPreference("User", "CustomTabBarPosition", ComSharedPreferences.INT);
        if (homeMode) {
            tabPosition = R.id.tab_home;
        }
        item.check(tabPosition);
        isReady = false;

        //RadioButton主页切换事件
        item.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Left empty on purpose: switching happens in the click handler below, not on changes
            // to the checked state.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

            }
        });
        View.OnClickListener tabClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One handler for all four tabs, so the tab is told apart by the clicked view's
                // id.
                int tabId = v.getId();
                switch (tabId) {
                    // These tabs need login. On the home screen the check runs twice: first
                    // without redirect, to restore the previous tab for a logged-out user, then
                    // with redirect, and navigation happens only if that returns true.
                    case R.id.tab_vip:
                    case R.id.tab_shop:
                    case R.id.tab_member:
                        //如果在首页中被点击
                        if (homeMode) {
                            //如果用户没有登录
                            if (!MyApplication.instance.checkLoginOrRedirect(false, -1)) {
                                //回退会之前选中的值
                                tabGroup.check(tabPosition);
                            }
                            //判断跳转会登录界面-判断跳转会需要跳转的页面
                            if (MyApplication.instance.checkLoginOrRedirect(true, -1)) {
                                navigateToTab(tabId, homeMode);
                            }
                        } else {
                            //如果用户在其他页面，且此时需要跳转到登录界面  那么此界面直接结束 不需要处理
                            if (MyApplication.instance.checkLoginOrRedirect(true, -1)) {
                                navigateToTab(tabId, homeMode);
                            }
                        }
                        break;
                    default:
                        // The home tab, and any id not listed, navigates with no login check.
                        navigateToTab(tabId, homeMode);
                        break;
                }
            }
        };


        item.findViewById(R.id.tab_home).setOnClickListener(tabClick);
        item.findViewById(R.id.tab_vip).setOnClickListener(tabClick);
        item.findViewById(R.id.tab_shop).setOnClickListener(tabClick);
        item.findViewById(R.id.tab_member).setOnClickListener(tabClick);


        customerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, WebViewCommonActivity.class);
                // Opens the in-app web view at a fixed page, passed as the "url" extra.
                intent.putExtra("url","http://service.example//api/h5/v1/news/12.html");
                activity.startActivity(intent);
            }
        });

    }


    private void navigateToTab(int tabId, boolean homeMode) {
        if (!isReady) {
            // In home mode the shop tab opens the cart screen and records the event through
            // trackEvent, instead of switching tabs.
            if (tabId == R.id.tab_shop && homeMode==true) {
                Intent intent = new Intent(this.activity, ShoppingClearingActivity.class);
                activity.startActivity(intent);
                MyApplication.instance.trackEvent("v2_home_cart_click");
            } else {
                // Every other case reopens the main activity with the tab id as the
                // "CustomTabBarPosition" extra. The zero transition hides the activity swap.
                Intent switchIntent = new Intent(this.activity, VacationPlatformMainActivity.class);
                switchIntent.putExtra("CustomTabBarPosition", tabId);
                activity.startActivity(switchIntent);
                activity.overridePendingTransition(0, 0);
            }

        }
    }
}
