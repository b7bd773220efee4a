/*
 * Shows a list of hotel products with the room-night balances above it, plus an instruction popup.
 * initViewHandle binds the views and then calls loadData. loadData fetches on an io thread, turns
 * each hotel's products into VProduct rows, and back on the main thread fills the three counters
 * and the shared products list that refreshList binds to the adapter. The popup is a WebView that
 * loads the "infoUrl" extra. It shows on first window focus and again after the booking screen
 * opened with request code 1 returns. While it shows, touches are swallowed and Back only closes
 * it.
 */
package com.caldelix.retail.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.domain.back.BackVMangrove;
import com.caldelix.retail.domain.back.VMangroveHotel;
import com.caldelix.retail.domain.back.VMangroveProduct;
import com.caldelix.retail.domain.entity.VProduct;
import com.caldelix.retail.http.requestHelper.VBookingRequestHelper;
import com.caldelix.retail.util.CommonUtils;
import com.caldelix.retail.util.SpanUtil;
import com.caldelix.retail.util.ToastUtil;
import com.caldelix.retail.view.commonListView.CommonAdapterList;
import com.caldelix.retail.view.commonListView.CommonViewHolderList;
import com.caldelix.retail.view.commonPopupWindow.CommonPopupWindow;
import com.vondear.rxtool.RxDataTool;
import com.vondear.rxtool.RxDeviceTool;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Subscription;

/**
 * 馅饼酒店界面
 *
 */

public class PieActivity extends CommonActivity {

    /**
     * Root layout; showHintPopup uses it as the anchor view for centering the popup.
     */
    private LinearLayout parentLayout;

    private TextView leftNightText;//剩余房晚
    private TextView allNightText;//总房晚
    private TextView usedNightText;//已用房晚

    private ListView pieListView;

    /**
     * Set by the first map step on the io thread and read by the subscriber only after observeOn
     * has moved to the main thread, so the values are already in place when the text views are
     * filled.
     */
    private String leftNight;
    private String allNight;
    private String usedNight;

    /**
     * The same list instance is handed to the adapter on the first refreshList, so later updates
     * must mutate it rather than replace it, or notifyDataSetChanged would not see them.
     */
    private List<VProduct> products;
    private CommonAdapterList<VProduct> adapter;

    /**
     * Guards the one-time popup on first focus; it is set even when showHintPopup returns early
     * because of a missing URL, so an empty URL is never retried on later focus changes.
     */
    private boolean hasLoadedInfo;

    private CommonPopupWindow hintPopup;//使用说明

    /**
     * Kept so onDestroy can cancel an in-flight load before the subscriber touches views that are
     * gone.
     */
    private Disposable loadDisposable;

