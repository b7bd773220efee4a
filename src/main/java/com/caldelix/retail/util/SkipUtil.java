/*
 * Starts app screens from links and banner data. Most entries build a URL from Constant.WEBURL and
 * hand it to openWebView, which opens WebViewCommonActivity with the URL and, when firstPage is
 * true, a StatusBarKeyName flag that the WithStatusBar variant sets. Native screens get their ids
 * as Intent extras. openBackHeadImage reads a banner's reference type and dispatches to these
 * openers.
 */
package com.caldelix.retail.util;

import android.content.Context;
import android.content.Intent;

import com.caldelix.retail.activity.CharteredBusActivity;
import com.caldelix.retail.activity.DelicacyActivity;
import com.caldelix.retail.activity.MonoHotelActivity;
import com.caldelix.retail.activity.ShopProductDetailActivity;
import com.caldelix.retail.activity.TicketDetailsActivity;
import com.caldelix.retail.activity.WebViewCommonActivity;
import com.caldelix.retail.common.Constant;
import com.caldelix.retail.domain.back.BackHeadImage;
import com.vondear.rxtool.RxDataTool;

public class SkipUtil {
    /**
     * 打开WebView页面
     *
     * @param context
     * @param url
     */
    public static void openWebView(Context context, String url) {
        // Passes firstPage false, so no StatusBarKeyName extra is added.
        openWebView(context, url, false);
    }

    /**
     * 打开WebView页面使用状态栏
     *
     * @param context
     * @param url
     */
    public static void openWebViewWithStatusBar(Context context, String url) {
        openWebView(context, url, true);
    }

    /**
     * 酒店
     *
     * @param context
     * @param sellerId
     */

    public static void openMonoHotel(Context context, String sellerId) {
        Intent mIntent = new Intent(context, MonoHotelActivity.class);
        // The seller id travels as the "sellerId" extra.
        mIntent.putExtra("sellerId", sellerId);
        context.startActivity(mIntent);
    }


    /**
     * 菜单列表
     */
    public static void openShoppingMenu(Context context, String groupId) {
        // groupId is appended as is, e.g. "?groupId=42" after Constant.SHOPPINGMENU, and the page
        // opens without the status bar flag.
        String url = Constant.SHOPPINGMENU + "?groupId=" + groupId;
        Intent mIntent = new Intent(context, WebViewCommonActivity.class);
        mIntent.putExtra("url", url);
        context.startActivity(mIntent);
    }
    /*
    * 旅游度假
    * */

    public static void openVacationPackage(Context context) {
        String url = Constant.WEBURL + "/api/h5/v1/shopping/vacationPackage/index.html";
        openWebViewWithStatusBar(context, url);
    }
    public static void openWebView(Context context, String url, boolean firstPage) {
        Intent mIntent = new Intent(context, WebViewCommonActivity.class);
        mIntent.putExtra("url", url);
        if (firstPage) {
            mIntent.putExtra("StatusBarKeyName",true);
        }
        context.startActivity(mIntent);
    }

    /**
     * 打开微官网新闻
     *
     * @param context
     */
    public static void openNews(Context context) {
        String url = Constant.WEBURL + "/api/h5/v1/news/12.html";
        openWebView(context, url);
    }

    public static void openMvmHome(Context context) {
        String url = Constant.WEBURL + "/api/h5/v1/mvm/home/index_v1.html";
        openWebViewWithStatusBar(context, url);
    }

    /**
     * 首页商品列表
     *
     * @param context
     */
    public static void openProductCates(Context context) {
        String url = Constant.WEBURL + "/api/h5/v1/shopping/product/product/cates";
        openWebView(context, url);
    }

    /**
     * 打开商品详情
     *
     * @param context
     * @param productType
     * @param id
     */
    public static void openProductDetail(Context context, String productType, String sellerId, String id) {
        Intent mIntent = new Intent();
        // productType is parsed as an integer: 0 shop product, 1 delicacy, 2 ticket, 3 chartered
        // bus; any other value sets no target class on the Intent.
        switch (RxDataTool.stringToInt(productType)) {
            case 1:
                mIntent.setClass(context, DelicacyActivity.class);
                break;
            case 0:
                mIntent.setClass(context, ShopProductDetailActivity.class);
                break;
            case 2:
                mIntent.setClass(context, TicketDetailsActivity.class);
                break;
            case 3:
                mIntent.setClass(context, CharteredBusActivity.class);
                break;
        }
        // Every detail screen receives the same two extras, "sellerId" and "id".
        mIntent.putExtra("sellerId", sellerId);
        mIntent.putExtra("id", id);
        context.startActivity(mIntent);
    }

    /**
     * 打开精品列表
     * @param context
     * @param id
     */
    public static void openGroupList(Context context,String id,String title) {
        // The id forms a path segment and the title the keyword query, e.g. id 7 and title "tea"
        // give ".../menu/group/7/list.html?keyword=tea".
        String url = Constant.WEBURL + "/api/h5/v1/shopping/menu/group/" + id + "/list.html?keyword=" + title;
        openWebViewWithStatusBar(context, url);
    }

    /**
     * 猫耍
     *
     * @param context
     */
    public static void openCatPlay(Context context) {
        String url = Constant.WEBURL + "/hotelbooking/html5/catPlay/catPlayChannel.html";
        openWebView(context, url);
    }

    /**
     * 打开微网站
     *
     * @param context
     * @param bookImage
     */
    public static void openBackHeadImage(Context context, BackHeadImage bookImage) {
        // refType picks the destination per the code list below; refId carries the store, product,
        // group or category id, and linkUrl serves the link cases.
        int refType = RxDataTool.stringToInt(bookImage.getRefType());
        String refId = bookImage.getRefId();
        String linkUrl = bookImage.getLinkUrl();
        switch (refType) {
            //(1:门店 2：商品 3：组 4：品牌  5:分类 6链接)
            case 1:
                // A store reference whose refId is "0" opens linkUrl in a WebView instead; any
                // other refId opens the hotel screen with refId as the seller id.
                if ("0".equals(refId)) {
                    openWebView(context, linkUrl);
                } else {
                    openMonoHotel(context, refId);
                }
                break;
            case 2:
                openProductDetail(context, bookImage.getProductType(), bookImage.getSellerId(), refId);
                break;
            case 3:
                // Groups (3) and categories (5) both open the shopping menu with refId as the
                // groupId.
                openShoppingMenu(context, refId);
                break;
            case 4:
                // Brand references (4) and unknown types do nothing.
                break;
            case 5:
                openShoppingMenu(context, refId);
                break;
            case 6:
                openWebView(context, linkUrl);
                break;
            default:
                break;
        }
    }


}
