/*
 * Hosts the main screen's bottom-tab navigation, swapping fragments kept in a map keyed by tab
 * view id, along with a draggable promotional image floated through the window manager. onCreate
 * calls initViewHandle, which binds views, takes back restored fragments, installs the RadioGroup
 * listener and checks the start tab. The listener creates fragments lazily, gates the member, cart
 * and club tabs behind a login check, and then shows the chosen fragment while hiding the others.
 * Network replies arrive through methods tagged with @InHttp keys 11 and 1060: one stores
 * openBalance, and the other decides whether to rebuild the float view and whether to show the
 * promotion popup. onStart requests sales data while home is the current tab, and onStop removes
 * the float view and dismisses the popup.
 */
package com.caldelix.retail.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.caldelix.retail.R;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.common.AppConstant;
import com.caldelix.retail.common.Constant;
import com.caldelix.retail.fragment.HomeFragment;
import com.caldelix.retail.fragment.PersonalCenterFragmenet;
import com.caldelix.retail.fragment.ShopcartFragment;
import com.caldelix.retail.fragment.WebViewCommonFragment;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.LogUtils;
import com.caldelix.retail.util.StatusBarUtil;
import com.caldelix.retail.util.annotation.InHttp;

import java.util.HashMap;
import java.util.Map;

public class VacationPlatformMainActivity extends CommonActivity {

    /**
     * Views bound by initView; they stay null until initViewHandle runs it, so the tab listener
     * and click setup must come after it.
     */
    public RadioGroup bottomTabGroup;
    public  LinearLayout parentLayout;
    public ImageView headlineImage;


    /**
     * Non-null only while the popup built by showPromotionPopup exists; each dismissal path resets
     * it to null, so onStop and the buttons never dismiss it twice.
     */
    private PopupWindow popupWindow;

    /**
     * Obtained on the first showFloatView call; removeFloatView checks it for null, so removing
     * before any float was shown does nothing.
     */
    public WindowManager windowManager;
    /**
     * Shared with the drag listener, which changes x, y and flags in place and pushes them with
     * updateViewLayout.
     */
    public WindowManager.LayoutParams floatLayoutParams;

    /**
     * 当前tab位置
     */
    private int initialTabPosition,currentTabId;
    /**
     * Each listener branch sets this to say whether the show/hide transaction should run; it is
     * false when a login check refused the tab.
     */
    private boolean fragmentChanged = false;
    /**
     * fragment当前fragment
     */
    private Fragment currentFragment;
    /**
     * 存放添加的fragment隐藏显示
     */
    private HashMap<Integer, Fragment> fragmentMap = new HashMap<>();

    /**
     * Captured in showFloatView, with 50 px taken off the height; the drag handler turns raw touch
     * coordinates into offsets from the bottom-right corner with these.
     */
    private int screenWidth;
    private int screenHeight;
    //记录按下时的事件，当间隔时间不超过100毫秒视为点击
    private long touchDownTime;
    /**
     * Null whenever no float view is attached; the tab_home branch takes null as the cue to
     * request sales data again.
     */
    private ImageView floatImageView;
    /**
     * Remembered visibility, applied when a float view is created later, so one built while
     * another tab is showing starts hidden.
     */
    private boolean floatVisible = true;

    /**
     * Raised by selectTab so the club tab loads CLUBHOME with "?flag=0" once; it is cleared as
     * soon as that URL is used.
     */
    private boolean clubRefreshPending = false;

