/*
 * Hosts a search screen with two pages, hotel search and goods search, in a view pager switched
 * through a tab bar. It also has one search box, submitted by a button or the Enter key, and an
 * end-side drawer with price and category filters. initView binds the views and reads the intent
 * extras, then builds the pages, requests the top-level category list and wires the listeners, in
 * that order. submitSearch sends the keyword to whichever fragment matches currentTabIndex.
 * result() fills the drawer's category grid, and the drawer's confirm button hands the min price,
 * max price and selected category id to the registered OneClassify callback.
 */
package com.caldelix.retail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.caldelix.retail.R;
import com.caldelix.retail.adapter.ClassifyAdapter;
import com.caldelix.retail.adapter.TabFragmentAdapter;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.entity.TabEntity;
import com.caldelix.retail.fragment.HotelSearchFragment;
import com.caldelix.retail.fragment.ShopGoodsFragment;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.SoftKeyboardUtil;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.view.FlowLayout;
import com.caldelix.retail.view.WrapContentHeightViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索页面
 */

public class GoodsSearchAcitivity extends CommonActivity  implements View.OnClickListener {

    /**
     * View fields stay null until initView binds them, so every method below that touches them
     * needs initView to have run first.
     */
    WrapContentHeightViewPager viewPager;
    ImageView submitButton;
    EditText searchEditText;
    CommonTabLayout tabLayout;
    DrawerLayout drawerLayout;
    EditText maxPriceEditText;
    EditText minPriceEditText;
    Button confirmButton;
    Button cancelButton;
    GridView classGridView;
    ImageView backButton;


