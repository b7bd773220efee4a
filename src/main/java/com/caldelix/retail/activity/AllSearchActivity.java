/*
 * Hosts a search screen whose bottom radio bar switches between hotel, vacation package, line
 * tour, goods, shop and all-results fragments. All of them sit in one content container and are
 * toggled with show and hide. Fragments are created the first time their tab is selected and kept
 * in a map keyed by radio button id, so the map, currentFragment and currentTabId together say
 * which tab is live. initViewHandle fixes the setup order, and the launching intent then picks the
 * tab and passes a keyword or destination. Tapping the search field opens AllSeekActivity for a
 * result, and the returned search type decides whether the keyword goes to the current tab or
 * switches tabs first.
 */
package com.caldelix.retail.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.caldelix.retail.R;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.domain.entity.HotelDestination;
import com.caldelix.retail.fragment.AllSearchFragment;
import com.caldelix.retail.fragment.LineTourFragment;
import com.caldelix.retail.fragment.MVMHotelSearchFragment;
import com.caldelix.retail.fragment.SearchGoodFragment;
import com.caldelix.retail.fragment.ShopStoreFragment;
import com.caldelix.retail.fragment.VacationPackageFragment;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:客房  旅游度假  线路  商品  商铺  导航栏
 */

public class AllSearchActivity extends CommonActivity {



    public interface ClosePopwindow {

    }


    /**
     * Kept so the click listener in initView can build an Intent, because inside the anonymous
     * listener this would be the listener rather than the activity.
     */
    private Context activityContext;


    /**
     * Bottom tab bar, looked up in initView, which must run before initBottomTab and
     * applyIntentPosition touch it.
     */
    private RadioGroup bottomTabGroup;
    /**
     * Int extra CustomTabBarPosition: 0 means the hotel tab, and any other value is passed
     * straight to check as a radio button id.
     */
    private int tabBarPosition;
    /**
     * Radio id of the tab last selected; onActivityResult and applyIntentPosition set it and then
     * use it as the key into fragmentsById.
     */
    private int currentTabId;
    /**
     * Fragment currently shown; null only until addDefaultFragment runs, which
     * pauseCurrentFragment tolerates because instanceof is false for null.
     */
    private Fragment currentFragment;
    /**
     * One fragment per tab, keyed by radio button id and filled on first selection; every fragment
     * added to the container is put here first, so the show/hide loop in the listener reaches all
     * of them.
     */
    private HashMap<Integer, Fragment> fragmentsById = new HashMap<>();
    /**
     * Set by every handled tab case and never cleared, so after the first selection each later
     * change saves the tab and reapplies show/hide.
     */
    private boolean tabSelected = false;
    /**
     * Passed to AllSeekActivity when the search field is tapped; starts at "1", and
     * applyIntentPosition sets it to "0" only when the position resolves to "0".
     */
    private String searchType = "1";

    @Override
    public int getLayoutId() {
        return R.layout.activity_all_search;
    }

