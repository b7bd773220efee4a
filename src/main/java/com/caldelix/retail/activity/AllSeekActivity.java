/*
 * Runs a search screen that shows stored search-history tags and server-provided hot-search tags,
 * and shows grouped suggestions as the user types. initView reads the intent extras searchType,
 * lastKeyword and searchwhere, sets up the SearchView, footer and list listeners, and requests the
 * hot list; the @InHttp(1098) handler fills the hot list and the @InHttp(1099) handler fills the
 * expandable suggestion list. Typing stores the text in content and calls requestAssociation. When
 * searchwhere is set, most choices return the keyword to the caller through setResult; otherwise
 * they open a detail or result screen. Keywords are saved with recordSearch in HotelSeekDao under
 * searchType, and the screen finishes.
 */
package com.caldelix.retail.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.SearchView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.caldelix.retail.R;
import com.caldelix.retail.adapter.AllSearchAdapter;
import com.caldelix.retail.adapter.ShopBaseAdapter;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.common.Constant;
import com.caldelix.retail.db.dao.HotelSeekDao;
import com.caldelix.retail.db.model.AllHotelSeek;
import com.caldelix.retail.domain.entity.HotelDestination;
import com.caldelix.retail.entity.HotSeekDetail;
import com.caldelix.retail.entity.SeekInfoEntity;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.sweetdialog.SweetAlertDialog;
import com.caldelix.retail.util.CommonUtils;
import com.caldelix.retail.util.LogUtils;
import com.caldelix.retail.util.ToastUtil;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.view.MyListView;
import com.caldelix.retail.view.TagLayout.FlowLayout;
import com.caldelix.retail.view.TagLayout.TagAdapter;
import com.caldelix.retail.view.TagLayout.TagFlowLayout;
import com.caldelix.retail.view.androidtagview.TagContainerLayout;
import com.caldelix.retail.view.androidtagview.TagView;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as its own click listener for the head search icon and the history-clean icon, and as the
 * SearchView query-text and close listener, so each of those callbacks below is routed through
 * this class.
 */
