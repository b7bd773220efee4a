/*
 * Hosts a bridged web page for one seller and turns messages from its JavaScript into native
 * screens or replies. The seller id arrives as the "seller_id" fragment argument in onCreate and
 * is appended to Constant.PANICBUYING to form the page address when the views are set up. Caching,
 * form saving and password saving are switched off. A loading dialog is shown on each page start
 * and dismissed on finish or error. Every call on "Js2NativeProxInterface" is parsed into a
 * PayParamInfoBean whose numeric code picks the action: some codes answer through the callback,
 * and most only start an activity and send no answer.
 */
package com.caldelix.retail.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.caldelix.retail.R;
import com.caldelix.retail.activity.AllSeekActivity;
import com.caldelix.retail.activity.CharteredBusActivity;
import com.caldelix.retail.activity.DelicacyActivity;
import com.caldelix.retail.activity.MapNavigationActivity;
import com.caldelix.retail.activity.MatchingProductActivity;
import com.caldelix.retail.activity.MonoHotelActivity;
import com.caldelix.retail.activity.NoHotelStoreActivity;
import com.caldelix.retail.activity.OrderCalendarActivity;
import com.caldelix.retail.activity.ScanActivity;
import com.caldelix.retail.activity.ShopArrayActivity;
import com.caldelix.retail.activity.ShopProductDetailActivity;
import com.caldelix.retail.activity.TicketDetailsActivity;
import com.caldelix.retail.activity.WebViewCommonActivity;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.BaseFragment;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.common.Constant;
import com.caldelix.retail.entity.PayParamInfoBean;
import com.caldelix.retail.setting.InvoiceListActivity;
import com.caldelix.retail.setting.TransationDetailActivity;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.webview.WVJBWebView;
import com.caldelix.retail.webview.WVJBWebViewClient;

public class StorePanicBuyingFragment extends BaseFragment {
    /**
     * Bridge-capable WebView found in the layout; the handler below reads its current URL on every
     * call.
     */
    private WVJBWebView webView;
    /**
     * Code string of the most recent bridge message; it is overwritten on each call and only read
     * within that same call.
     */
    private String code;

    @Override
    protected void initViews() {
        webView = (WVJBWebView) rootView.findViewById(R.id.webView);
        // The address is the constant prefix followed by the int sellerId. For example, a
        // seller_id argument of 25 loads Constant.PANICBUYING + "25", and with no argument it
        // stays 0.
        webView.loadUrl(Constant.PANICBUYING + sellerId);


        //设置是否支持JS
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSavePassword(false);
        //不缓存
        webView.clearCache(true);
        webView.clearHistory();
        // Cached pages are wiped and LOAD_NO_CACHE is set, so each load goes to the network, while
        // DOM storage stays enabled for the page's scripts.
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);

        // Subclasses the bridge client so bridge traffic is still handled through the super calls;
        // it only adds showing and dismissing the loading dialog around page loads.
        webView.setWebViewClient(new WVJBWebViewClient(webView) {
            @Override
            public void onPageFinished(WebView view, String url) {
                //页面加载完
                super.onPageFinished(view, url);
                // Finish and error both close the dialog opened in onPageStarted, so a failed load
                // does not leave it on screen.
                dismissDialogs();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                //页面开始加载
                showLoading("正在加载...");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                //页面加载异常
                super.onReceivedError(view, errorCode, description, failingUrl);
                dismissDialogs();
            }
        });