    /**
     * 为指定Id 添加fragment
     */
    private Fragment addSubFragment(int containerViewId, Fragment fragment) {
        // The id is only a map key: every fragment is added to R.id.content, so all tabs share one
        // container and the listener decides visibility with show/hide. commitAllowingStateLoss
        // lets this run even after the state is saved, but the transaction is lost if the activity
        // is later restored.
        fragmentsById.put(containerViewId, fragment);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content, fragment);
        transaction.commitAllowingStateLoss();
        // Returns the entry just stored, which is the fragment passed in.
        return fragmentsById.get(containerViewId);
    }

    /**
     * Description:添加默认跳转位置的fragment
     */
    private void addDefaultFragment() {
        // Adds the hotel fragment only when no tab has created one yet; applyIntentPosition and
        // onActivityResult cast the hotel entry and rely on it being there.
        if (fragmentsById.isEmpty()) {
                currentFragment = addSubFragment(R.id.search_hotel, new MVMHotelSearchFragment());
        }
    }

    private boolean searchAllSelected;

    /**
     * 初始化底部导航栏
     */
    private void initBottomTab() {
        // Checked before the listener is attached, so this selection triggers no switch; the hotel
        // fragment from addDefaultFragment is already visible as the only one in the container.
        bottomTabGroup.check(R.id.search_hotel);
        tabBarPosition = getIntent().getIntExtra("CustomTabBarPosition", 0);
        bottomTabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case follows one pattern: pause the outgoing fragment, reuse or create this
                // tab's fragment, push the search field text to it where the fragment takes a
                // keyword, and record the tab id.
                switch (checkedId) {


                    // The all-results tab is the only one that sets searchAllSelected, and it
                    // receives no keyword.
                    case R.id.search_all:
                        // 切换fragment
                        pauseCurrentFragment();                          //隐藏当前 使用show hide的方式隐藏show显示
                        currentFragment = fragmentsById.get(R.id.search_all);
                        if (currentFragment == null) {
                            currentFragment = addSubFragment(R.id.search_all, new AllSearchFragment());
                        }

                        currentTabId = checkedId;
                        tabSelected = true;
                        searchAllSelected = true;
                        break;
                    case R.id.search_hotel:
                        // 切换fragment
                        pauseCurrentFragment();
                        currentFragment = fragmentsById.get(R.id.search_hotel);
                        if (currentFragment == null) {
                            currentFragment = addSubFragment(R.id.search_hotel, new MVMHotelSearchFragment());
                        }
                        ((MVMHotelSearchFragment)currentFragment).setKeyword((et_shop_search.getText().toString()));
                        currentTabId = checkedId;
                        tabSelected = true;
                        break;

                    case R.id.search_vacation_package:
                        // 切换fragment
                        pauseCurrentFragment();
                        currentFragment = fragmentsById.get(R.id.search_vacation_package);
                        if (currentFragment == null) {
                            currentFragment = addSubFragment(R.id.search_vacation_package, new VacationPackageFragment());
                        }
                        ((VacationPackageFragment)currentFragment).setKeyword(et_shop_search.getText().toString());

                        tabSelected = true;
                        currentTabId = checkedId;
                        break;
                    // The line tour fragment gets no keyword from the search field when its tab is
                    // selected.
                    case R.id.search_line:
                        // 切换fragment
                        pauseCurrentFragment();
                        currentFragment = fragmentsById.get(R.id.search_line);
                        if (currentFragment == null) {
                            currentFragment = addSubFragment(R.id.search_line, new LineTourFragment());
                        }
                        currentTabId = checkedId;
                        tabSelected = true;
                        break;
                    case R.id.order_shopgoods: {
                        //商品
                        // 切换fragment
                        pauseCurrentFragment();
                        currentFragment = fragmentsById.get(R.id.order_shopgoods);
                        if (currentFragment == null) {
                            currentFragment = addSubFragment(R.id.order_shopgoods, new SearchGoodFragment());
                        }
                        ((SearchGoodFragment)currentFragment).setKeyword(et_shop_search.getText().toString());
                        currentTabId = checkedId;
                        tabSelected = true;

                    }
                    break;

                    // The shop fragment takes the text through filterByKeyWords rather than
                    // setKeyword.
                    case R.id.order_shops: {
                        //商铺
                        // 切换fragment
                        pauseCurrentFragment();
                        currentFragment = fragmentsById.get(R.id.order_shops);
                        if (currentFragment == null) {
                            currentFragment = addSubFragment(R.id.order_shops, new ShopStoreFragment());
                        }
                        ((ShopStoreFragment)currentFragment).filterByKeyWords(et_shop_search.getText().toString());
                        currentTabId = checkedId;
                        tabSelected = true;

                    }
                    break;

                }
                // Saves the chosen radio id under CustomTabBarPosition, then in one transaction
                // shows the current fragment and hides every other mapped one, matching by
                // identity. Example: going from hotel to goods shows the goods fragment and hides
                // the hotel one and any other tab created before.
                if (tabSelected) {
                    ComSharedPreferences.putPreference("User",
                            "CustomTabBarPosition", checkedId);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    for (Map.Entry<Integer, Fragment> entry : fragmentsById.entrySet()) {
                        if (entry.getValue() == currentFragment) {
                            transaction.show(currentFragment);
                        } else {
                            transaction.hide(entry.getValue());
                        }
                    }
                    transaction.commit();
                }

            }
        });
        // Checked again now that the listener exists: a non-zero tabBarPosition that differs from
        // the hotel id triggers the listener and switches tabs, while 0 re-checks the already
        // checked hotel button, which RadioGroup ignores.
        if (tabBarPosition == 0) {
            bottomTabGroup.check(R.id.search_hotel);
            currentTabId = R.id.search_hotel;
        } else {
            bottomTabGroup.check(tabBarPosition);
            currentTabId = tabBarPosition;
        }

    }

    public void setOnClosePopwindow(ClosePopwindow closePopwindow) {

    }


    public void initView() {
        bottomTabGroup = (RadioGroup) findViewById(R.id.order_group);
        RadioButton search_all = (RadioButton) findViewById(R.id.search_all);
        RadioButton search_hotel = (RadioButton) findViewById(R.id.search_hotel);
        RadioButton search_vacation_package = (RadioButton) findViewById(R.id.search_vacation_package);
        RadioButton search_line = (RadioButton) findViewById(R.id.search_line);
        RadioButton order_shopgoods = (RadioButton) findViewById(R.id.order_shopgoods);
        RadioButton order_shops = (RadioButton) findViewById(R.id.order_shops);

        LinearLayout ll_noorder = (LinearLayout) findViewById(R.id.ll_noorder);
        LinearLayout ll_order = (LinearLayout) findViewById(R.id.ll_order);

        SwipeToLoadLayout swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        activityContext = AllSearchActivity.this;
        // Hides the action bar title and shows the inherited search container fl_Shopping_search
        // instead.
        setActionBarTitleVisible(false);
        fl_Shopping_search.setVisibility(View.VISIBLE);
        // The search field acts as a button: tapping it opens AllSeekActivity with request code 5,
        // and onActivityResult turns that result into a keyword and possibly a tab change.
        et_shop_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LogUtils.d("ALLSearchActitiy", "===searchType===" + searchType);
                    Intent intent = new Intent(activityContext, AllSeekActivity.class);
                    intent.putExtra("searchType", searchType);

                    startActivityForResult(intent,5);
            }
        });

        // The toolbar navigation arrow and the system back key both just finish the activity.
        mActionBarToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

      
        // Clears the stored shopgoodstype value each time the view is set up.
        ComSharedPreferences.removePreference("User","shopgoodstype");

        final String id = (String) ComSharedPreferences.getPreference("User","memberId",ComSharedPreferences.STRING);
        activityContext = AllSearchActivity.this;

        List<String> al_orderSn = new ArrayList<>();
        List<String> al_ProductSn = new ArrayList<>();
        List<String> al_ProductCount = new ArrayList<>();

    }

    @Override
    public void initViewHandle() {
        // Order matters: initView finds bottomTabGroup, addDefaultFragment guarantees the hotel
        // fragment, initBottomTab installs the listener, and only then can applyIntentPosition
        // check tabs and cast map entries.
        initView();
        addDefaultFragment();
        initBottomTab();
        applyIntentPosition();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results without data are ignored. Codes 2, 3 and 4 with result 1 pass a HotelDestination
        // to the hotel, shop and vacation fragments, each read from the map entry for its tab.
        if(data!=null) {
            HotelDestination destination = (HotelDestination) data.getSerializableExtra("destination");
            if (requestCode == 2 && resultCode == 1) {//酒店列表搜索
                ((MVMHotelSearchFragment) fragmentsById.get(R.id.search_hotel)).setDestination(destination);
            }

            if (requestCode == 3 && resultCode == 1) {//商铺搜索
                ((ShopStoreFragment) fragmentsById.get(R.id.order_shops)).setHotelDestination(destination);
            }

            if (requestCode == 4 && resultCode == 1) {//旅游度假搜索
                ((VacationPackageFragment) fragmentsById.get(R.id.search_vacation_package)).setHotelDestination(destination);
            }
            // Result of the search-field request: the text is written to the field before any tab
            // switch, so a switch made through check also pushes it through the listener.
            if (requestCode == 5 && resultCode == 1) {
                String searchType =  data.getStringExtra("searchType");
                String seekName =  data.getStringExtra("searchName");

                LogUtils.d("====seekName====",seekName+","+searchType );
                et_shop_search.setText(seekName);
                // Type "0" keeps the current tab and forwards the keyword to whichever of the four
                // keyword-taking fragments is shown; a line tour or all-results tab gets nothing.
                if ("0".equals(searchType)) {

                    if(currentFragment instanceof  MVMHotelSearchFragment){
                        ((MVMHotelSearchFragment)currentFragment).setKeyword(seekName);
                    }

                    if(currentFragment instanceof  VacationPackageFragment){
                        ((VacationPackageFragment)currentFragment).setKeyword(seekName);
                    }

                    if(currentFragment instanceof  SearchGoodFragment){
                        ((SearchGoodFragment)currentFragment).setKeyword(seekName);
                    }
                    if(currentFragment instanceof  ShopStoreFragment){
                        ((ShopStoreFragment)currentFragment).filterByKeyWords(seekName);
                    }
                } else if ("1".equals(searchType)) {

                    // check triggers the listener when the tab changes and creates the fragment if
                    // needed, so the map lookup after it finds an entry. Example: type "3" with
                    // name tea checks the goods tab, the listener sets tea from the field, and the
                    // explicit call sets it again.
                    currentTabId = R.id.search_hotel;
                    bottomTabGroup.check(currentTabId);


                    ((MVMHotelSearchFragment)fragmentsById.get(currentTabId)).setKeyword(seekName);

                } else if ("2".equals(searchType)) {
                    currentTabId = R.id.search_vacation_package;
                    bottomTabGroup.check(currentTabId);
                    ((VacationPackageFragment)fragmentsById.get(currentTabId)).setKeyword(seekName);
                } else if ("3".equals(searchType)) {
                    currentTabId = R.id.order_shopgoods;
                    bottomTabGroup.check(currentTabId);
                    ((SearchGoodFragment)fragmentsById.get(currentTabId)).setKeyword(seekName);
                } else if ("4".equals(searchType)) {

                    currentTabId = R.id.order_shops;
                    bottomTabGroup.check(currentTabId);
                    ((ShopStoreFragment)fragmentsById.get(currentTabId)).filterByKeyWords(seekName);
                }else{
                    // Any other type, including a missing one, falls back to the hotel tab.
                    currentTabId = R.id.search_hotel;
                    bottomTabGroup.check(currentTabId);
                    ((MVMHotelSearchFragment)fragmentsById.get(currentTabId)).setKeyword(seekName);

                }

            }
        }

    }


    @Override
    public void onBackPressed() {
        finishActivity();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because applyIntentPosition reads getIntent; without it the old
        // extras would be applied again.
        setIntent(intent);
        applyIntentPosition();
    }



    /**
     * 暂停当前Fragment
     */
    private void pauseCurrentFragment() {
        // Runs on the outgoing fragment before a switch. Pop-ups are dismissed, or for
        // LineTourFragment its sort and screen state are reset, and then tryLazyLoad is called. An
        // AllSearchFragment or a null current fragment matches no branch and is left alone.
        if (currentFragment instanceof VacationPackageFragment) {
            ((VacationPackageFragment)currentFragment).dismissPopups();
            ((VacationPackageFragment)currentFragment).tryLazyLoad();
        } else if (currentFragment instanceof SearchGoodFragment) {
            ((SearchGoodFragment)currentFragment).dismissPopups();
            ((SearchGoodFragment)currentFragment).tryLazyLoad();
        } else if (currentFragment instanceof MVMHotelSearchFragment) {
            ((MVMHotelSearchFragment)currentFragment).dismissPopups();
            ((MVMHotelSearchFragment)currentFragment).tryLazyLoad();
        } else if (currentFragment instanceof LineTourFragment) {
            ((LineTourFragment)currentFragment).resetSortState();
            ((LineTourFragment)currentFragment).resetScreenState();
            ((LineTourFragment)currentFragment).tryLazyLoad();
        }else if(currentFragment instanceof ShopStoreFragment){
            ((ShopStoreFragment)currentFragment).dismissPopup();
            ((ShopStoreFragment)currentFragment).tryLazyLoad();
        }
    }

    /**
     * 关闭Activity
     */
    private void finishActivity() {
        finish();
    }


    public void applyIntentPosition() {
        if (getIntent() != null) {
            String position = getIntent().getStringExtra("position");
            LogUtils.d("==fragmentPosition==","==fragmentPosition== "+position);
            String types = getIntent().getStringExtra("searchType");
            // The bar stays visible only when searchType is "0" or a position extra is present;
            // otherwise it is hidden and the type alone picks the tab.
            if(!"0".equals(types)){
                bottomTabGroup.setVisibility(View.GONE);
            }
            if(position!=null){
                bottomTabGroup.setVisibility(View.VISIBLE);
            }else{
                // Without a position extra the search type serves as the position, so both use the
                // same 0 to 4 codes.
                position = types;
            }
            String seekName = getIntent().getStringExtra("seekName");
            if (seekName!=null) {
                et_shop_search.setText(seekName);
            }
            LogUtils.d("AllSearchActivity", "==position==" + position);
            // Positions "0" and "1" both pick the hotel tab and prefer a destination extra over
            // the keyword; only "0" switches searchType to "0" for later seek requests. Example:
            // no position and searchType "2" hides the bar, checks the vacation tab and sets the
            // keyword from seekName.
            if("0".equals(position)){

                currentTabId = R.id.search_hotel;
                bottomTabGroup.check(R.id.search_hotel);
                MVMHotelSearchFragment fragment = ((MVMHotelSearchFragment) fragmentsById.get(currentTabId));
                HotelDestination destination = (HotelDestination) getIntent().getSerializableExtra("destination");
                if (destination != null) {
                    fragment.setDestination(destination);
                }else{
                    fragment.setKeyword(seekName);

                }
                searchType = "0";
            }else if ("1".equals(position)) {

                currentTabId = R.id.search_hotel;
                bottomTabGroup.check(currentTabId);
                MVMHotelSearchFragment fragment = ((MVMHotelSearchFragment) fragmentsById.get(currentTabId));
                HotelDestination destination = (HotelDestination) getIntent().getSerializableExtra("destination");
                if (destination != null) {
                    fragment.setDestination(destination);
                }else{
                    fragment.setKeyword(seekName);

                }
            } else if ("2".equals(position)) {
                currentTabId = R.id.search_vacation_package;
                bottomTabGroup.check(currentTabId);
                ((VacationPackageFragment)fragmentsById.get(currentTabId)).setKeyword(seekName);
            } else if ("3".equals(position)) {
                currentTabId = R.id.order_shopgoods;
                bottomTabGroup.check(currentTabId);
                ((SearchGoodFragment)fragmentsById.get(currentTabId)).setKeyword(seekName);
            } else if ("4".equals(position)) {

                currentTabId = R.id.order_shops;
                bottomTabGroup.check(currentTabId);
                ((ShopStoreFragment)fragmentsById.get(currentTabId)).filterByKeyWords(seekName);
            }else{
                // An unknown or missing position falls back to the hotel tab.
                currentTabId = R.id.search_hotel;
                bottomTabGroup.check(currentTabId);
                ((MVMHotelSearchFragment)fragmentsById.get(currentTabId)).setKeyword(seekName);
            }
        }
    }

}
