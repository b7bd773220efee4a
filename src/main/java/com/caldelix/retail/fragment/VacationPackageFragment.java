/*
 * Shows a paged grid of vacation packages that can be narrowed by keyword, destination city, sort
 * order and selected themes. Every filter change goes through tryLazyLoad, which resets to page 1,
 * clears packageList and calls requestPackageList; that method sends the current filter fields as
 * one JSON body. The paged response arrives in getSearchListResult and is appended to packageList,
 * which SearchListResultAdapter reads directly. The theme popup is built from the GetOrderResult
 * response, and its taps keep selectedIndexes, themeIds and themeNames in step with each other.
 * The hosting activity must be an AllSearchActivity, because initViews casts to it.
 */
package com.caldelix.retail.fragment;

import android.content.Intent;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.caldelix.retail.R;
import com.caldelix.retail.activity.AllSearchActivity;
import com.caldelix.retail.activity.HotelDestinationActivity;
import com.caldelix.retail.activity.WebViewCommonActivity;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.BaseFragment;
import com.caldelix.retail.common.Constant;
import com.caldelix.retail.domain.entity.HotelDestination;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.handler.Handler_System;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.annotation.InHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Pull-to-refresh reloads from the first page, and loading more fetches the next page. Both
 * callbacks come from the SwipeToLoadLayout that initViews registers this fragment with.
 */