        //webView 处理协议
        webView.registerHandler("Js2NativeProxInterface", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                // The login ticket is read from the "User" preferences only when
                // CommonActivity.isTrustedPage accepts the page's current URL; otherwise ticket is
                // null. That value is what code 1005, unknown codes and failed parses send back.
                String ticket = CommonActivity.isTrustedPage(webView.getUrl()) ? (String) ComSharedPreferences.getPreference("User", "ticket", ComSharedPreferences.STRING) : null;
                Log.i("data.toString()", data.toString());
                Gson gson = new Gson();
                try {
                    // Gson maps the message text into PayParamInfoBean; malformed text throws here
                    // and lands in the catch below, which still replies with ticket.
                    PayParamInfoBean payParamInfoBean = gson.fromJson(data.toString(), PayParamInfoBean.class);
                    Log.i("payParamInfoBean==", payParamInfoBean.toString());
                    Log.i("data.toString()", data.toString());
                    Log.e("web", data.toString());
                    code = payParamInfoBean.getCode();
                    // The code string must be a decimal integer: "1024" selects the web-page case,
                    // while "abc" or a null code throws and ends in the catch, answering with
                    // ticket. Cases that only open a screen never call callback, so the page gets
                    // no reply for them.
                    switch (Integer.parseInt(code)) {
                        // Opens the given URL in WebViewCommonActivity without checking it for
                        // empty; 1014 and 1015 below do exactly the same.
                        case 1000://查看H5 url传入
                            String pageUrl = payParamInfoBean.getData().getUrl();
                            Intent pageIntent = new Intent(getActivity(), WebViewCommonActivity.class);
                            pageIntent.putExtra("url", pageUrl);
                            getActivity().startActivity(pageIntent);
                            break;
                        case 1005://ticket
                            // Replies with the ticket, which is null when the page is not trusted.
                            callback.callback(ticket);
                            break;
                        case 1006:
                            Log.e("web", "1006data=======" + data.toString());
                            // The card code from the message is passed to TransationDetailActivity
                            // unchecked.
                            String cardCode = payParamInfoBean.getData().getCardCode();
                            Intent transactionDetailIntent = new Intent(getActivity(), TransationDetailActivity.class);
                            transactionDetailIntent.putExtra("cardCode", cardCode);
                            getActivity().startActivity(transactionDetailIntent);
                            break;
                        // Codes 1008 to 1010 are only logged; no screen opens and no reply is
                        // sent.
                        case 1008:
                            Log.e("web", "1008data=======" + data.toString());
                            break;
                        case 1009:
                            Log.e("web", "1009data=======" + data.toString());
                            break;
                        case 1010:
                            Log.e("web", "1010data=======" + data.toString());
                            break;
                        case 1014://查看H5 url传入
                            String urlUrl = payParamInfoBean.getData().getUrl();
                            Intent intent = new Intent(getActivity(), WebViewCommonActivity.class);
                            intent.putExtra("url", urlUrl);
                            getActivity().startActivity(intent);
                            break;
                        case 1015:
                            String webUrl = payParamInfoBean.getData().getUrl();
                            Intent intent1 = new Intent(getActivity(), WebViewCommonActivity.class);
                            intent1.putExtra("url", webUrl);
                            getActivity().startActivity(intent1);
                            break;
                        case 1019:
                            // Code 1019 ignores the message body and always opens AllSeekActivity
                            // with searchType "3".
                            Intent allShoppingStoreIntent = new Intent(getActivity(), AllSeekActivity.class).putExtra("searchType", "3");
                            getActivity().startActivity(allShoppingStoreIntent);
                            break;
                        case 1020://跳转自由酒店专卖店
                            Intent monoHotelIntent = new Intent(getActivity(), MonoHotelActivity.class);//自由酒店主页
                            // The hotel code from the message, not the fragment's sellerId field,
                            // is passed as the "sellerId" extra.
                            monoHotelIntent.putExtra("sellerId", payParamInfoBean.getData().getHotelCode());
                            getActivity().startActivity(monoHotelIntent);
                            break;
                        case 1021://专卖店无酒店
                            String noHotel = payParamInfoBean.getData().getSellerId();
                            if (noHotel != null && !"".equals(noHotel)) {
                                Intent noHotelIntent = new Intent(getActivity(), NoHotelStoreActivity.class);//无酒店专卖店主页
                                // A non-empty sellerId is parsed as an int, so "88" is sent as 88.
                                // A value like "x88" throws NumberFormatException into the catch,
                                // which replies with ticket instead of opening the store.
                                noHotelIntent.putExtra("sellerId", Integer.parseInt(noHotel));
                                getActivity().startActivity(noHotelIntent);
                            } else {
                                Toast.makeText(getActivity(), "sellerId为空!", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 1022://跳转二级分类
                            String secondClassId = payParamInfoBean.getData().getProductSecondClassId();
                            String oneClassId = payParamInfoBean.getData().getProductOneClassId();
                            Intent secondClassIntent = new Intent(getActivity(), ShopArrayActivity.class);//二级分类
                            secondClassIntent.putExtra("productClassId", secondClassId);
                            secondClassIntent.putExtra("productOneClassId", oneClassId);
                            // Started through the fragment rather than the host activity; both
                            // class ids are sent unchecked, as strings.
                            startActivity(secondClassIntent);
                            break;
                        case 1023://跳转商品详情
                            String shoppingdetailId = payParamInfoBean.getData().getProductId();
                            // Only a non-empty product id opens the detail page; null or "" shows
                            // a toast and nothing else.
                            if (shoppingdetailId != null && !"".equals(shoppingdetailId)) {
                                Intent shoppindetailIntent = new Intent(getActivity(), ShopProductDetailActivity.class);//商品详情
                                shoppindetailIntent.putExtra("id", payParamInfoBean.getData().getProductId());
                                shoppindetailIntent.putExtra("sellerId", payParamInfoBean.getData().getSellerId());
                                getActivity().startActivity(shoppindetailIntent);
                            } else {
                                Toast.makeText(getActivity(), "productId为空", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 1024://跳转web
                            String u = payParamInfoBean.getData().getUrl();
                            if (u != null && !"".equals(u)) {
                                Intent uIntent = new Intent(getActivity(), WebViewCommonActivity.class);
                                uIntent.putExtra("url", u);
                                getActivity().startActivity(uIntent);
                            } else {
                                Toast.makeText(getActivity(), "url为空", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 1026://跳转扫描页
                            Intent moreScanIntent = new Intent(getActivity(), ScanActivity.class);
                            getActivity().startActivity(moreScanIntent);
                            break;
                        case 1028://跳转门票详情
                            // Codes 1028, 1029 and 1030 share one shape: the product id goes as
                            // "id" and the seller id as "sellerId", with no empty checks, each to
                            // its own detail activity.
                            Intent idIntent = new Intent(getActivity(), TicketDetailsActivity.class);
                            idIntent.putExtra("id", payParamInfoBean.getData().getProductId());
                            idIntent.putExtra("sellerId", payParamInfoBean.getData().getSellerId());
                            getActivity().startActivity(idIntent);
                            break;
                        case 1029://跳转美食详情
                            Intent gustMegrendeIntent = new Intent(getActivity(), DelicacyActivity.class);
                            gustMegrendeIntent.putExtra("id", payParamInfoBean.getData().getProductId());
                            gustMegrendeIntent.putExtra("sellerId", payParamInfoBean.getData().getSellerId());
                            getActivity().startActivity(gustMegrendeIntent);
                            break;
                        case 1030://跳转包车详情
                            Log.e("TAG", "调用包车详情页面");
                            Intent charteredIntent = new Intent(getActivity(), CharteredBusActivity.class);
                            charteredIntent.putExtra("id", payParamInfoBean.getData().getProductId());
                            charteredIntent.putExtra("sellerId", payParamInfoBean.getData().getSellerId());
                            getActivity().startActivity(charteredIntent);
                            Log.e("TAG", "调用包车详情页面");
                            break;
                        case 1031://跳转发票抬头列表页
                            Intent pickInfoIntent = new Intent(getActivity(), InvoiceListActivity.class);
                            pickInfoIntent.putExtra("tag", 1);
                            // Started from the host activity with request code 1, so the result
                            // goes to the activity's onActivityResult, not to this fragment.
                            getActivity().startActivityForResult(pickInfoIntent, 1);
                            break;
                        case 1032://跳转规格属性
                            Intent matchIntent = new Intent(getActivity(), MatchingProductActivity.class);
                            matchIntent.putExtra("hotelCode", payParamInfoBean.getData().getHotelCode());
                            matchIntent.putExtra("startDate", payParamInfoBean.getData().getStartDate());
                            matchIntent.putExtra("endDate", payParamInfoBean.getData().getEndDate());
                            getActivity().startActivity(matchIntent);
                            break;
                        case 1033://跳转自己高德
                            Intent mapNavigationIntent = new Intent(getActivity(), MapNavigationActivity.class);
                            // Latitude and longitude are added only when non-empty and are then
                            // parsed as doubles. A missing one leaves that extra unset, and a
                            // non-numeric one throws into the catch before the map opens.
                            if (payParamInfoBean.getData().getLatCoordinate() != null && !"".equals(payParamInfoBean.getData().getLatCoordinate())) {
                                mapNavigationIntent.putExtra("latitude", Double.parseDouble(payParamInfoBean.getData().getLatCoordinate()));//纬度
                            }
                            if (payParamInfoBean.getData().getLongCoordinate() != null && !"".equals(payParamInfoBean.getData().getLongCoordinate())) {
                                mapNavigationIntent.putExtra("longitude", Double.parseDouble(payParamInfoBean.getData().getLongCoordinate()));//经度
                            }
                            mapNavigationIntent.putExtra("hotelName", payParamInfoBean.getData().getHotelName());//商户名称
                            mapNavigationIntent.putExtra("hotelAddress", payParamInfoBean.getData().getHotelAddress());//地址
                            // The hotel code is also used as the "sellerId" extra here.
                            mapNavigationIntent.putExtra("sellerId", payParamInfoBean.getData().getHotelCode());//商户ID
                            startActivity(mapNavigationIntent);
                            break;
                        case 1034://memberId
                            // Answers with the stored memberId from the "User" preferences; unlike
                            // the ticket, it is not gated on the trusted-page check.
                            Object memberId = ComSharedPreferences.getPreference("User", "memberId", ComSharedPreferences.STRING);
                            callback.callback(memberId);
                            break;
                        case 1036://跳转日历页面
                            Intent orderIntent = new Intent(getActivity(), OrderCalendarActivity.class);
                            orderIntent.putExtra("productId", payParamInfoBean.getData().getGroupId());
                            orderIntent.putExtra("source", payParamInfoBean.getData().getSource());
                            orderIntent.putExtra("type", payParamInfoBean.getData().getType());
                            // Request code 2 on the host activity, routed the same way as 1031;
                            // the group id is sent under the "productId" key.
                            getActivity().startActivityForResult(orderIntent, 2);
                            break;
                        case 1037:
                            // This local sellerId hides the int field of the same name inside this
                            // case and holds the hotel code from the message.
                            String sellerId = payParamInfoBean.getData().getHotelCode();
                            // "".equals(null) is false, so a null code passes the first test,
                            // fails the null check and goes to the toast.
                            if (!"".equals(sellerId) && sellerId != null) {
                                Intent monoHotelIntent1 = new Intent(getActivity(), MonoHotelActivity.class);
                                monoHotelIntent1.putExtra("sellerId", sellerId);
                                getActivity().startActivity(monoHotelIntent1);
                            } else {
                                Toast.makeText(getActivity(), "sellerId为空!", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 1039:
                            // The reply depends on checkLoginOrRedirect(true, -1): "0" when it
                            // returns true, "1" otherwise.
                            if (MyApplication.instance.checkLoginOrRedirect(true, -1)) {
                                callback.callback("0");
                            } else {
                                callback.callback("1");
                            }
                            break;
                        default:
                            // Any unlisted code, for example 1040, is answered with the ticket,
                            // which is null for untrusted pages.
                            callback.callback(ticket);
                            break;
                    }
                } catch (Exception e) {
                    // Any failure in parsing or inside a case, including a null data object, is
                    // answered with the ticket, so the page still gets a reply.
                    e.printStackTrace();
                    callback.callback(ticket);
                }
            }
        });

    }

    /**
     * Seller id for the page URL; it is 0 until onCreate reads it from the arguments.
     */
    private int sellerId = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInt yields 0 when "seller_id" is absent, but the arguments bundle itself must have
        // been set before the fragment is created.
        sellerId = getArguments().getInt("seller_id");
    }

    /**
     * Left empty because all loading is driven by the WebView set up in initViews.
     */
    @Override
    protected void loadData() {
    }

    @Override
    public int getLayoutId() {
        // This layout must contain R.id.webView, which initViews casts to WVJBWebView.
        return R.layout.fragment_storepanicbuy;
    }
}