public class AllSeekActivity extends CommonActivity implements View.OnClickListener, SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    private ImageView seek_search, list_clean;

    private TextView mCancel;
    private SearchView searchView;
    private SearchView.SearchAutoComplete mSearchAutoComplete;

    /**
     * History records for the current searchType as last loaded by refreshHistory; tag click
     * positions index straight into this list, so it must stay in the same order as the tags given
     * to container.
     */
    private List<AllHotelSeek> hotelSeeks;
    private RelativeLayout rl_history;
    private ExpandableListView listView;
    private AllSearchAdapter adapter;
    private List<HashMap<String, Object>> list;
    private InputMethodManager imm;
    private RelativeLayout relativeLyout;
    private TagContainerLayout container;
    private MyListView hotlistview;
    private HotTagAdapter hotTagAdapter;
    /**
     * Hot-search groups, one per list row; initView starts it empty and result() replaces it with
     * each parsed response.
     */
    public List<HotSeekDetail> Detaillist;
    /**
     * Last parsed suggestion response; the group and child click handlers index info.getData()
     * with the positions the list reports, so it must match the data the current adapter was built
     * from.
     */
    private SeekInfoEntity info;
    /**
     * Search category taken from the intent; it is the key for history records (stored as both
     * userId and searchType), a request parameter, and the switch for which extras go to result
     * screens. A history tag click overwrites it.
     */
    private String searchType;
    private String lastSeekName;
    /**
     * When the caller supplied this extra, choices return the keyword through setResult instead of
     * opening other screens.
     */
    private String searchwhere;
    /**
     * Rebuilt by setupHotTags for each hot row just before that row's TagFlowLayout takes it.
     */
    private TagAdapter<HotSeekDetail.HotSearchsBean> tagAdapter;
    private TextView[] tvs;
    private Context context;
    /**
     * Last non-empty text from onQueryTextChange; used as the highlight key, the footer label and
     * the keyword sent on group clicks.
     */
    private String content;
    private HotAdapter hotAdapter = null;
    private TextView foot_content, contentViewT;
    private LinearLayout ll_footView;
    private View footView;


    @Override
    public int getLayoutId() {
        return R.layout.activity_all_hotel_seek;
    }


    @Override
    public boolean isShowActionBar() {
        return false;
    }

    @Override
    public void initViewHandle() {


        initView();

    }

    /**
     * Handles suggestion responses: status 1 gives a network toast and leaves the list unchanged;
     * otherwise the whole body is parsed into SeekInfoEntity and either the empty-text view or a
     * new AllSearchAdapter with its footer is shown.
     */
    @InHttp(1099)
    public void GetOrderResult(ResponseEntity event) {
        Log.d("post", "网络请求的数据：" + event.getContent());
        if (event.getStatus() == 1) {
            ToastUtil.showToast(this, "网络请求失败，请检查网络");
            return;
        }
        HashMap map = (HashMap) Handler_Json.jsonToMap(event.getContent());
        Log.e("DATA", "data========" + event.getContent());
        Gson gson = new Gson();
        Type type = new TypeToken<SeekInfoEntity>() {
        }.getType();
        info = gson.fromJson(event.getContent(), type);
        Log.e("DATA", "seekInfoEntity========" + info);
        // An unparsable body or a body without data shows the empty-result text and hides the
        // footer, so no stale keyword offer is left under an empty list.
        if (info == null || info.getData() == null) {
            listView.setVisibility(View.GONE);
            contentViewT.setVisibility(View.VISIBLE);
            ll_footView.setVisibility(View.GONE);
        } else {
            // content goes into the adapter so matched text can be marked; each response replaces
            // the adapter instead of updating it.
            adapter = new AllSearchAdapter(this, info.getData(), content);
            listView.setAdapter(adapter);
            //展开ExpandableListView
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                listView.expandGroup(i);
            }
            // The footer repeats the typed text in quotes; tapping it searches for the raw keyword
            // (see initFooter).
            foot_content.setText("“" + content + "”");
            contentViewT.setVisibility(View.GONE);
            ll_footView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Wires up every view and listener; searchType must be read before loadHotSearchs runs because
     * the request sends it, and initFooter must run before any suggestion response arrives because
     * GetOrderResult toggles ll_footView.
     */
    public void initView() {
        Intent intent = getIntent();
        //获取到的搜索类型
        searchType = intent.getStringExtra("searchType");

        //获取到的上次查询的关键词
        lastSeekName = intent.getStringExtra("lastKeyword");

        //从哪里来的searchWhere
        searchwhere = intent.getStringExtra("searchwhere");
        context = this;
        relativeLyout = (RelativeLayout) findViewById(R.id.rl_tag);
        contentViewT = (TextView) findViewById(R.id.tv_content);
        RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_hotel_head);
        seek_search = (ImageView) findViewById(R.id.iv_hotel_head_search);
        mCancel = (TextView) findViewById(R.id.cancel);
        list_clean = (ImageView) findViewById(R.id.iv_hotel_seek_clean);
        searchView = (SearchView) findViewById(R.id.searchView);
        rl_history = (RelativeLayout) findViewById(R.id.history_rl);
        listView = (ExpandableListView) findViewById(R.id.search_listView);
        mSearchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        mSearchAutoComplete.setTextColor(Color.WHITE);
        mSearchAutoComplete.setTextSize(12);

        // 通过反射设置光标颜色
        try {
            // Sets the private TextView field mCursorDrawableRes by reflection so the cursor uses
            // the white colour resource; if the field cannot be found or set, the exception is
            // only printed and the default cursor stays.
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(mSearchAutoComplete, R.color.white);

        } catch (Exception e) {
            e.printStackTrace();
        }

        SpannableString spannableString;
        // The hint is the caller's last keyword when given, otherwise a fixed default hint.
        if (lastSeekName != null) {
            spannableString = new SpannableString(lastSeekName);
        } else {
            spannableString = new SpannableString("大家都在搜：红树林");
        }

        // 得到提示文字的字体大小
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);
        spannableString.setSpan(ass, 0, spannableString.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.match_ground_text));
        spannableString.setSpan(fcs, 0, spannableString.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        searchView.setQueryHint(spannableString);
        // These calls keep the SearchView open as a text field instead of a collapsed icon, then
        // drop focus from it.
        searchView.setIconified(false);
        searchView.setIconifiedByDefault(false);
        searchView.onActionViewExpanded();
        searchView.setOnQueryTextListener(this);
        searchView.setSubmitButtonEnabled(false);
        searchView.setOnCloseListener(this);
        searchView.clearFocus();
        searchView.setFocusable(false);
        searchView.requestFocus();


        ListView listView1 = (ListView) findViewById(R.id.lv_hotel_seek);
        container = (TagContainerLayout) findViewById(R.id.tag_hotel_search_history);
        hotlistview = (MyListView) findViewById(R.id.hotlistview);

        seek_search.setOnClickListener(this);
        list_clean.setOnClickListener(this);
        setTranslucentStatus(R.color.news_bottom_bg);//状态栏颜色
        // Runs after searchType was read from the intent, since the hot-search request carries it.
        loadHotSearchs();//加载热搜

        Detaillist = new ArrayList<HotSeekDetail>();
        intent.getIntExtra("to_seek_type", 1);
        list = new ArrayList<HashMap<String, Object>>();
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        // A group tap opens the result list for the typed keyword in that group's product type;
        // with searchType "0" the extras keep "0" and send productType as position, e.g.
        // productType 3 gives searchType "0" and position "3", otherwise productType becomes the
        // searchType. The keyword is then recorded and this screen finishes.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // adapter is null until the first suggestion response has been shown, so taps
                // before that do nothing.
                if (adapter != null) {
                    int productType = info.getData().get(groupPosition).getProductType();
                    Intent intent = new Intent(context, AllSearchActivity.class);
                    intent.putExtra("to_hotel_type", 3);
                    intent.putExtra("seekName", "" + content);
                    if (searchType.equals("0")) {
                        intent.putExtra("searchType", "0");
                        intent.putExtra("position", "" + productType);
                        LogUtils.log("===productType==", "productType is" + productType);
                    } else {
                        intent.putExtra("searchType", "" + productType);
                    }
                    startActivity(intent);
                    resetView();
                    recordSearch(content);
                    finish();
                }

                return false;
            }
        });
        // A child tap reads the chosen item's name, seller id, type and item id from info,
        // matching the group and child positions of the tap.
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if (adapter != null) {
                    String name = info.getData().get(groupPosition).getSearchData().get(childPosition).getName();
                    String sellerId = info.getData().get(groupPosition).getSearchData().get(childPosition).getSellerId();
                    int type = info.getData().get(groupPosition).getSearchData().get(childPosition).getType();
                    String itemId = info.getData().get(groupPosition).getSearchData().get(childPosition).getId();
                    Intent intent = new Intent();
                    intent.putExtra("to_hotel_type", 3);
                    // With searchwhere set, only the item name goes back to the caller and no
                    // detail screen opens.
                    if (searchwhere != null) {

                        returnSearchResult(name);
                    } else {
                        // Type picks the screen: 1 opens a hotel by item id, 2 a web page on
                        // SHOPPINGMENU with groupId, 3 to 6 detail screens by seller id, 7 a web
                        // page whose {aroundId} placeholder becomes the item id, e.g. id 42
                        // replaces "{aroundId}" with "42".
                        if (type == 1) {
                            intent.setClass(context, MonoHotelActivity.class);
                            intent.putExtra("sellerId", itemId);
                        } else if (type == 2) {
                            // Type 2 builds a fresh Intent, so the to_hotel_type extra set above
                            // is not carried on that path.
                            intent = new Intent(context, WebViewCommonActivity.class);
                            intent.putExtra("url", Constant.SHOPPINGMENU + "?groupId=" + itemId);
                        } else if (type == 3) {
                            intent.setClass(context, ShopProductDetailActivity.class);
                            intent.putExtra("sellerId", sellerId);
                        } else if (type == 4) {
                            intent.setClass(context, DelicacyActivity.class);

                            intent.putExtra("sellerId", sellerId);
                        } else if (type == 5) {
                            intent.setClass(context, CharteredBusActivity.class);
                            intent.putExtra("sellerId", sellerId);
                        } else if (type == 6) {
                            intent.setClass(context, TicketDetailsActivity.class);
                            intent.putExtra("sellerId", sellerId);
                        } else if (type == 7) {
                            String url = Constant.PRODUCT_MATING.replace("{aroundId}", itemId + "");
                            intent.setClass(context, WebViewCommonActivity.class);
                            intent.putExtra("url", url);
                        }
                        // Any type outside 1 to 7 leaves the intent without a target class, so the
                        // tap opens nothing and records nothing.
                        if (intent.getComponent() == null) {
                            return false;
                        }
                        // Every opened screen also gets the item id and the item name as
                        // filterTitle.
                        intent.putExtra("id", itemId);
                        intent.putExtra("filterTitle", name);
                        startActivity(intent);
                        resetView();
                        recordSearch(name);
                        finish();
                    }
                }
                return false;
            }
        });
        //取消
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                finish();
            }
        });
        removeSearchPlateBackground();

        // Adds the footer row under the suggestion list and binds its click handler.
        initFooter(); //添加footView

    }


    /**
     * Handles the head search icon and the history-clean icon.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hotel_head_search:
                // A query that is only whitespace counts as empty, so the fixed default keyword is
                // returned instead.
                if (TextUtils.getTrimmedLength(searchView.getQuery()) > 0) {
                    returnSearchResult("" + searchView.getQuery());
                } else {
                    returnSearchResult("红树林");
                }
                break;
            case R.id.iv_hotel_seek_clean:
                // After confirmation, every record under the current searchType is deleted, the
                // in-memory list is cleared, and refreshHistory reloads from the DAO so the
                // history block hides.
                showConfirm("确认删除全部搜索历史？", true, new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        HotelSeekDao seekDao = new HotelSeekDao();
                        seekDao.removeByUserId(searchType);
                        hotelSeeks.clear();
                        refreshHistory();
                        ToastUtil.showToast(getApplicationContext(), "已清空搜索历史");
                        sweetAlertDialog.dismissWithAnimation();
                        sweetAlertDialog.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * History is reloaded from the database on each resume, and the keyboard is hidden each time
     * the screen comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (tagAdapter != null) {
            tagAdapter.notifyDataChanged();
        }
        hideKeyboard();

        refreshHistory();//刷新
    }

    /**
     * Handles the hot-search response; the progress dialog from loadHotSearchs is dismissed first
     * so it also closes on failure, where the event's text is shown instead.
     */
    @InHttp(1098)
    public void result(ResponseEntity event) {
        dismissProDialog();
        if (event.getStatus() == 1 || TextUtils.isEmpty(event.getContent())) {
            Toast.makeText(this, event.getText(), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Only key 1098 is parsed; the body must be a JSON array of HotSeekDetail, and a parse
            // failure is printed and leaves the current hot list in place.
            if (event.getKey() == 1098) {
                Gson gson = new Gson();
                Type type = new TypeToken<List<HotSeekDetail>>() {
                }.getType();
                Detaillist = gson.fromJson(event.getContent(), type);
                hotTagAdapter = new HotTagAdapter(Detaillist);
                hotlistview.setAdapter(hotTagAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //插入一条新的历史记录
    private void recordSearch(String name) {
        if (CommonUtils.isBlankString(name)) {
            return;
        }
        AllHotelSeek hd = new AllHotelSeek();
        hd.setSeekName(name);//内容
        // searchType is stored as both userId and searchType; refreshHistory and the clean action
        // look records up by userId.
        hd.setUserId(searchType);//类型
        hd.setSearchType(searchType);
        hd.setTimestamp(System.currentTimeMillis());//当前时间毫秒值
        HotelSeekDao historyDao = new HotelSeekDao();
        historyDao.add(hd);

        // One removal per insert keeps the list at the cap, e.g. 20 stored plus 1 added gives 21,
        // then the record the DAO treats as first is removed, leaving 20.
        if (historyDao.countByUserId(searchType) > 20) {//存储最多20条数据
            historyDao.removeFirstByUserId(searchType);
        }
    }

    /**
     * Records the keyword, returns it with the current searchType under result code 1, hides the
     * keyboard and finishes; used whether or not searchwhere was given.
     */
    private void returnSearchResult(String seekName) {
        recordSearch(seekName);
        Intent intent = new Intent();
        LogUtils.log("AllSeekActivity", "==content==" + seekName);
        intent.putExtra("searchName", seekName);
        intent.putExtra("searchType", searchType);
        setResult(1, intent);
        hideKeyboard();
        finish();
    }

    /**
     * Returns the screen to its idle state: suggestions and empty text hidden, the tag area
     * (relativeLyout) shown again.
     */
    private void resetView() {
        list.clear();
        listView.clearTextFilter();
        listView.setVisibility(View.GONE);
        contentViewT.setVisibility(View.GONE);
        relativeLyout.setVisibility(View.VISIBLE);
        if (hotAdapter != null) {
            hotAdapter.notifyDataSetChanged();
        }
        searchView.setFocusable(false);
    }

    /**
     * Returns early when nothing has focus; otherwise hides the keyboard from both the focused
     * view's window and the SearchView's window and drops focus from the SearchView.
     */
    private void hideKeyboard() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View focusedView = getCurrentFocus();
            if (focusedView == null) {
                return;
            }
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            searchView.clearFocus();
            InputMethodManager inputManager = (InputMethodManager) searchView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        }

    }

    /**
     * Shows a progress dialog and requests hot searches for the current searchType; result()
     * dismisses the dialog for each response it receives.
     */
    private void loadHotSearchs() {
        showProDialo("加载中...");
        HashMap<String, Object> params = new HashMap<>();
        params.put("searchType", searchType);
        MyApplication.instance.http.bind(this).getAllSearchHot(params);
    }

    //刷新历史标签
    private void refreshHistory() {
        HotelSeekDao dao = new HotelSeekDao();
        hotelSeeks = dao.findByUserId(searchType);
        if (hotelSeeks.size() == 0) {//如果历史记录为空，则隐藏历史布局
            rl_history.setVisibility(View.GONE);
        } else {
            rl_history.setVisibility(View.VISIBLE);
        }

        final List<String> list = new ArrayList<>();
        Log.i("wwwwww1", hotelSeeks.toString());
        for (int i = 0; i < hotelSeeks.size(); i++) {
            list.add(hotelSeeks.get(i).getSeekName());
        }
        container.setTags(list);
        Log.i("wwwwww2", list.toString());
        Log.i("wwwwww1", container.toString());
        container.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagLongClick(int position, String text) {
            }

            @Override
            public void onTagClick(int position, String text) {//点击搜索
                LogUtils.log("=====tagHistory=====", hotelSeeks.get(position).getSearchType() + hotelSeeks.get(position).getUserId());
                // The tapped record's stored type replaces searchType before returning, so the
                // caller gets the type the keyword was saved under.
                searchType = hotelSeeks.get(position).getUserId();
                returnSearchResult(hotelSeeks.get(position).getSeekName());
            }

            @Override
            public void onTagCrossClick(int position) {

            }
        });
    }


    /**
     * Clears the background of the SearchView's inner search_plate view; if that view is not
     * found, nothing changes.
     */
    private void removeSearchPlateBackground() {
        View plate = searchView.findViewById(R.id.search_plate);
        if (plate != null) {
            plate.setBackgroundColor(Color.TRANSPARENT);
        }

    }

    /**
     * Caches a hot row's tag layout and category icon in the row view's tag so recycled rows skip
     * findViewById.
     */
    class ViewHolder {
        TagFlowLayout tagFlowLayout;
        ImageView img;
    }

    /**
     * Shows one row per HotSeekDetail: a category icon plus a flow of clickable hot-search tags.
     */
    class HotTagAdapter extends BaseAdapter {
        public List<HotSeekDetail> list;

        public HotTagAdapter(List<HotSeekDetail> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view = null;
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_all_hotel_seek_item, null);
                holder.tagFlowLayout = (TagFlowLayout) view.findViewById(R.id.tfl_hot_tags);
                holder.img = (ImageView) view.findViewById(R.id.imge_bac);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            }

            // The category icon shows only when searchType is "0"; row search types "1" to "5"
            // each pick an icon, and any other value sets no background here.
            if ("0".equals(searchType)) {
                holder.img.setVisibility(View.VISIBLE);
            } else {
                holder.img.setVisibility(View.GONE);
            }

            if (list != null) {
                if (list.get(position).getSearchType().equals("1")) {
                    holder.img.setBackgroundResource(R.mipmap.zssy_icon_d);
                }
                if (list.get(position).getSearchType().equals("2")) {
                    holder.img.setBackgroundResource(R.mipmap.zssy_icon_f);
                }
                if (list.get(position).getSearchType().equals("3")) {
                    holder.img.setBackgroundResource(R.mipmap.zssy_icon_g);
                }
                if (list.get(position).getSearchType().equals("4")) {
                    holder.img.setBackgroundResource(R.mipmap.zssy_icon_h);
                }
                if (list.get(position).getSearchType().equals("5")) {
                    holder.img.setBackgroundResource(R.mipmap.zssy_icon_j);
                }
            }
            // setupHotTags replaces the shared tagAdapter field with one for this row's tags, and
            // the next line takes it right away, so these two calls must stay together and in this
            // order.
            final List<HotSeekDetail.HotSearchsBean> tagInfo = list.get(position).getHotSearchs();

            setupHotTags(tagInfo);
            holder.tagFlowLayout.setAdapter(tagAdapter);
            holder.tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View v, int postion, FlowLayout parent) {
                    // The tapped view wraps the TextView built in setupHotTags; that inner view is
                    // restyled to the selected look before any navigation.
                    com.caldelix.retail.view.TagLayout.TagView tagView = (com.caldelix.retail.view.TagLayout.TagView) v;
                    TextView tv = (TextView) tagView.getTagView();
                    LogUtils.log("TAG", "=====view====" + tagView.getTagView());
                    tv.setBackgroundResource(R.drawable.txt_bg_seach);
                    tv.setTextColor(getResources().getColorStateList(R.color.text_black2white));


                    // With searchwhere set, the current query text followed by the tag title goes
                    // back to the caller. Otherwise filter type "1" opens a destination search,
                    // "2" opens the hotel given by filterKey, and any other value runs a keyword
                    // search with the tag title.
                    if (searchwhere != null) {
                        // Example: query "ab" and tag title "cd" return "abcd".
                        returnSearchResult("" + searchView.getQuery() + tagInfo.get(postion).getFilterTitle());
                    } else {

                        if ("1".equals(tagInfo.get(postion).getFilterType())) {
                            // The destination uses filterKey as id, filterValue as name and a
                            // fixed title.
                            HotelDestination destination = new HotelDestination();
                            destination.setId(tagInfo.get(postion).getFilterKey());
                            destination.setName(tagInfo.get(postion).getFilterValue());
                            destination.setTitle("热门目的地");
                            LogUtils.log("===destination===", destination.toString());
                            Intent i_hotel = new Intent(AllSeekActivity.this, AllSearchActivity.class);
                            i_hotel.putExtra("searchType", searchType);
                            i_hotel.putExtra("destination", destination);
                            startActivity(i_hotel);
                        } else if ("2".equals(tagInfo.get(postion).getFilterType())) {
                            Intent intent = new Intent(AllSeekActivity.this, MonoHotelActivity.class);
                            intent.putExtra("sellerId", tagInfo.get(postion).getFilterKey());
                            startActivity(intent);
                        } else {
                            Intent searchIntent = new Intent(getApplication(), AllSearchActivity.class);
                            searchIntent.putExtra("to_hotel_type", 3);
                            searchIntent.putExtra("seekName", tagInfo.get(postion).getFilterTitle());
                            // Same rule as group clicks: with searchType "0" the tag's own search
                            // type goes as position, otherwise it becomes the searchType.
                            if (searchType.equals("0")) {
                                searchIntent.putExtra("searchType", "0");
                                searchIntent.putExtra("position", tagInfo.get(postion).getSearchType());
                            } else {
                                searchIntent.putExtra("searchType", tagInfo.get(postion).getSearchType());
                            }
                            startActivity(searchIntent);

                        }
                        // In every non-searchwhere branch this screen finishes after starting the
                        // next one.
                        finish();

                    }

                    return false;
                }


            });


            return view;
        }
    }

    /**
     * Caches the title view of a hot-name row.
     */
    class HotelHolder {
        private TextView titleView;
    }

    /**
     * Lists hotel-name rows built from maps, created with a null list.
     */
    class HotAdapter extends ShopBaseAdapter<HashMap<String, Object>> {

        protected HotAdapter() {
            super(null);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HotelHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_hot, null);
                holder = new HotelHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_hot_name);
                convertView.setTag(holder);
            } else {
                holder = (HotelHolder) convertView.getTag();
            }
            HashMap<String, Object> map = getItem(position);
            // Only the first occurrence of content is coloured red, e.g. name "Sea View" with
            // content "View" gives index 4 and a span over 4 to 8.
            if (map != null) {//高亮匹配的关键字
                Log.e("TAG", "content====" + content);
                SpannableStringBuilder ssb = new SpannableStringBuilder("" + map.get("hotelName"));
                if (("" + map.get("hotelName")).indexOf(content) != -1) {
                    ssb.setSpan(new ForegroundColorSpan(Color.RED), ("" + map.get("hotelName")).indexOf(content),
                            ("" + map.get("hotelName")).indexOf(content) + content.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.titleView.setText(ssb);
            }
            return convertView;
        }

    }

    /**
     * Returns the raw query to the caller; a blank query is not recorded but still returned, and
     * returning false lets the SearchView carry on with its default handling.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        returnSearchResult("" + searchView.getQuery());
        return false;
    }

    /**
     * Empty text puts the screen back to the tag view and hides the keyboard; other text is stored
     * in content and, except for searchType "2" and "6", triggers suggestions.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        if (TextUtils.isEmpty(newText)) {
            resetView();
            hideKeyboard();
        } else {
            if (list != null) {
                list.clear();
            }
            Log.e("TAG", "newText====" + newText);
            content = newText;
            if (!"2".equals(searchType) && !"6".equals(searchType)) {
                showAssociation(newText);
            }
        }
        return false;
    }

    /**
     * 显示联想
     *
     * @param newText 联想内容
     */
    private void showAssociation(String newText) {
        listView.setVisibility(View.VISIBLE);
        relativeLyout.setVisibility(View.GONE);
        requestAssociation(newText);
    }

    /**
     * Builds the footer row and adds it to the suggestion list; its click either returns the query
     * (with searchwhere) or opens the result list.
     */
    private void initFooter() {
        footView = getLayoutInflater().inflate(R.layout.activity_seek_footer, null);
        foot_content = (TextView) footView.findViewById(R.id.seekname);
        ll_footView = (LinearLayout) footView.findViewById(R.id.footer);
        listView.addFooterView(footView);

        //添加在listView上显示的点击事件
        ll_footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchwhere != null) {
                    returnSearchResult("" + searchView.getQuery());
                } else {
                    // Both an empty query and a whitespace-only query are ignored.
                    if ("".equals("" + searchView.getQuery()) || "".equals(searchView.getQuery().toString().trim())) {
                        return;
                    }
                    Intent i_hotse = new Intent(AllSeekActivity.this, AllSearchActivity.class);
                    i_hotse.putExtra("to_hotel_type", 3);
                    i_hotse.putExtra("seekName", "" + searchView.getQuery());
                    // The result list always gets searchType "1" here, whatever the current
                    // searchType is.
                    i_hotse.putExtra("searchType", "1");
                    startActivity(i_hotse);
                    recordSearch("" + searchView.getQuery());
                    finish();
                }
            }
        });
    }

    /**
     * Resets to the tag view; returning true tells the SearchView the close was handled, so it
     * skips its own clear and collapse.
     */
    @Override
    public boolean onClose() {
        resetView();
        return true;
    }

    /**
     * Sends the keyword and current searchType as a JSON string; the parameter hides the content
     * field of the same name.
     */
    public void requestAssociation(String content) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("keyword", content);
        jsonObject.addProperty("searchType", searchType);
        MyApplication.instance.http.bind(this).getAssociationList(jsonObject.toString());
    }

    /**
     * Builds a tag adapter for the given tags and sizes tvs to the tag count; null input leaves
     * the previous adapter in place.
     */
    private void setupHotTags(List<HotSeekDetail.HotSearchsBean> tagInfo) {
        if (tagInfo != null) {
            tvs = new TextView[tagInfo.size()];
            tagAdapter = new TagAdapter<HotSeekDetail.HotSearchsBean>(tagInfo) {
                @Override
                public View getView(FlowLayout parent, int position, HotSeekDetail.HotSearchsBean hotSearchsBean) {

                    tvs[position] = new TextView(AllSeekActivity.this);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Raw ints here and in setPadding are pixels, not dips.
                    lp.setMargins(18, 16, 0, 0);
                    tvs[position].setLayoutParams(lp);
                    String filterTitle = hotSearchsBean.getFilterTitle();
                    // Titles over 8 characters keep their first 8 and gain six dots, e.g. a
                    // 10-character title shows 8 characters plus "......".
                    if (filterTitle.length() > 8) {
                        filterTitle = filterTitle.substring(0, 8) + "......";
                    }
                    tvs[position].setText(filterTitle);
                    tvs[position].setPadding(20, 10, 20, 10);
                    tvs[position].setTextColor(getResources().getColor(R.color.white));
                    tvs[position].setBackgroundResource(R.drawable.bg_seach);
                    return tvs[position];
                }
            };
        }
    }

}