    private void initView() {
        parentLayout = (LinearLayout) findViewById(R.id.ll_activity_pie_parent);
        leftNightText = (TextView) findViewById(R.id.tv_left_pie);
        allNightText = (TextView) findViewById(R.id.tv_all_pie);
        usedNightText = (TextView) findViewById(R.id.tv_use_pie);
        pieListView = (ListView) findViewById(R.id.lv_activity_pie);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false while the popup is up means no touch reaches the activity's views.
        // Together with setOutsideTouchable(false), this makes the popup modal.
        if (hintPopup != null && hintPopup.isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void initViewHandle() {
        initView();
        loadData();
    }


    /**
     * 从预订页返回后再次显示使用说明
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the code the booking button passes to startActivityForResult, so the
        // instructions reappear whatever result the booking screen returns.
        if (requestCode == 1) {
            showHintPopup();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing first stops the subscriber from calling dismissProDialog or setText after
        // destruction.
        if (loadDisposable != null) {
            loadDisposable.dispose();
            loadDisposable = null;
        }
        if (hintPopup != null) {
            hintPopup.dismiss();
        }
        hintPopup = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes a visible popup and skips the superclass handling for this press. Only a
            // Back press with no popup reaches the default behaviour.
            if (hintPopup != null && hintPopup.isShowing()) {
                hintPopup.dismiss();
                hintPopup = null;
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示使用说明提示...加载一次即可
     */

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Window focus is the first point where the popup's anchor is attached, so the popup is
        // opened here rather than in initViewHandle.
        if (hasFocus && !hasLoadedInfo) {
            showHintPopup();
            hasLoadedInfo = true;
        }
    }

    /**
     * 获取房晚信息和支持的酒店产品列表，getList()为null时返回空列表，不能返回null
     */
    private void loadData() {
        // A fresh list is created before the request starts; refreshList later binds the adapter
        // to this exact instance.
        products = new ArrayList<VProduct>();
        // fromArray(1) emits a single item only so that the blocking request inside map runs on
        // the io scheduler chosen by subscribeOn; the emitted value itself is ignored.
        loadDisposable = Flowable.fromArray(1).map(new Function<Integer, List<VMangroveHotel>>() {
            @Override
            public List<VMangroveHotel> apply(Integer integer) throws Exception {
                BackVMangrove result = VBookingRequestHelper.getInstance().queryMangroveHotel("6");
                leftNight = result.getPieLeftNight();
                allNight = result.getPieAllNight();
                usedNight = result.getPieUsedNight();

                // A null hotel list becomes an empty list, so the flattening step and the
                // subscriber always receive a non-null list and just show an empty page.
                List<VMangroveHotel> list = result.getList();
                if (list == null) {
                    list = new ArrayList<VMangroveHotel>();
                }

                return list;
            }
        }).map(new Function<List<VMangroveHotel>, List<VProduct>>() {
            @Override
            public List<VProduct> apply(List<VMangroveHotel> list) throws Exception {
                List<VProduct> productList = new ArrayList<VProduct>();
                // Produces one row per product, copying the parent hotel's code and name. For
                // example, hotel A with 2 products and hotel B with none give 2 rows, both
                // carrying A's code.
                for (VMangroveHotel hotel : list) {
                    if (!CommonUtils.isListEmpty(hotel.getProductList())) {
                        for (VMangroveProduct product : hotel.getProductList()) {
                            VProduct p = new VProduct();
                            productList.add(p);
                            p.setHotelCode(hotel.getCode());
                            p.setHotelName(hotel.getName());
                            p.setDescribe(product.getDescribe());
                            p.setProductCode(product.getCode());
                            p.setTitle(product.getTitle());
                            p.setImageUrl(product.getImageUrl());
                            p.setMaxPrice(product.getMaxPrice());
                            p.setMinPrice(product.getMinPrice());
                        }
                    }
                }
                return productList;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription subscription) throws Exception {
                        showProDialo();
                    }
                }).subscribe(new Consumer<List<VProduct>>() {
            @Override
            public void accept(List<VProduct> list) throws Exception {
                dismissProDialog();

                //房晚
                leftNightText.setText(SpanUtil.buildColoredSpan("剩余房晚：", leftNight, 0, Color.parseColor("#F39800")));
                allNightText.setText("总房晚：" + allNight);
                usedNightText.setText("已用房晚：" + usedNight);

                // The new rows are appended to the existing list object so the adapter bound to it
                // stays valid.
                products.addAll(list);
                refreshList();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On failure the dialog is closed, the counters and the list are left untouched,
                // and the error is shown as a toast.
                dismissProDialog();
                ToastUtil.showError(getApplicationContext(), throwable);
            }
        });

    }

    /**
     * 弹出说明对话框
     */

    private void showHintPopup() {

        final String url = getIntent().getStringExtra("infoUrl");
        // With no URL there is nothing to show, so hintPopup stays as it was and nothing is
        // displayed.
        if (RxDataTool.isEmpty((Object) url)) {
            return;
        }
        // The popup takes 4/5 of the screen width and 3/4 of its height, e.g. 1080×1920 gives
        // 864×1440.
        hintPopup = new CommonPopupWindow.Builder(this).
                setContentViewId(R.layout.pop_pie_hint).
                setSize(RxDeviceTool.getScreenWidth(this) * 4 / 5, RxDeviceTool.getScreenHeight(this) * 3 / 4).
                setBackgroundAlpha(0.5f).setOutsideTouchable(false).
                setViewInterface(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void bindView(View v, int layoutResId) {
                        TextView tv_hint = (TextView) v.findViewById(R.id.tv_pop_pie_hint);
                        WebView wv_hint = (WebView) v.findViewById(R.id.wv_pop_pie_hint);

                        tv_hint.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The hint text acts as the close button; clearing the field lets
                                // dispatchTouchEvent and onKeyDown treat the popup as gone.
                                if (hintPopup != null && hintPopup.isShowing()) {
                                    hintPopup.dismiss();
                                }
                                hintPopup = null;
                            }
                        });
                        // 获取WebView设置
                        WebSettings settings = wv_hint.getSettings();
                        // 设置不保存密码
                        settings.setSavePassword(false);
                        // 设置不保存表单数据
                        settings.setSaveFormData(false);
                        // 设置支持js脚本
                        settings.setJavaScriptEnabled(true);
                        // 设置支持缩放
                        settings.setSupportZoom(true);
                        settings.setUseWideViewPort(true);
                        // 滚动条覆盖在内容外侧
                        wv_hint.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                        wv_hint.setHorizontalScrollBarEnabled(false); // 水平不显示

                        wv_hint.getSettings().setSupportZoom(true);// 设置支持缩放
                        wv_hint.loadUrl(url);
                    }
                }).build();


        hintPopup.showAtLocation(parentLayout, Gravity.CENTER, 0, 0);
    }


    /**
     * 列表刷新数据
     */
    private void refreshList() {
        // The first call creates the adapter over products; any later call only notifies it of
        // changes to that same list.
        if (adapter == null) {
            adapter = new CommonAdapterList<VProduct>(this, products, R.layout.item_v_mangrove_child) {
                @Override
                public void convert(CommonViewHolderList helper, final VProduct item, int position) {
                    helper.setText2(R.id.tv_item_v_mangrove_name, item.getTitle());
                    helper.setText2(R.id.tv_item_v_mangrove_describe, item.getDescribe());

                    // The minimum price is shown with two decimals, e.g. 128.5 becomes "128.50",
                    // followed by the unit string and "起".
                    helper.setText2(R.id.tv_item_v_mangrove_price,
                            SpanUtil.buildColoredSpan(new DecimalFormat("0.00").format(Double.valueOf(item.getMinPrice())), getString(R.string.pie_unit) + "起", 13, -1));

                    helper.loadImage(R.id.iv_item_v_mangrove, item.getImageUrl());

                    helper.setOnClickListener2(R.id.tv_item_v_mangrove_booking, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(PieActivity.this, VBookingListActivity.class);
                            intent.putExtra("hotelCode", item.getHotelCode());
                            intent.putExtra("productCode", item.getProductCode());
                            intent.putExtra("productTitle", item.getTitle());
                            // The value "6" is the same one loadData passes to queryMangroveHotel.
                            intent.putExtra("from", "6");
                            // Request code 1 is what onActivityResult checks before showing the
                            // instructions again.
                            startActivityForResult(intent, 1);
                        }
                    });

                }
            };
            pieListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pie;
    }

}
