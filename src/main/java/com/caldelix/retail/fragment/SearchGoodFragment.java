/*
 * Shows paged product search results for a keyword, with three filters above the list: a sort
 * order, a price range and a two-level product category. Every filter change, pull-to-refresh and
 * new keyword goes through tryLazyLoad, which resets to page 1, empties resultList and sends a
 * request built from the shared filter fields. Replies come back through the InHttp-annotated
 * handlers, which append each page and redraw the list, while pulling up at the bottom raises
 * pageNo for the next page. The category popup is built only when its data reply arrives, and each
 * popup dims the window until it is dismissed. Tapping a row opens a detail screen chosen by that
 * row's product type.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.caldelix.retail.activity.CharteredBusActivity;
import com.caldelix.retail.activity.DelicacyActivity;
import com.caldelix.retail.activity.ShopProductDetailActivity;
import com.caldelix.retail.activity.TicketDetailsActivity;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.BaseFragment;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.handler.Handler_System;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.annotation.InHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchGoodFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener{

    /**
     * Search text sent as "keyword"; it is set through setKeyword and may still be null on the
     * first request, in which case Gson writes it as a JSON null.
     */
    private String keyword;


    private ListView listView;
    private LinearLayout emptyView;
    private SwipeToLoadLayout swipeLayout;
    private SearchListResultAdapter resultAdapter;
    /**
     * Holds only the most recently received page; initViews makes it non-null, and setKeyword
     * relies on that to tell whether the views exist yet.
     */
    private List<HashMap<String,Object>> pageItems;
    /**
     * Every loaded page is appended here; the result adapter reads this list directly, so each
     * change must be followed by notifyDataSetChanged.
     */
    private List<HashMap<String,Object>> resultList;

    //筛选
    private TextView sortText,screenText,destinationText;
    private ImageView sortArrow,screenArrow,destinationArrow;
    private RelativeLayout sortLayout,screenLayout,destinationLayout;
    /**
     * Sort code sent as "sort"; the sort popup only offers "0" and "3".
     */
    private String sortType = "0";
    /**
     * Each popup is rebuilt on every opening; these fields keep only the latest one so the toggles
     * and reset methods can test isShowing and dismiss it.
     */
    private PopupWindow sortPopup, screenPopup, destinationPopup;

    //商品类型
    private List<HashMap<String,Object>> childTypes;
    /**
     * Parent column adapter of the current type popup; stays null until a non-empty category list
     * arrives.
     */
    private TypeParentAdapter typeParentAdapter;
    /**
     * A null value leaves the matching filter out of the request; after a price submit both prices
     * become strings, possibly empty, and are then always sent.
     */
    private String minPrice,maxPrice,parentTypeId,childTypeId;
    /**
     * Remembered row positions let a reopened type popup highlight the last choice; they index
     * into whatever list the server returns next.
     */
    private int selectedParent = 0;
    private int selectedChild = 0;

    /**
     * One-based page index: reset to 1 by tryLazyLoad, raised by onLoadMore and stepped back when
     * a request fails.
     */
    private int pageNo =1;
    private int pageSize = 10;




    /**
     * Handles the reply bound to id 1093; a parsed list is handed to showTypePopup, so the type
     * popup appears only when this reply arrives, not on the click itself.
     */
    @InHttp(1093)
    public void GetOrderResult(ResponseEntity entity) {
        Log.d("post", "网络请求的数据：" + entity.getContent());

        // Only a status other than 1 with non-empty content counts as usable; everything else
        // shows the server's text as a toast.
        if (entity.getStatus() != 1 && !TextUtils.isEmpty(entity.getContent())) {

            // Content that parses to the text true or to null carries no categories, so no popup
            // opens.
            if("true".equals(Handler_Json.jsonToMap(entity.getContent()))||Handler_Json.jsonToMap(entity.getContent()) == null){


            }else{
                // The cast expects the content to be a JSON array of objects, each with "id",
                // "name" and optionally "childs" as read by showTypePopup.
                List<HashMap<String, Object>> data = (List<HashMap<String, Object>>) Handler_Json.jsonToMap(entity.getContent());
                Log.e("DATA","data========"+data);
                showTypePopup(data);

            }
        }else {
            Toast.makeText(getActivity(), entity.getText(), Toast.LENGTH_SHORT).show();
        }
    }




    /**
     * Handles the search reply bound to id 1095 and merges it into resultList.
     */
    @InHttp(1095)
    public void getSearchListResult(ResponseEntity entity) {
        // Hides the loading dialog opened by requestSearchList before any branch, so it closes on
        // success and failure alike.
        dismissDialogs();

        Log.d("post", "网络请求的数据：" + entity.getContent());

        if (entity.getStatus() != 1 && !TextUtils.isEmpty(entity.getContent())) {

            Log.e("TAG", "data====="+  String.valueOf(Handler_Json.jsonToMap(entity.getContent())));

            // An empty page is read two ways: with rows already shown it means paging ran past the
            // end, so only a "last page" toast appears; with nothing shown it means no matches, so
            // the empty view is revealed.
            if("true".equals(""+String.valueOf(Handler_Json.jsonToMap(entity.getContent())))||Handler_Json.jsonToMap(entity.getContent()) == null){

                if(resultList != null && resultList.size() >0) {
                    Toast.makeText(getActivity(),"已经是最后一页了!", Toast.LENGTH_SHORT).show();
                }else {
                    emptyView.setVisibility(View.VISIBLE);
                    // Attaching or refreshing the adapter here makes a list that tryLazyLoad
                    // cleared actually redraw as empty.
                    if (resultAdapter == null) {
                        resultAdapter = new SearchListResultAdapter();
                        listView.setAdapter(resultAdapter);
                    } else {
                        resultAdapter.notifyDataSetChanged();
                    }
                }

            }else{
                emptyView.setVisibility(View.GONE);

                pageItems = (List<HashMap<String, Object>>) Handler_Json.jsonToMap(entity.getContent());
                // Pages are appended, not replaced; tryLazyLoad is what clears the list before a
                // fresh first page.
                resultList.addAll(pageItems);

                if(resultList != null && resultList.size() >0){
                    // The adapter is created on the first non-empty page and only refreshed after
                    // that.
                    if (resultAdapter == null) {
                        resultAdapter = new SearchListResultAdapter();
                        listView.setAdapter(resultAdapter);
                    } else {
                        resultAdapter.notifyDataSetChanged();
                    }
                }

            }
        } else {
            Toast.makeText(getActivity(), entity.getText(), Toast.LENGTH_SHORT).show();
            // A failure rolls the page back so the next load-more asks for the same page again;
            // for example a failed request for page 3 leaves pageNo at 2, and the next pull-up
            // tries 3 again. Page 1 is never lowered.
            if (pageNo != 1){
                pageNo--;
            }
        }
    }

    /**
     * Creates the lists first, since tryLazyLoad and setKeyword use their non-null state as a sign
     * the views are ready, then wires the list, filter bar and popups, and ends with the first
     * search. The host must be an AllSearchActivity because of the cast below.
     */
    @Override
    protected void initViews() {

        pageItems = new ArrayList<>();
        resultList = new ArrayList<>();
        childTypes = new ArrayList<>();

        listView = (ListView) rootView.findViewById(R.id.swipe_target);
        emptyView = (LinearLayout) rootView.findViewById(R.id.ll_nosearch);
        swipeLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipeToLoadLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);

        // Once scrolling stops with the last row in view and the list cannot move further down,
        // the swipe layout is put into its loading-more state, as if the user had pulled up.
        listView.setOnScrollListener( new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE){
                    if (view.getLastVisiblePosition() == (view.getCount() -1)){
                        // The last position being visible can still leave that row partly hidden;
                        // this check makes sure the bottom edge has really been reached.
                        if (!ViewCompat.canScrollVertically(view, 1)) {
                            swipeLayout.setLoadingMore(true);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The product type picks the detail screen: "0" shop product, "1" delicacy, "2"
                // chartered bus, "3" ticket; any other value, including a missing key read as
                // "null", does nothing. Each screen gets the product id and seller id as strings.
                String productType = "" + resultAdapter.getItem(position).get("productType");
                if ("0".equals(productType)){
                    Intent intent = new Intent(getActivity(),  ShopProductDetailActivity.class);
                    intent.putExtra("id", ""+resultAdapter.getItem(position).get("productId"));
                    intent.putExtra("sellerId", ""+resultAdapter.getItem(position).get("sellerId"));
                    getActivity().startActivity(intent);
                } else if ("1".equals(productType)) {
                    Intent intent = new Intent(getActivity(),  DelicacyActivity.class);
                    intent.putExtra("id", ""+resultAdapter.getItem(position).get("productId"));
                    intent.putExtra("sellerId", ""+resultAdapter.getItem(position).get("sellerId"));
                    getActivity().startActivity(intent);
                } else if ("2".equals(productType)) {
                    Intent intent = new Intent(getActivity(),  CharteredBusActivity.class);
                    intent.putExtra("id", ""+resultAdapter.getItem(position).get("productId"));
                    intent.putExtra("sellerId", ""+resultAdapter.getItem(position).get("sellerId"));
                    getActivity().startActivity(intent);
                } else if ("3".equals(productType)) {
                    Intent intent = new Intent(getActivity(), TicketDetailsActivity.class);
                    intent.putExtra("id", ""+resultAdapter.getItem(position).get("productId"));
                    intent.putExtra("sellerId", ""+resultAdapter.getItem(position).get("sellerId"));
                    getActivity().startActivity(intent);
                }


            }
        });
        destinationArrow = (ImageView) rootView.findViewById(R.id.iv_hotel_destination);
        destinationLayout = (RelativeLayout) rootView.findViewById(R.id.rl_hotel_destination);
        sortLayout = (RelativeLayout) rootView.findViewById(R.id.rl_sort_order);
        screenLayout = (RelativeLayout) rootView.findViewById(R.id.rl_hotel_screen);
        sortArrow = (ImageView) rootView.findViewById(R.id.iv_hotel_order);
        screenText = (TextView) rootView.findViewById(R.id.tv_hotel_screen);
        screenArrow = (ImageView) rootView.findViewById(R.id.iv_hotel_screen);
        destinationText = (TextView) rootView.findViewById(R.id.tv_hotel_destination);
        sortText = (TextView) rootView.findViewById(R.id.tv_hotel_order);

        destinationText.setText("商品类型");
        // Each filter bar item toggles its popup: a click closes it when open, otherwise builds a
        // new one.
        sortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sortPopup != null && sortPopup.isShowing()) {
                    sortPopup.dismiss();
                } else {
                    showSortPopup();
                }

            }
        });
        screenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (screenPopup != null && screenPopup.isShowing()) {
                    screenPopup.dismiss();
                } else {
                    showScreenPopup();
                }

            }
        });

        destinationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (destinationPopup != null && destinationPopup.isShowing()) {
                    destinationPopup.dismiss();
                } else {
                    // Opening the type filter first fetches fresh category data; the popup itself
                    // is shown later from GetOrderResult.
                    requestTypeList();
                }
            }
        });

        ((AllSearchActivity) getActivity()).setOnClosePopwindow(new AllSearchActivity. ClosePopwindow() {

        });

        // The first search uses whatever keyword was set before the views existed.
        tryLazyLoad() ;
    }


    /**
     * Restarts the search from page 1 with the current keyword and filters. Does nothing before
     * initViews has created resultList.
     */
    public void tryLazyLoad() {
        if (resultList == null) {
            return;
        }
        pageNo = 1;
        resultList.clear();
        // Redrawing the cleared list at once removes stale rows while the new first page loads.
        if (resultAdapter != null) {
            resultAdapter.notifyDataSetChanged();
        }
        requestSearchList();
    }


    /**
     * Closes whichever of the three popups is open; each dismissal runs that popup's listener,
     * which restores the window alpha.
     */
    public void dismissPopups() {
        if (sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismiss();
        }
        if (screenPopup != null && screenPopup.isShowing()) {
            screenPopup.dismiss();
        }
        if (destinationPopup != null && destinationPopup.isShowing()) {
            destinationPopup.dismiss();
        }
    }

    /**
     * Builds the JSON body from the fragment's current state and sends it; the reply comes back
     * through getSearchListResult, and pageNo must already hold the wanted page.
     */
    public void  requestSearchList(){
        showLoading(true,"正在加载...");

        JsonObject object = new JsonObject();
        // The stored memberId defaults to "" and is always sent as a string.
        object.addProperty("memberId", ""+ComSharedPreferences.getPreference("User", "memberId", ComSharedPreferences.STRING));
        object.addProperty("keyword",keyword);
        object.addProperty("sort", sortType);
        object.addProperty("pageNo", pageNo);
        object.addProperty("pageSize", pageSize);
        // Filters are added only when set; for example, after choosing only a parent category the
        // body carries firstMetaCateId but no secondMetaCateId.
        if (minPrice != null)
            object.addProperty("minPrice", minPrice);
        if (maxPrice != null)
            object.addProperty("maxPrice", maxPrice);
        if (parentTypeId != null)
            object.addProperty("firstMetaCateId", parentTypeId);
        if (childTypeId != null)
            object.addProperty("secondMetaCateId", childTypeId);


        // bind(this) ties the request to this fragment so the reply can reach its InHttp-annotated
        // handlers.
        MyApplication.instance.http.bind(this).getSearchList(object.toString());

    }


    /**
     * The reply arrives in GetOrderResult, which opens the type popup.
     */
    public void  requestTypeList(){
        MyApplication.instance.http.bind(this).GetTypeList();
    }

    /**
     * Caches a search row's child views in the row tag so recycled rows skip findViewById.
     */
    class GoodHolder {
        private ImageView photo;
        private TextView content, name, price, sum;
    }

    @Override
    protected void loadData() {

    }

    /**
     * Undoes the 0.7 dimming that each popup applies to the activity window; skipped when the
     * fragment is no longer attached.
     */
    public void restoreWindowAlpha() {
        if (getActivity() != null) {
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 1f;
            getActivity().getWindow().setAttributes(lp);
        }
    }

    /**
     * Each reset method returns one filter label to its normal color and up arrow and closes its
     * popup; the null checks allow calls before the views or popups exist.
     */
    public void resetScreenHighlight() {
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
    public void resetSortHighlight() {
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
    /**
     * Runs after each type choice, when the popup has already been dismissed, so the isShowing
     * check makes this second dismiss a no-op.
     */
    public void resetDestinationHighlight() {
        if (destinationText != null) {
            destinationText.setTextColor(getResources().getColor(R.color.order_group_bg));
        }
        if (destinationPopup != null && destinationPopup.isShowing()) {
            destinationPopup.dismiss();
        }

        if (destinationArrow != null) {
            destinationArrow.setImageDrawable(getResources().getDrawable(R.mipmap.up_arrow));
        }
    }
    /**
     * Builds a fresh price popup each time, prefilled with the last submitted range; the focusable
     * flag lets its text fields take input.
     */
    public void  showScreenPopup(){
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_goods_search, null);
        screenPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        screenPopup.setContentView(contentView);

        // The dimming is undone only by the dismiss listener, so every path that closes the popup
        // has to go through dismiss.
        WindowManager.LayoutParams lp1 = getActivity().getWindow().getAttributes();
        lp1.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp1);

        final Button submit = (Button)contentView.findViewById(R.id.bt_submit);
        final Button cancle = (Button)contentView.findViewById(R.id.bt_cancle);
        final EditText minPriceEt=(EditText) contentView.findViewById(R.id.et_minprice);
        final EditText maxPriceEt=(EditText) contentView.findViewById(R.id.et_maxprice);

        if (minPrice != null && !"".equals(minPrice)){
            minPriceEt.setText(minPrice);
        }
        if (maxPrice != null && !"".equals(maxPrice)){
            maxPriceEt.setText(maxPrice);
        }

        screenPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                SearchGoodFragment.this.restoreWindowAlpha();
            }
        });

        // The x offset is raw pixels, while the y offset is converted from 146 dp.
        screenPopup.showAtLocation(contentView, Gravity.RIGHT | Gravity.TOP, 50, Handler_System.dip2px(146)) ;


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Appending to "" turns the Editable into a String; an empty field yields "",
                // which is still sent because only null is left out of the request.
                String min = minPriceEt.getText()+ "";
                String max = maxPriceEt.getText()+ "";

                minPrice  = min;
                maxPrice = max;

                tryLazyLoad();
                resetScreenHighlight();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cancel only blanks the fields; the popup stays open and the stored range is
                // unchanged until submit is pressed.
                minPriceEt.setText("");
                maxPriceEt.setText("");

            }
        });


    }
    /**
     * Offers two orders, "0" labelled recommended and "3" labelled sales first; picking one closes
     * the popup, updates the bar label and reloads from page 1.
     */
    public void  showSortPopup(){
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_vacation_package, null);
        sortPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        sortPopup.setContentView(contentView);

        WindowManager.LayoutParams lp1 = getActivity().getWindow().getAttributes();
        lp1.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp1);

        final TextView all = (TextView) contentView.findViewById(R.id.tv_all);
        final TextView hotel = (TextView) contentView.findViewById(R.id.tv_hotel);
        final ImageView select1 = (ImageView) contentView.findViewById(R.id.iv_select1);
        final ImageView select2 = (ImageView) contentView.findViewById(R.id.iv_select2);

        // Marks the current order; any other sortType value leaves both rows unmarked.
        if("0".equals(sortType)){
            all.setPressed(true);
            select1.setVisibility(View.VISIBLE);
            select2.setVisibility(View.GONE);
        }else if("3".equals(sortType)){
            hotel.setPressed(true);
            select1.setVisibility(View.GONE);
            select2.setVisibility(View.VISIBLE);
        }


        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetSortHighlight();
                sortText.setText("推荐排序");
                sortType = "0";
                tryLazyLoad();
            }
        });

        hotel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetSortHighlight();
                sortText.setText("销量优先");
                sortType = "3";
                tryLazyLoad();
            }
        });



        sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                SearchGoodFragment.this.restoreWindowAlpha();
            }
        });

        sortPopup.showAtLocation(contentView, Gravity.RIGHT | Gravity.TOP, 50, Handler_System.dip2px(146)) ;
    }
    /**
     * Shows a two-column category picker, with parent rows on one side and children of the
     * selected parent on the other. Only a child pick, or the parent at row 0, applies the filter
     * and reloads; other parent picks just swap the child column.
     */
    public void showTypePopup(final List<HashMap<String, Object>> typeList){
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.windown_goodstype, null);
        destinationPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, Handler_System.dip2px(360), true);
        destinationPopup.setContentView(contentView);

        WindowManager.LayoutParams lp1 = getActivity().getWindow().getAttributes();
        lp1.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp1);

        final ListView lvParent = (ListView)contentView. findViewById(R.id.lv_parent);
        final ListView lvChild = (ListView)contentView. findViewById(R.id.lv_child);

        if (typeList != null && typeList.size() >0){
            typeParentAdapter = new TypeParentAdapter(typeList);
            typeParentAdapter.setSelectedPosition(selectedParent);
            lvParent.setAdapter(typeParentAdapter);
        }

        // The size check keeps a remembered selectedParent from indexing past a shorter new list.
        // A "childs" value that is missing, null, "" or the text true means no children; the child
        // adapter then gets null and shows no rows.
        if(typeList == null || typeList.size() <= selectedParent ||
                "true".equals(""+typeList.get(selectedParent).get("childs")) ||
                "".equals(""+typeList.get(selectedParent).get("childs"))||typeList.get(selectedParent).get("childs") == null){
            childTypes = null;
        } else{
            childTypes = (List<HashMap<String, Object>>)typeList.get(selectedParent).get("childs");
        }

        // The child column is restored to selectedChild only when the popup opens; switching
        // parents below builds an adapter that starts at row 0.
        TypeParentAdapter typeChildAdapter = new TypeParentAdapter(childTypes);
        typeChildAdapter.setSelectedPosition(selectedChild);
        typeChildAdapter.setUseBackground(false);
        lvChild.setAdapter(typeChildAdapter);

        lvParent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The parent id and position are stored before knowing whether a reload follows,
                // so later requests already carry this parent even if no child is picked.
                parentTypeId = ""+typeList.get(position).get("id");
                selectedParent = position;

                Log.e("TAG", "parentId====" +parentTypeId);

                // Row 0 applies at once: it drops any child filter, resets the child selection,
                // closes the popup and reloads.
                if (position == 0){
                    childTypeId = null;
                    selectedChild = 0;
                    destinationPopup.dismiss();
                    resetDestinationHighlight();
                    tryLazyLoad() ;
                    destinationText.setText(""+typeList.get(position).get("name"));
                }else{
                    // Other rows move the highlight and load that parent's children, using the
                    // same no-children rules as when the popup opened.
                    typeParentAdapter.setSelectedPosition(position);
                    typeParentAdapter.notifyDataSetChanged();

                    if("true".equals(""+typeList.get(position).get("childs")) ||
                            "".equals(""+typeList.get(position).get("childs"))||typeList.get(position).get("childs") == null){
                        childTypes = null;
                    } else{
                        childTypes = (List<HashMap<String, Object>>)typeList.get(position).get("childs");
                    }

                    TypeParentAdapter typeChildAdapter = new TypeParentAdapter(childTypes);
                    typeChildAdapter.setUseBackground(false);
                    lvChild.setAdapter(typeChildAdapter);
                }
            }
        });

        lvChild.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Reads the child list of the parent last tapped, since childTypes is replaced on
                // each parent tap.
                childTypeId =""+childTypes.get(position).get("id");
                Log.e("TAG", "childId====" + childTypeId);

                selectedChild = position;

                destinationPopup.dismiss();
                // A child id of "0" puts the parent's name on the bar instead of the child's; that
                // "0" is still sent as secondMetaCateId.
                if("0".equals(childTypeId)){
                    destinationText.setText(""+typeList.get(selectedParent).get("name"));
                } else{
                    destinationText.setText(""+childTypes.get(position).get("name"));
                }

                resetDestinationHighlight();
                tryLazyLoad() ;
            }
        });

        destinationPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                SearchGoodFragment.this.restoreWindowAlpha();
            }
        });

        // Shown full width, 360 dp tall, starting 148 dp below the top of the window.
        destinationPopup.showAtLocation(contentView, Gravity.TOP, 0, Handler_System.dip2px(148));
    }




    @Override
    public void onRefresh() {
        tryLazyLoad() ;
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request, and getSearchListResult lowers it again if the
        // request fails; the load-more indicator is cleared immediately.
        pageNo++;
        requestSearchList();
        swipeLayout.setLoadingMore(false);
    }

    /**
     * Stores the keyword and reloads only once initViews has run; before that, the first search in
     * initViews picks the keyword up.
     */
    public void setKeyword(String key){
        keyword = key;
        if(pageItems != null) {
            tryLazyLoad();
        }
    }

    /**
     * Adapter over resultList; each row shows the image, product name, seller, price and sold
     * count.
     */
    class SearchListResultAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return resultList == null ? 0 : resultList.size();
        }

        @Override
        public HashMap<String,Object> getItem(int position) {
            return resultList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            GoodHolder viewHolder;
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_good_search, null);
                viewHolder = new GoodHolder();
                viewHolder.photo = (ImageView) view.findViewById(R.id.iv_photo);
                viewHolder.content = (TextView) view.findViewById(R.id.tv_content);
                viewHolder.name = (TextView) view.findViewById(R.id.tv_name);
                viewHolder.price = (TextView) view.findViewById(R.id.tv_price);
                viewHolder.sum = (TextView) view.findViewById(R.id.tv_sum);
                view.setTag(viewHolder);
            } else {
                viewHolder = (GoodHolder) view.getTag();
            }


            // The same image serves as placeholder and error image; DiskCacheStrategy.ALL keeps
            // both the source and the transformed image in the disk cache.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.default_load_image)
                    .error(R.drawable.default_load_image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            Glide.with(getActivity()).load(""+getItem(position).get("productImageUrl")).apply(options).into(viewHolder.photo);

            // Values are joined as strings, so a missing key shows "null"; the price gets a yuan
            // sign in front and the sales count gets a paid-count text after it.
            viewHolder.content.setText("" + getItem(position).get("productName"));
            viewHolder.name.setText("" + getItem(position).get("sellerName"));
            viewHolder.price.setText("¥" + getItem(position).get("productMoney"));
            viewHolder.sum.setText(getItem(position).get("actualSales") + "人已付款");

            return view;
        }

    }
    /**
     * Cached views of one category row.
     */
    class viewHolder {
        private TextView typeText;
        private ImageView selectIcon;
    }

    /**
     * Serves both category columns: with useBackground the selected row is marked by a background
     * drawable and the others turn black, without it by a visible check icon.
     */
    class TypeParentAdapter extends BaseAdapter {

        private List<HashMap<String, Object>> items;
        private int selectedPosition = 0;

        private boolean useBackground = true;

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public void setUseBackground(boolean useBackground) {
            this.useBackground = useBackground;
        }

        public TypeParentAdapter(List<HashMap<String, Object>> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so getView is never asked for rows then, and
            // getItem's own size check is reached only with a real list.
            return items == null ? 0 : items.size();
        }

        @Override
        public HashMap<String, Object> getItem(int position) {
            if (items.size() > 0) {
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
            View item = convertView;
            viewHolder h;
            if (item == null) {
                h = new viewHolder();
                item = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_good_type, null);
                h.typeText = (TextView) item
                        .findViewById(R.id.tv_type);
                h.selectIcon = (ImageView) item
                        .findViewById(R.id.iv_select);

                item.setTag(h);
            } else {
                h = (viewHolder) item.getTag();
            }
            HashMap<String, Object> data = getItem(position);

            // Both branches set the color and the background or icon every time, since recycled
            // rows would otherwise keep another row's highlight.
            if (position == selectedPosition) {
                h.typeText.setTextColor(getResources().getColor(R.color.gg_product_item));
                if (useBackground) {
                    item.setBackground(getResources().getDrawable(
                            R.drawable.type));
                } else {
                    h.selectIcon.setVisibility(View.VISIBLE);
                }
            } else {
                h.typeText.setTextColor(getResources().getColor(R.color.white));
                if (useBackground) {
                    item.setBackgroundColor(getResources().getColor(
                            R.color.black));
                } else {
                    h.selectIcon.setVisibility(View.GONE);
                }
            }

            if (data != null) {
                h.typeText.setText(""+data.get("name"));
            }
            return item;
        }
    }




    /**
     * Layout of the root view in which initViews looks up the list, filter bar and empty view.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_good;
    }
}