    /**
     * Stays null until a non-empty category response arrives, which is why the grid click handler
     * checks it.
     */
    private ClassifyAdapter classifyAdapter;
    private List<HashMap<String, Object>> classifyList;
    SearchView.SearchAutoComplete searchAutoComplete;
    ArrayList tabEntities;
    /**
     * Tab and page order: index 0 is the hotel fragment and index 1 the goods fragment;
     * setupPages, the adapter and currentTabIndex all rely on this order.
     */
    String[] tabTitles = new String[]{"酒店", "商品"};
    List<Map<String, String>> searchTags = null;
    FlowLayout tagFlowLayout = null;
    /**
     * Only the tab select listener updates this; onPageSelected does not, and submitSearch uses it
     * to pick the target fragment.
     */
    private int currentTabIndex = 0;
    /**
     * Starts as the "seekName" intent extra and is overwritten by every submit; the hotel fragment
     * arguments and the goods search both read it.
     */
    public String seekName;
    /**
     * A non-null intent value hides the tab bar in initView; submitSearch sets it back to null.
     */
    public String paramName;
    private int toHotelType;
    private HotelSearchFragment hotelFragment;
    private ShopGoodsFragment shopGoodsFragment;
    private ArrayList<Fragment> fragments;
    private OneClassify oneClassify;
    /**
     * String form of the clicked category's "id"; stays null until a category is clicked, and is
     * passed as-is to onFilter.
     */
    private String classifyId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_map_search_acitivity;
    }

    @Override
    public boolean isShowActionBar() {
        return false;
    }

    /**
     * load classify
     */
    private void loadClassifyList(){

        // Asks for categories whose parent_id is "0"; the grid is filled later in result(), which
        // only handles responses with key 1027.
        HashMap<String, Object>params = new HashMap<>();
        params.put("parent_id","0");
        MyApplication.instance.http.create(this).getClassifyList(params);
    }

    /**
     * 设置Fragment页面
     */
    private void setupPages() {
        // The loop builds exactly two fragments, one per title, and adds them in title order, so
        // the list lines up with tabTitles in the adapter.
        fragments = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; i++) {
            if (i == 0) {

                // These extras are passed straight into the hotel fragment's arguments; naramName
                // holds the "paramName" extra.
                String paramType = getIntent().getStringExtra("paramType");
                String title = getIntent().getStringExtra("title");
                String paramCode = getIntent().getStringExtra("paramCode");
                String naramName = getIntent().getStringExtra("paramName");

                hotelFragment = new HotelSearchFragment();
                Bundle hotelBundl = new Bundle();
                hotelBundl.putString("paramType", paramType);
                hotelBundl.putString("title", title);
                hotelBundl.putString("paramCode", paramCode);
                hotelBundl.putString("paramName", naramName);
                // setupPages runs after initView has read the intent, so these hold the incoming
                // to_hotel_type (default 4) and seekName.
                hotelBundl.putInt("to_hotel_type", toHotelType);
                hotelBundl.putString("seekName",seekName);
                hotelFragment.setArguments(hotelBundl);
                fragments.add(hotelFragment);
            }

            if (i == 1) {
                shopGoodsFragment = new ShopGoodsFragment();
                // A goods search is started only when a keyword came in; it passes memberId from
                // the base class and the page index 1.
                if (seekName!=null){
                    shopGoodsFragment.searchProducts(seekName,memberId,i);
                }

                fragments.add(shopGoodsFragment);
                // Gives the goods fragment a way to open the end drawer that holds the price and
                // category filters.
                shopGoodsFragment.setDrawerLayout(new ShopGoodsFragment.DrawrLayout() {
                    @Override
                    public void open() {
                        drawerLayout.openDrawer(Gravity.END);

                    }
                });
            }
        }
        tabEntities = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i], 0, 0));
        }
        // The fragments and titles are given in the same order, so tab i shows fragment i.
        viewPager.setAdapter(new TabFragmentAdapter(fragments, tabTitles, getSupportFragmentManager(),this));
        viewPager.setScrollble(false);
        tabLayout.setTabData(tabEntities);
        // Selecting a tab moves the pager and records the index that submitSearch relies on;
        // reselecting a tab does nothing.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
                currentTabIndex = position;
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // With only two pages and a limit of 1, the pager keeps both fragments alive, so switching
        // tabs does not recreate them.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // onPageScrolled can fire many times per scroll. While the hotel page is involved,
                // an empty box is filled with the last submitted or incoming seekName.
                if (position == 0){

                    if (seekName!=null && TextUtils.isEmpty(searchEditText.getText())){
                        searchEditText.setText(seekName);
                    }
                }

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab indicator in step with the page; currentTabIndex is left unchanged
                // here.
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    //提交搜索
    private void submitSearch() {
        // seekName takes the trimmed box text, which may be empty; for example, " pizza " becomes
        // "pizza".
        if (searchEditText.getText().toString().trim() != null) {
            seekName = searchEditText.getText().toString().trim();
        }
        if (searchEditText.getText().toString().trim()!= null) {
            paramName = null;
        }

        // On tab 0 the hotel fragment runs the search. Otherwise the goods fragment searches by
        // keyword and gets the drawer-opening callback again.
        if (currentTabIndex == 0) {
            hotelFragment.search(seekName);
        } else {
            shopGoodsFragment.searchByKeyword(seekName);
            shopGoodsFragment.setDrawerLayout(new ShopGoodsFragment.DrawrLayout() {
                @Override
                public void open() {
                    drawerLayout.openDrawer(Gravity.END);

                }
            });
        }
    }

    public void bindSubmitClick() {
        // The click goes to this activity's onClick, which matches the view id before submitting.
        submitButton.setOnClickListener(this);
    }

    public void initView() {
        viewPager = (WrapContentHeightViewPager) findViewById(R.id.container);
        submitButton = (ImageView) findViewById(R.id.search_submit1);
        searchEditText = (EditText) findViewById(R.id.edit_search);
        tabLayout = (CommonTabLayout) findViewById(R.id.slidingTabLayout);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
         maxPriceEditText = (EditText) findViewById(R.id.et_maxprice);
         minPriceEditText = ( EditText) findViewById(R.id.et_mminprice);
         confirmButton = (Button) findViewById(R.id.bt_submit);
        cancelButton = (Button) findViewById(R.id.bt_cancle);
         classGridView = (GridView) findViewById(R.id.grideview_class);
        backButton = (ImageView) findViewById(R.id.back);

        classifyList = new ArrayList<>();

        // Hides the soft keyboard when the screen opens.
        SoftKeyboardUtil.hideSoftKeyboard(this);
        seekName = getIntent().getStringExtra("seekName");
        getIntent().getStringExtra("hotelCode");
        // Defaults to 4 when the extra is missing.
        toHotelType = getIntent().getIntExtra("to_hotel_type", 4);
        searchEditText.setOnKeyListener(keyListener);
        paramName = getIntent().getStringExtra("paramName");
        Log.i("aroundId", paramName + "ssseekName--" + seekName);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsSearchAcitivity.this.finish();
            }
        });

        // With the tab bar hidden, the user cannot switch tabs, so the pager stays on page 0 and
        // currentTabIndex stays 0.
        if (paramName != null ){
            tabLayout.setVisibility(View.GONE);
        }
        ArrayList<String> funnel = new ArrayList<String>(0);
        searchTags = new ArrayList<Map<String, String>>();
        bindSubmitClick();
        // Must come after seekName, paramName and toHotelType are read, because the fragments take
        // them at creation.
        setupPages();

        loadClassifyList();

        // Runs last because the listeners need the drawer, buttons and grid that were bound above.
        bindListeners();
    }

    @Override
    public void initViewHandle() {
        // All setup happens in initView.
        initView();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.search_submit1) {
            submitSearch();
        }
    }

    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-down half of Enter submits, and the event is consumed so the box does
            // not handle it as well; every other key falls through to the EditText.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                submitSearch();
                return true;
            }
            return false;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener that bindListeners added.
        drawerLayout.removeDrawerListener(drawerListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When tags exist, delete removes the first tag and its view, then clears and unfocuses
        // the autocomplete box; both branches return true.
        if (keyCode == KeyEvent.KEYCODE_DEL && searchTags.size() > 0) {
            searchTags.remove(0);
            tagFlowLayout.removeViewAt(0);
            searchAutoComplete.setText("");
            searchAutoComplete.clearFocus();
            return true;
        }
        super.onKeyDown(keyCode, event);
        return true;
    }


    @Override
    protected void onNewIntent(Intent intent) {


        // The new intent's extras are not read again, so seekName and paramName keep their earlier
        // values.
        super.onNewIntent(intent);
    }



    @InHttp(1027)
    public void result(ResponseEntity r) {
        // The progress indicator is dismissed before anything else, including on error.
        dismissProgress();
        // A status of 1 or an empty body shows the response text and stops, leaving the grid
        // unchanged.
        if (r.getStatus() == 1 || TextUtils.isEmpty(r.getContent())) {
            Toast.makeText(this, r.getText(), Toast.LENGTH_SHORT).show();
            return;
        }

        try{

            if (r.getKey() == 1027) {
                // classifyList is replaced even when parsing gives null or an empty list, but a
                // new adapter is set only when there are entries. For example, three categories
                // put three cells in the grid. Parse errors are only printed.
                classifyList = (List) Handler_Json.jsonToMap(r.getContent());
                if (classifyList != null && classifyList.size() > 0){
                    classifyAdapter = new ClassifyAdapter(classifyList,this);
                    classGridView.setAdapter(classifyAdapter);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }


    private DrawerLayout.SimpleDrawerListener drawerListener = new DrawerLayout.SimpleDrawerListener() {
        @Override
        public void onDrawerOpened(View drawerView) {
            // While open, the drawer panel takes clicks itself, so they do not reach the content
            // underneath.
            drawerView.setClickable(true);
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            super.onDrawerClosed(drawerView);

        }
    };

    public void bindListeners(){

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The drawer closes first. Then, only if a callback is registered, the raw price
                // texts ("" when blank) and classifyId (null if no category was picked) are passed
                // on.
                drawerLayout.closeDrawer(Gravity.END);
                if (oneClassify!=null){

                    oneClassify.onFilter(""+minPriceEditText.getText(),""+maxPriceEditText.getText(),classifyId);
                }

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes without filtering; the values typed in stay in the fields.
                drawerLayout.closeDrawer(Gravity.END);
            }
        });

        drawerLayout.addDrawerListener(drawerListener);

        // Every callback in this listener is empty.
        drawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener(){

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }


        });


        classGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Marks the clicked cell as selected and redraws the grid.
                if (classifyAdapter!=null){

                    classifyAdapter.setSelectedPosition(position);
                    classifyAdapter.notifyDataSetChanged();
                }

                if (classifyList!=null && classifyList.size() > position){

                     // For example, with three categories, clicking position 2 sets classifyId to
                     // the third entry's "id" as text; an entry without an "id" gives "null".
                     classifyId = ""+classifyList.get(position).get("id");
                }else {
                    // A position past the end of classifyList shows a short "越界" (out of range)
                    // toast and keeps the previous classifyId.
                    Toast.makeText(GoodsSearchAcitivity.this,"越界",Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Holds only one callback, so a later call replaces the earlier one; until one is set, confirm
     * just closes the drawer.
     */
    public void setOneClassify(OneClassify oneClassify){
        this.oneClassify = oneClassify;
    }

    public interface OneClassify{

        /**
         * Called on drawer confirm with the price texts as typed (possibly empty) and the selected
         * category id (possibly null).
         */
        public void onFilter(String minPrice,String maxPrice,String classfayId);

    }

}