    /**
     * 添加子fragment
     */
    private Fragment addSubFragment(int id, Fragment fragment) {
        // Adds the fragment to R.id.content tagged with String.valueOf(id), the tag
        // initSubFragment uses to find it after recreation. commitAllowingStateLoss lets the add
        // go through even after state was saved, at the cost of it not being kept in that state.
        // The return value is the same instance just put in the map.
        fragmentMap.put(id, fragment);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.content, fragment, String.valueOf(id));
        transaction.commitAllowingStateLoss();
        return fragmentMap.get(id);
    }

    /**
     * 初始化底部tab
     */

    private void initBottomTab() {

        // The extra holds a tab view id, not an index, since it is passed straight to check(); 0
        // means no tab was requested and falls back to home.
        initialTabPosition = getIntent().getIntExtra("CustomTabBarPosition", 0);
        LogUtils.print("VacationPlatformMainActivity","CustomTabBarPosition"+ initialTabPosition);

        bottomTabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup group, int checkId) {

                LogUtils.print("VacationPlatformMainActivity","onCheckedChanged:"+checkId);

                // Each case first shows or hides the float view, then decides whether this tab may
                // become current.
                switch (checkId) {

                    case R.id.tab_home:
                        // A null float view means none is attached, for example after onStop
                        // removed it, so the sales data is requested again to rebuild it.
                        if(floatImageView==null)
                            requestSales();

                        // Only a lookup: the home fragment is put in the map by initSubFragment,
                        // never by this branch.
                        currentFragment = fragmentMap.get(checkId);
                        currentTabId = checkId;
                        fragmentChanged = true;
                        floatVisible = true;
                        setFloatVisible(floatVisible);
                        MyApplication.instance.trackEvent("v2_home_home_click");
                        break;
                    case R.id.tab_member://我的
                        floatVisible = false;
                        setFloatVisible(floatVisible);
                        // When checkLoginOrRedirect returns false, the else branch re-checks the
                        // previously accepted tab, so the selection snaps back and no fragment
                        // switch happens.
                        if (MyApplication.instance.checkLoginOrRedirect(true, checkId)) {
                            currentFragment = fragmentMap.get(checkId);
                            if (currentFragment == null) {
                                currentFragment = addSubFragment(checkId,new PersonalCenterFragmenet());
                            }
                            currentTabId = checkId;
                            fragmentChanged = true;
                        } else {
                            // Re-checking the button of currentTabId fires this listener again for
                            // that tab, which re-runs its branch and its transaction.
                            fragmentChanged = false;
                            RadioButton memberBtn = (RadioButton) group.getChildAt(4);
                            memberBtn.setChecked(false);
                            //tab选中之前对应位置
                            int position  = bottomTabGroup.indexOfChild((bottomTabGroup.findViewById(currentTabId)));
                            RadioButton radioButton = (RadioButton)bottomTabGroup.getChildAt(position);
                            radioButton.setChecked(true);

                        }
                        MyApplication.instance.trackEvent("v2_home_mine_click");//10我的
                        break;
                    case R.id.tab_shop:
                        floatVisible = false;
                        setFloatVisible(floatVisible);
                        if (MyApplication.instance.checkLoginOrRedirect(true, checkId)) {
                            currentFragment = fragmentMap.get(checkId);
                            if (currentFragment == null) {
                                // The cart fragment is also kept in shopcartFragment, so every
                                // visit to the tab reloads the cart list, not only the first one.
                                shopcartFragment = new ShopcartFragment();
                                currentFragment = addSubFragment(checkId, shopcartFragment);

                                shopcartFragment.requestCartList();
                                Log.i("shopcartFragment1111","ooo");
                            } else {
                                shopcartFragment.requestCartList();
                                Log.i("shopcartFragment2222","ooo");

                            }
                            fragmentChanged = true;
                            currentTabId = checkId;

                        } else {
                            fragmentChanged = false;
                            int position  = bottomTabGroup.indexOfChild((bottomTabGroup.findViewById(currentTabId)));
                            RadioButton radioButton = (RadioButton)bottomTabGroup.getChildAt(position);
                            radioButton.setChecked(true);

                        }
                        MyApplication.instance.trackEvent("v2_home_cart_click");
                        break;
                    case R.id.tab_vip:
                        floatVisible = false;
                        setFloatVisible(floatVisible);

                        if (MyApplication.instance.checkLoginOrRedirect(true, checkId)) {
                            currentFragment = fragmentMap.get(checkId);
                            if (currentFragment == null) {
                                // On first creation the URL goes in as an argument; for example,
                                // selectTab(R.id.tab_vip) before the club tab was ever opened
                                // gives CLUBHOME + "?flag=0".
                                currentFragment = addSubFragment(checkId, new WebViewCommonFragment());
                                Bundle bundle = new Bundle();
                                bundle.putString("url",clubRefreshPending?Constant.CLUBHOME+"?flag=0":Constant.CLUBHOME);
                                currentFragment.setArguments(bundle);
                                clubRefreshPending=false;
                            }else if(clubRefreshPending){
                                clubRefreshPending=false;
                                    ((WebViewCommonFragment)currentFragment).loadUrl(Constant.CLUBHOME+"?flag=0");

                            }
                            currentTabId = checkId;
                            fragmentChanged = true;
                        } else {
                            fragmentChanged = false;
                            int position  = bottomTabGroup.indexOfChild((bottomTabGroup.findViewById(currentTabId)));
                            RadioButton radioButton = (RadioButton)bottomTabGroup.getChildAt(position);
                            radioButton.setChecked(true);
                        }
                        MyApplication.instance.trackEvent("v2_home_club_click");
                        break;
                }
                // Saves the accepted tab id, then shows the current fragment and hides every other
                // mapped one in a single transaction, so only one tab's content is visible.
                if (fragmentChanged) {
                    Log.i("currentPosition",""+ currentTabId);
                    ComSharedPreferences.putPreference("User", "CustomTabBarPosition", currentTabId);
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    for (Map.Entry<Integer, Fragment> entry : fragmentMap.entrySet()) {
                        if (entry.getValue() == currentFragment) {
                            transaction.show(currentFragment);
                        } else {
                            transaction.hide(entry.getValue());
                        }
                    }
                    transaction.commitAllowingStateLoss();
                }
            }
        });

        // check() fires the listener synchronously, which builds and shows the start tab.
        if (initialTabPosition==0){
            bottomTabGroup.check(R.id.tab_home);
            currentTabId = R.id.tab_home;
        }else{

            // Setting home before checking the requested tab gives the listener a fallback: if the
            // login check refuses that tab, the listener re-checks home.
            currentTabId = R.id.tab_home;
            bottomTabGroup.check(initialTabPosition);
            Log.i("currentPosition_1",""+currentTabId);

        }

        ComSharedPreferences.putPreference("User","sourceType","taskIdVacation");

    }

    /**
     * 添加首页fragment
     */

    private void initSubFragment() {
        // Fragments restored by the fragment manager are taken back into the map by their tag.
        FragmentManager fragmentManager = getSupportFragmentManager();
        // These ids match the String.valueOf(id) tags used in addSubFragment; after recreation the
        // fragment manager already holds these fragments, so creating new ones would stack
        // duplicates in the container.
        int[] tabIds = {R.id.tab_home, R.id.tab_member, R.id.tab_shop, R.id.tab_vip};
        for (int tabId : tabIds) {
            Fragment restored = fragmentManager.findFragmentByTag(String.valueOf(tabId));
            if (restored != null) {
                fragmentMap.put(tabId, restored);
            }
        }
        // The typed cart reference is rebuilt too, because the cart branch calls requestCartList
        // on it whenever the fragment already exists.
        if (fragmentMap.get(R.id.tab_shop) != null) {
            shopcartFragment = (ShopcartFragment) fragmentMap.get(R.id.tab_shop);
        }
        // Only a fresh start adds the home fragment; a restored set already contains whatever was
        // added before.
        if (fragmentMap.isEmpty()) {
            addSubFragment(R.id.tab_home, new HomeFragment());
        }

    }

    /**
     * 初始化控件
     */

    private void initView() {
        // Must run before initBottomTab and bindHeadlineClick, which dereference these views.
        bottomTabGroup = (RadioGroup) findViewById(R.id.rg_bottom);
        parentLayout = (LinearLayout) findViewById(R.id.ll_vacation_parent);
        headlineImage = (ImageView) findViewById(R.id.tab_mvm);

    }

    /**
     * Handler registered for key 11. Status 1 shows the response text as a toast; any other status
     * with key 11 parses the content as a JSON map.
     */
    @InHttp(11)
    private void result(ResponseEntity entity) {

        dismissProgress();

        if (entity.getStatus() == 1) {

            Toast.makeText(this, "" + entity.getText(), Toast.LENGTH_SHORT).show();


        } else {
            if (entity.getKey() == 11) {
                HashMap<String, String> userinfo = (HashMap<String, String>) Handler_Json.jsonToMap(entity.getContent());
                // Concatenating with "" turns a missing key into the string "null", and that
                // string is what gets stored.
                String openBalance = "" + userinfo.get("openBalance");
                ComSharedPreferences.putPreference("User", "openBalance", openBalance);
                LogUtils.log("VacationPlatformMainActivity","openBalance==========="+openBalance);
            }

        }


    }

    @Override
    public boolean donotDealUI() {
        return true;
    }


    //获取促销活动数据
    @InHttp(1060)
    public void getSalesResult(ResponseEntity entity) {

        Log.d("post", "网络请求的数据：" + entity.getContent());
        this.dismissProDialog();
        // As in result, status 1 marks failure; an empty body is also skipped, which leaves any
        // current float view in place.
        if (entity.getStatus() != 1 && !TextUtils.isEmpty(entity.getContent())) {


            HashMap<String, String> salesInfo = (HashMap<String, String>) Handler_Json.jsonToMap(entity.getContent());


            // An openPromotion of "0" only removes the float view; any other value, including
            // "null" for a missing key, rebuilds it from type, url and image.
            String openPromotion = "" + salesInfo.get("openPromotion");
            if ("0".equals(openPromotion)) {
                removeFloatView();
            } else {
                //删除原来悬浮视图，重新添加新的悬浮视图
                removeFloatView();
                showFloatView("" + salesInfo.get("type"), "" + salesInfo.get("url"), "" + salesInfo.get("image"));
            }

            String openVRecommend = "" + salesInfo.get("openVRecommend");

            // Guarded by AppConstant.hasShowVPop, which is set right after the first showing, so
            // later replies skip the popup while that flag stays true.
            if ("1".equals(openVRecommend)) {
                if (!AppConstant.hasShowVPop) {
                    showPromotionPopup();
                    AppConstant.hasShowVPop = true;
                }

            }

        }

    }


    @Override
    public void initViewHandle() {
        // Order matters: views must be bound before the tabs are set up, and restored fragments
        // must be in the map before the initial check() fires the listener.
        initView();
        initSubFragment();
        initBottomTab();
        bindHeadlineClick();

        //已登录时获取用户信息
        if(MyApplication.instance.checkLoginOrRedirect(false,-1)){
            requestUserInfo();
        }



    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before initViewHandle so that findViewById can find the tab bar.
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBar(this);
        setContentView(R.layout.activity_vacation_main);
        initViewHandle();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        LogUtils.print("VacationPlatformMainActivity","222222222222222222222");

        // setIntent makes getIntent return the new extras; as at startup, 0 means home.
        setIntent(intent);
        int  newPosition = getIntent().getIntExtra("CustomTabBarPosition", 0);
        //未指定tab时回到首页
        if(newPosition==0){
            currentTabId=R.id.tab_home;
            bottomTabGroup.check(R.id.tab_home);
        }else{
            // currentTabId keeps the tab shown before, so a login refusal snaps back to it.
            bottomTabGroup.check(newPosition);

        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        //当前最后是我的或者购物车fragment
        // 处于前台检查是否登录，如果没有登录跳转到tab到首页
        if (currentTabId==R.id.tab_member||currentTabId==R.id.tab_shop){
            // If the login state is gone while the member or cart tab is current, home is checked;
            // currentTabId is reset first so home is also the fallback.
            if(!MyApplication.instance.checkLoginOrRedirect(false,-1)){
                currentTabId=R.id.tab_home;
                bottomTabGroup.check(R.id.tab_home);
            }
        }


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with onStop: the float view removed there is rebuilt from a fresh sales request,
        // but only while home is the current tab.
        if (currentTabId == R.id.tab_home )
            requestSales();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The float view is attached to the window manager rather than the activity layout, so it
        // is removed explicitly when the activity stops.
        removeFloatView();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }


    /**
     * Typed reference to the cart fragment that is stored in fragmentMap under tab_shop.
     */
    ShopcartFragment shopcartFragment;
    private void requestUserInfo() {
        // Sends an empty JSON object as the request body.
        JsonElement json = new JsonObject();
        MyApplication.instance.http.getApi(this).getUserInfo(json.toString());

    }

    private void bindHeadlineClick(){

        // Tapping the headline image records an event and opens WebViewCommonActivity with a fixed
        // url extra.
        headlineImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.instance.trackEvent("v2_home_headline_click");
                Intent intent = new Intent(VacationPlatformMainActivity.this, WebViewCommonActivity.class);
                intent.putExtra("url", "http://h5.example//api/h5/v1/news/12.html");
                startActivity(intent);

            }
        });
    }

    private void showPromotionPopup(){
        View view = View.inflate(this, R.layout.pop_v_publicity, null);
        ImageView iv_pop_v_publicity_icon = (ImageView) view.findViewById(R.id.iv_pop_v_publicity_icon);
        ImageView iv_pop_v_publicity_delete = (ImageView) view.findViewById(R.id.iv_pop_v_publicity_delete);
        TextView tv_pop_v_publicity_title = (TextView) view.findViewById(R.id.tv_pop_v_publicity_title);
        TextView tv_pop_v_publicity_content = (TextView) view.findViewById(R.id.tv_pop_v_publicity_content);
        TextView tv_pop_v_publicity_join = (TextView) view.findViewById(R.id.tv_pop_v_publicity_join);


        // The popup wraps its content and is created focusable, so it takes input while shown.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // Both buttons dismiss the popup and null the field; the join button first opens
        // WebViewCommonActivity with tag "25".
        iv_pop_v_publicity_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }

            }
        });

        tv_pop_v_publicity_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VacationPlatformMainActivity.this, WebViewCommonActivity.class);
                intent.putExtra("tag", "25");
                startActivity(intent);

                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }

            }
        });

        // Shown centred on screen; parentLayout only supplies the window the popup attaches to.
        popupWindow.showAtLocation(parentLayout, Gravity.CENTER, 0, 0);

    }

    /**
     * The id must belong to a RadioButton inside the tab bar, or the cast fails.
     */
    public void selectTab(int index){
        // Set before checking, so the tab_vip branch already sees the pending refresh. The button
        // is checked as a tap does: RadioGroup.check would record the tab after the listener
        // refused it. currentTabId is left to the listener, so a refused tab falls back.
        clubRefreshPending = true;
        ((RadioButton) bottomTabGroup.findViewById(index)).setChecked(true);
    }

    public void requestSales() {
        // Sends an empty parameter map.
        HashMap<String, Object> params = new HashMap<String, Object>();
        MyApplication.instance.http.getApi(this).getSales(params);
    }


    public void removeFloatView(){
        // removeViewImmediate detaches the view synchronously; the field is nulled in every case,
        // so a later tab_home selection sees no float view and requests sales data.
        if (windowManager != null && floatImageView != null) {
            windowManager.removeViewImmediate(floatImageView);
        }

        floatImageView = null;
    }

    public void showFloatView(final String type, final String url, String imgUrl) {

        // Screen size is re-read on each call; the 50 px taken off the height shifts where a drag
        // places the view vertically.
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels - 50;
        floatLayoutParams = new WindowManager.LayoutParams();
        floatLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        floatLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With BOTTOM|RIGHT gravity, x and y are offsets from the bottom-right corner, so x=34,
        // y=160 puts the view 34 px from the right edge and 160 px above the bottom.
        floatLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        floatLayoutParams.x = 34;
        floatLayoutParams.y = 160;
        // The 72 dp size goes through dpToPx; at density 3.0 that is 216 px square.
        floatLayoutParams.width = dpToPx(72);
        floatLayoutParams.height = dpToPx(72);
        floatLayoutParams.alpha = 1.0f;
        floatLayoutParams.format = PixelFormat.RGBA_8888;

        floatImageView = new ImageView(this);
        floatImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Glide centre-crops the loaded image, and DiskCacheStrategy.ALL caches both the source
        // and the transformed result on disk.
        RequestOptions options = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(imgUrl).apply(options).into(floatImageView);
        // floatVisible is applied right after adding, so a view built while a non-home tab is
        // selected starts GONE.
        windowManager.addView(floatImageView, floatLayoutParams);
        setFloatVisible(floatVisible);

        floatImageView.setOnTouchListener(new View.OnTouchListener() {
            //记录按下时的x,y坐标
            int downX, downY;
            //移动时的坐标
            int moveX, moveY;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw coordinates are relative to the screen, matching the bottom-right
                        // mapping in ACTION_MOVE; the flag change only reaches the window with the
                        // next updateViewLayout call.
                        downX = (int) event.getRawX();
                        downY = (int) event.getRawY();
                        floatLayoutParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
                        touchDownTime = System.currentTimeMillis();
                        Log.e("TAG", "ACTION_DOWN" + downX + "," + downY);
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.e("TAG", "ACTION_UP");
                        floatLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                        windowManager.updateViewLayout(v, floatLayoutParams);
                        // A press and release within 100 ms counts as a tap however far the finger
                        // moved; a longer press only drags.
                        if(System.currentTimeMillis() - touchDownTime <= 100) {

                            // type 1 打开链接  2 切换到会员tab  其他类型在链接有效时打开链接

                            MyApplication.instance.trackEvent("home_suspension_click");
                            if (type.equalsIgnoreCase("1")) {
                                if(MyApplication.instance.checkLoginOrRedirect(true, -1)){

                                    Intent intent = new Intent(VacationPlatformMainActivity.this, WebViewCommonActivity.class);

                                    intent.putExtra("tag", "");
                                    intent.putExtra("url", url + "?memberId=" + MyApplication.instance.getMemberId(false));
                                    startActivity(intent);

                                }

                            } else if (type.equalsIgnoreCase("2")) {
                                VacationPlatformMainActivity.this.selectTab(R.id.tab_vip);

                            }
                            else{
                                if(!TextUtils.isEmpty(url)&&url.toLowerCase().contains("http"))
                                {
                                    if(MyApplication.instance.checkLoginOrRedirect(true, -1)){
                                        Intent intent = new Intent(VacationPlatformMainActivity.this, WebViewCommonActivity.class);
                                        intent.putExtra("tag", "");
                                        intent.putExtra("url", url + "?memberId=" + MyApplication.instance.getMemberId(false));
                                        startActivity(intent);

                                    }

                                }

                            }

                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveX = (int) event.getRawX();
                        moveY = (int) event.getRawY();
                        // Movement within 30 px of the press point on both axes is ignored. Beyond
                        // that, x = screenWidth - rawX puts the view's right edge under the
                        // finger: with screenWidth 1080 and rawX 900, x is 180 px from the right.
                        if (Math.abs(downX - moveX) > 30 || Math.abs(downY - moveY) > 30){
                            floatLayoutParams.x = screenWidth - moveX;
                            floatLayoutParams.y = screenHeight - moveY;
                            windowManager.updateViewLayout(v, floatLayoutParams);
                        }
                        Log.e("TAG", "ACTION_MOVE" + moveX + "," + moveY);
                        break;
                }
                // Every event is consumed, so the view gets no standard click handling; taps are
                // detected above instead.
                return true;
            }
        });
    }
    private int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 72 dp at density 1.5 gives
        // 108.5, which becomes 108.
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5F);
    }

    /**
     * Does nothing when no float view exists; the callers keep floatVisible, so the choice is
     * applied once a float view is created.
     */
    public void setFloatVisible(boolean visible){
        if (floatImageView != null){
            if (visible){
                floatImageView.setVisibility(View.VISIBLE);
            } else {
                floatImageView.setVisibility(View.GONE);
            }
        }
    }

}