public class VacationPackageFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    private GridView gridView;
    private ImageView hotelDestinationArrow;
    private RelativeLayout hotelDestinationLayout;
    private RelativeLayout sortLayout;
    private RelativeLayout screenLayout;
    private ImageView sortArrow;
    private ImageView screenArrow;
    private TextView sortText;
    private TextView screenText;
    private TextView destinationText;
    private LinearLayout noSearchLayout;
    // 排序方式
    private String sortType = "0";
    /**
     * One-based page index. It is incremented by onLoadMore, reset to 1 by tryLazyLoad, and
     * stepped back when a page request fails.
     */
    private int pageNo = 1;
    private int pageSize =10;
    private SwipeToLoadLayout swipeLayout;
    // 关键词
    private String keyword="";
    //目的地
    private HotelDestination hotelDestination;
    /**
     * Taken from the chosen HotelDestination's id and sent as "cityId". It stays null until a
     * destination has been set.
     */
    private String cityId;
    // 分页
    private List<HashMap<String, Object>> pageGroups;
    // 列表
    private List<HashMap<String, Object>> packageList;
    // 列表适配器
    private SearchListResultAdapter resultAdapter;
    // 排序弹出框
    private PopupWindow sortPopup;
    // 筛选框
    private PopupWindow screenPopup;
    private ClassifyAdapter classifyAdapter;
    // 被选中的主题
    private List<String> selectedIndexes;
    // 主题id集合
    private List<String> themeIds;
    // 主题名称集合
    private List<String> themeNames;
    // 主题id请求参数
    private String themeIdParam;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vcationpackage;
    }

    @Override
    protected void loadData() {

    }

    /**
     * Handles the paged package search response. It first closes the loading dialog that
     * requestPackageList opened. A status other than 1 with non-empty content is treated as data;
     * otherwise the response text is shown.
     */
    @InHttp(1096)
    public void getSearchListResult(ResponseEntity responseEntity) {
        dismissDialogs();
        Log.d("post", "网络请求的数据：" + responseEntity.getContent());
        if (responseEntity.getStatus() != 1
                && !TextUtils.isEmpty(responseEntity.getContent())) {
            Log.e("TAG", "data=====" + Handler_Json.jsonToMap(responseEntity.getContent()));
            HashMap<String, Object> data =
                    (HashMap<String, Object>) Handler_Json.jsonToMap(responseEntity.getContent());
            // Only a non-null groupList whose string form is not "true" counts as a page of
            // results. Anything else falls through to the last-page or empty-result branch below.
            if (!"true".equals("" + data.get("groupList")) && data.get("groupList") != null) {
                noSearchLayout.setVisibility(View.GONE);
                // 取出当前分页
                pageGroups = (List<HashMap<String, Object>>) data.get("groupList");
                // 列表存起来
                packageList.addAll(pageGroups);
                if (packageList != null && packageList.size() > 0) {
                    // 刷新列表
                    if (resultAdapter == null) {
                        resultAdapter = new SearchListResultAdapter();
                        gridView.setAdapter(resultAdapter);
                    } else {
                        resultAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                // With items already shown, an empty page means the end of the results, so a "last
                // page" toast appears. With nothing loaded at all, the empty-result layout is
                // shown instead.
                if (packageList != null && packageList.size()>0) {
                    Toast.makeText(getActivity(), "已经是最后一页了!", Toast.LENGTH_SHORT).show();
                } else {
                    noSearchLayout.setVisibility(View.VISIBLE);
                }
                // The adapter is set or refreshed even when no rows arrived, so a list that
                // tryLazyLoad just cleared is redrawn as empty.
                if (resultAdapter == null) {
                    resultAdapter = new SearchListResultAdapter();
                    gridView.setAdapter(resultAdapter);
                } else {
                    resultAdapter.notifyDataSetChanged();
                }
            }
        } else {
            Toast.makeText(getActivity(), responseEntity.getText(), Toast.LENGTH_SHORT).show();
            // Stepping back after a failed page keeps pageNo pointing at the last page that
            // loaded. The next load-more then asks for the failed page again. Page 1 is never
            // decremented, so it cannot go below 1.
            if (pageNo != 1) {
                pageNo--;
            }
        }
    }

    /**
     * Handles the theme list that requestThemes asked for. The parsed content is used as a list of
     * theme maps and passed to showScreenPopup, so the screen popup only opens once this response
     * arrives.
     */
    @InHttp(1094)
    public void GetOrderResult(ResponseEntity responseEntity) {
        Log.d("post", "网络请求的数据：" + responseEntity.getContent());
        if (responseEntity.getStatus() != 1
                && !TextUtils.isEmpty(responseEntity.getContent())) {
            if (!"true".equals(Handler_Json.jsonToMap(responseEntity.getContent())) && Handler_Json.jsonToMap(responseEntity
                    .getContent()) != null) {
                List<HashMap<String, Object>> data = (List<HashMap<String, Object>>) Handler_Json.jsonToMap(responseEntity
                        .getContent());
                Log.e("DATA", "data========" + data);
                showScreenPopup(data);
            }
        } else {
            Toast.makeText(getActivity(), responseEntity.getText(), Toast.LENGTH_SHORT).show();
        }
    }

    // 列表项视图
    class GoodHolder {
        private ImageView imageView;
        private TextView nameText;
        private TextView priceText;
        private TextView salesText;
    }

    // 列表适配器
    class SearchListResultAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Returns 0 while packageList is null, so the grid can be attached before any data
            // exists.
            return packageList == null ? 0 : packageList.size();
        }

        @Override
        public HashMap<String, Object> getItem(int position) {
            return packageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            GoodHolder goodHolder;
            if (convertView == null) {
                convertView =
                        LayoutInflater.from(getActivity()).inflate(R.layout.item_vacation_package, null);
                goodHolder = new GoodHolder();
                goodHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_photo);
                goodHolder.nameText = (TextView) convertView.findViewById(R.id.tv_content);
                goodHolder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
                goodHolder.salesText = (TextView) convertView.findViewById(R
                        .id.tv_sum);

                convertView.setTag(goodHolder);
            } else {
                goodHolder = (GoodHolder) convertView.getTag();
            }
            // 加载图片地址
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop().placeholder(R.drawable.default_load_image).error(R
                            .drawable
                            .default_load_image).diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(getActivity()).load("" + getItem(position).get("groupUrl")).apply(requestOptions).into
                    (goodHolder.imageView);
            goodHolder.nameText.setText("" + getItem(position).get("productName"));
            goodHolder.nameText.setText("" + getItem(position).get("name"));
            // The price gets a yuan sign in front, for example 199 becomes "¥199". The sales count
            // gets a "people have paid" suffix, for example 25 becomes "25人已付款".
            goodHolder.priceText.setText("¥" + getItem(position).get("malMobilePrice"));
            goodHolder.salesText.setText(getItem(position).get("actualSales") + "人已付款");
            return convertView;
        }
    }

    @Override
    public void onLoadMore() {
        pageNo++;
        requestPackageList();
        swipeLayout.setLoadingMore(false);
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initViews() {
        // These lists are created before any view lookup. tryLazyLoad, setKeyword and
        // setHotelDestination use them, or pageGroups, as a sign that initViews has already run.
        pageGroups = new ArrayList<>();
        packageList = new ArrayList<>();
        selectedIndexes = new ArrayList<>();
        themeIds = new ArrayList<>();
        themeNames = new ArrayList<>();
        gridView = (GridView) rootView.findViewById(R.id.swipe_target);
        hotelDestinationArrow = (ImageView) rootView.findViewById(R.id.iv_hotel_destination);
        noSearchLayout = (LinearLayout) rootView.findViewById(R.id.ll_nosearch);
        destinationText = (TextView) rootView.findViewById(R.id.tv_hotel_destination);
        swipeLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipeToLoadLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        // 列表监听
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Load-more is triggered from scrolling too. Scrolling must have stopped on the
                // last item, and canScrollVertically must report that the grid cannot move further
                // down. Only then is the swipe layout asked to start loading more.
                if (scrollState == SCROLL_STATE_IDLE &&
                        absListView.getLastVisiblePosition() == (absListView.getCount() - 1)) {
                    boolean canScrollVertically = ViewCompat.canScrollVertically(absListView, 1);
                    if (!canScrollVertically) {
                        swipeLayout.setLoadingMore(true);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // 列表添加点击事件
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Opens the tapped package in the common web view. The group id is appended as a
                // query parameter, so an id of 12 gives SHOPPINGMENU + "?groupId=12".
                Intent intent = new Intent(getActivity(), WebViewCommonActivity.class);
                intent.putExtra("tag", "");
                intent.putExtra("url", Constant.SHOPPINGMENU + "?groupId=" + resultAdapter
                        .getItem(position).get("id"));
                startActivity(intent);
            }
        });
        hotelDestinationLayout = (RelativeLayout) rootView.findViewById(R.id.rl_hotel_destination);
        sortLayout = (RelativeLayout) rootView.findViewById(R.id.rl_sort_order);
        screenLayout = (RelativeLayout) rootView.findViewById(R.id.rl_hotel_screen);
        sortArrow = (ImageView) rootView.findViewById(R.id.iv_hotel_order);
        screenArrow = (ImageView) rootView.findViewById(R.id.iv_hotel_screen);
        sortText = (TextView) rootView.findViewById(R.id.tv_hotel_order);
        screenText = (TextView) rootView.findViewById(R.id.tv_hotel_screen);

        hotelDestinationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is started on the hosting activity with request code 4, so the
                // result goes to the activity's onActivityResult rather than this fragment's.
                getActivity().startActivityForResult(new Intent(getActivity(), HotelDestinationActivity
                        .class), 4);
            }
        });
        // 排序布局监听
        sortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the sort header a second time closes the open popup instead of building
                // a new one.
                if (sortPopup != null && sortPopup.isShowing()) {
                    sortPopup.dismiss();
                } else {
                    showSortPopup();
                }

            }
        });
        // 筛选布局监听
        screenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the filter popup takes a network round trip. requestThemes fetches the
                // themes, and GetOrderResult then calls showScreenPopup.
                if (screenPopup != null && screenPopup.isShowing()) {
                    screenPopup.dismiss();
                } else {
                    requestThemes();
                }
            }
        });
        ((AllSearchActivity) getActivity()).setOnClosePopwindow(new AllSearchActivity.ClosePopwindow() {
        });
        // Starts the first page load. keyword and cityId may already have been set before the
        // views existed.
        tryLazyLoad();
    }

    /**
     * 主题适配器
     */

    public class ClassifyAdapter extends BaseAdapter {

        private List<HashMap<String, Object>> items;
        /**
         * Shadows the fragment field of the same name. showScreenPopup passes in the fragment's
         * list, so both refer to one object.
         */
        private List<String> selectedIndexes;

        public ClassifyAdapter(List<HashMap<String, Object>> items) {
            this.items = items;
        }

        /**
         * 设置已选择的项目
         *
         * @param selectedIndexes
         */
        public void setSelectedIndexes(List<String> selectedIndexes) {
            this.selectedIndexes = selectedIndexes;
        }


        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public HashMap<String, Object> getItem(int position) {
            // Returns null for positions past the end instead of throwing. getView checks for that
            // null before setting the name.
            if (items.size() > position) {
                Log.e("TAG", "list.size()===" + items.size());
                return items.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme,
                        parent,
                        false);
                holder = new ViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id
                        .tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            HashMap<String, Object> theme = getItem(position);
            if (theme != null) {
                holder.nameText.setText("" + theme.get("themeName"));
            }
            // Each stored index is parsed back to an int and compared with this cell's position.
            // For example, a selection of ["1","4"] highlights cells 1 and 4. Only the highlighted
            // style is ever applied here.
            if (selectedIndexes != null) {
                for (int i = 0; i < selectedIndexes.size(); i++) {
                    if (position == Integer.parseInt(selectedIndexes.get(i))) {
                        holder.nameText.setBackground(getActivity().getResources().getDrawable(R.drawable
                                .theme_true));
                        holder.nameText.setTextColor(getResources().getColor(R.color
                                .order_group_bg));
                        Log.e("TAG", "dsada==" + position);

                    }
                }

            }
            return convertView;
        }

        class ViewHolder {
            private TextView nameText;
        }
    }

    // 重置排序主题
    public void resetSortHeader() {
        if (sortText != null) {
            sortText.setTextColor(getResources().getColor(R.color.order_group_bg));
        }
        if (sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismiss();
        }
        if (sortArrow != null) {
            sortArrow.setImageDrawable(getResources().getDrawable(R.mipmap.up_arrow));
        }
    }

    // 重置筛选主题
    public void resetScreenHeader() {
        if (screenText != null) {
            screenText.setTextColor(getResources().getColor(R.color.order_group_bg));
        }
        if (screenPopup != null && screenPopup.isShowing()) {
            screenPopup.dismiss();
        }
        if (screenArrow != null) {
            screenArrow.setImageDrawable(getResources().getDrawable(R.mipmap.up_arrow));
        }
    }

    //将背景变灰并显示popwindow
    public void showSortPopup() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_package_sort, null);
        sortPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        sortPopup.setContentView(view);
        //让背景变暗
        final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);
        TextView allText = (TextView) view.findViewById(R.id.tv_all);
        TextView hotelText = (TextView) view.findViewById(R.id.tv_hotel);
        final ImageView selectedImage1 = (ImageView) view.findViewById(R.id.iv_select1);
        final ImageView selectedImage2 = (ImageView) view.findViewById(R.id.iv_select2);
        // Marks the option that matches the current sortType, so reopening the popup shows the
        // active choice.
        if ("0".equals(sortType)) {
            allText.setPressed(true);
            selectedImage1.setVisibility(View.VISIBLE);
            selectedImage2.setVisibility(View.GONE);
        } else if ("1".equals(sortType)) {
            hotelText.setPressed(true);
            selectedImage1.setVisibility(View.GONE);
            selectedImage2.setVisibility(View.VISIBLE);
        }

        // Each option dismisses the popup through resetSortHeader, updates the header label,
        // stores the new sort code and reloads from page 1.
        allText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSortHeader();
                sortText.setText("推荐排序");
                sortType = "0";
                tryLazyLoad();
            }
        });

        hotelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSortHeader();
                sortText.setText("销量优先");
                sortType = "1";
                tryLazyLoad();
            }
        });
        //退出时背景恢复
        sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                restoreWindowAlpha();
            }
        });
        // Anchored to the top right, 50 pixels in from the right edge and 148 dp down, so it
        // appears below the filter header.
        sortPopup.showAtLocation(view, Gravity.RIGHT | Gravity.TOP, 50, Handler_System.dpToPx(148));
    }

    public void restoreWindowAlpha() {
        // Checks for null because a dismiss listener can fire after the fragment has been detached
        // from its activity.
        if (getActivity() != null) {
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 1f;
            getActivity().getWindow().setAttributes(lp);
        }
    }

    //将背景变灰并显示popwindow
    public void showScreenPopup(final List<HashMap<String, Object>> data) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_screen_search, null);
        screenPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        screenPopup.setContentView(view);
        //让背景变暗
        final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);
        final GridView gv = (GridView) view.findViewById(R.id.grideview_class);
        Button submit = (Button) view.findViewById(R.id.bt_submit);
        Button cancle = (Button) view.findViewById(R.id.bt_cancle);
        // With an empty or null list, no adapter is attached and classifyAdapter keeps whatever
        // value it had from an earlier call.
        if (data != null && data.size() > 0) {
            classifyAdapter = new ClassifyAdapter(data);
            gv.setAdapter(classifyAdapter);
            classifyAdapter.setSelectedIndexes(selectedIndexes);
        }
        //退出时背景恢复
        screenPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                restoreWindowAlpha();
            }
        });
        screenPopup.showAtLocation(view, Gravity.TOP, 0, Handler_System.dpToPx(148));
        // 点击
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {


                if (classifyAdapter != null) {
                    // A tap on a selected theme removes its position, id and name from the three
                    // parallel lists. A tap on an unselected theme appends all three.
                    if (selectedIndexes.contains("" + position)) {
                        selectedIndexes.remove("" + position);
                        String themeId = "" + classifyAdapter.getItem(position).get("themeId");
                        themeIds.remove(themeId);
                        String themeName = "" + classifyAdapter.getItem(position).get("themeName");
                        themeNames.remove(themeName);

                        // A fresh adapter is set after a deselection. getView only ever adds the
                        // highlight, so a redraw through notifyDataSetChanged could leave the cell
                        // styled as selected.
                        classifyAdapter = new ClassifyAdapter(data);
                        gv.setAdapter(classifyAdapter);
                        classifyAdapter.setSelectedIndexes(selectedIndexes);

                    } else {
                        selectedIndexes.add("" + position);
                        Log.e("TAG", "index===" + selectedIndexes);
                        classifyAdapter.setSelectedIndexes(selectedIndexes);
                        classifyAdapter.notifyDataSetChanged();
                        // 添加主题id及主题名进集合传值
                        String themeId = "" + classifyAdapter.getItem(position).get("themeId");
                        themeIds.add(themeId);
                        String themeName = "" + classifyAdapter.getItem(position).get("themeName");
                        themeNames.add(themeName);
                    }
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header label takes the name of the most recently selected theme. The list is
                // then reloaded from page 1 with every selected theme id.
                screenPopup.dismiss();
                if (themeNames.size() > 0) {
                    screenText.setText("" + themeNames.get(themeNames.size() - 1));
                }
                resetScreenHeader();
                tryLazyLoad();
                if (themeNames != null && themeNames.size() > 0) {
                    screenText.setText("" + themeNames.get(themeNames.size() - 1));
                }
                resetScreenHeader();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the selection in all three parallel lists. The popup stays open, so the
                // user can choose again before submitting.
                if (selectedIndexes != null) {
                    selectedIndexes.clear();
                    classifyAdapter.setSelectedIndexes(selectedIndexes);
                    classifyAdapter.notifyDataSetChanged();
                }
                if (themeIds != null) {
                    themeIds.clear();
                }
                if (themeNames != null) {
                    themeNames.clear();
                }
            }
        });

    }


    /**
     * 尝试加载分页
     */
    public void tryLazyLoad() {
        // packageList is null until initViews runs, so calls from setters before then do nothing.
        // initViews calls this method itself at the end.
        if (packageList == null) {
            return;
        }
        pageNo = 1;
        // The old rows are cleared and the grid is notified before the request goes out. This way
        // stale results never stay visible under a new filter.
        packageList.clear();
        if (resultAdapter != null) {
            resultAdapter.notifyDataSetChanged();
        }
        requestPackageList();
    }

    /**
     * 取消popup
     */
    public void dismissPopups() {
        if (sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismiss();
        }
        if (screenPopup != null && screenPopup.isShowing()) {
            screenPopup.dismiss();
        }
    }

    /**
     * 请求分页
     */
    public void requestPackageList() {
        // Shows the loading dialog that getSearchListResult dismisses when the response comes
        // back.
        showLoading(true, "正在加载...");
        // 按当前选中的主题重新拼接参数
        themeIdParam = null;
        // Joins the selected theme ids with commas in selection order, so ["3","7"] becomes "3,7".
        // With no selection, themeIdParam stays null.
        if (themeIds != null) {
            for (int i = 0; i < themeIds.size(); i++) {
                if (i == 0) {
                    themeIdParam = themeIds.get(0);
                } else {
                    themeIdParam = themeIdParam + "," + themeIds.get(i);
                }
            }
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("keyword", keyword);
        jsonObject.addProperty("sort", sortType);
        jsonObject.addProperty("pageNo", pageNo);
        jsonObject.addProperty("pageSize", pageSize);
        jsonObject.addProperty("themeId", themeIdParam);
        jsonObject.addProperty("cityId", cityId);
        // The response is delivered asynchronously to getSearchListResult. Calling this without
        // going through tryLazyLoad appends to the current list, which is what load-more relies
        // on.
        MyApplication.instance.http.request(this).getPackageSearchList(jsonObject.toString());

    }

    /**
     * 请求主题分类
     */
    public void requestThemes() {
        // Asks for theme type "1". The result arrives in GetOrderResult, which opens the filter
        // popup.
        HashMap<String, Object> params = new HashMap<>();
        params.put("theme_type", "1");
        MyApplication.instance.http.request(this).themeType(params);
    }

    /**
     * 设置关键词
     *
     * @param keyword
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        Log.e("TAG", "keyword===" + keyword);
        // Before initViews, only the keyword is stored. The first load in initViews then uses it.
        if (pageGroups != null) {
            tryLazyLoad();
        }
    }

    /**
     * 目的地
     *
     * @param hotelDestination
     */
    public void setHotelDestination(HotelDestination hotelDestination) {
        this.hotelDestination = hotelDestination;
        // A null destination keeps the previous label and cityId but still triggers a reload.
        if (this.hotelDestination != null) {
            destinationText.setText(hotelDestination.getName());
            cityId = hotelDestination.getId();
            destinationText.setTextColor(getResources().getColor(R.color.order_group_bg));
            hotelDestinationArrow.setImageDrawable(getResources().getDrawable(R.mipmap.up_arrow));
            Log.e("TAG", "hotelDestination====" + hotelDestination);
        }
        if (pageGroups != null) {
            tryLazyLoad();
        }
    }

    @Override
    public void onRefresh() {
        // Reloads from page 1 and clears the refresh indicator right away; the loading dialog
        // covers the wait.
        tryLazyLoad();
        swipeLayout.setRefreshing(false);
    }
}
