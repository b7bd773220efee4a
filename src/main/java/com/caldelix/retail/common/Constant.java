/*
 * Builds the web page addresses once, at class load, by joining WEBURL with one of two base paths,
 * H5 for most pages and HOTEL_H5 for the hotel ones, then the page path. Each address is a static
 * final string that screens read directly with no setup; echoHost, the only method, writes one
 * debug log line.
 */
package com.caldelix.retail.common;

import android.util.Log;

import com.caldelix.retail.BuildConfig;

/**
 * Addresses of the web pages that the screens open. Every page lives on the web host WEBURL. The
 * screens append query parameters such as "?groupId=" themselves and replace the {name}
 * placeholders of the templates.
 */
public class Constant {
    /**
     * Named by HttpInterFace's @InNet. Its methods carry their full addresses, on api.shop.example
     * and activity.shop.example.
     */
    public static class HttpUrl {
    }

    /**
     * Taken from the generated BuildConfig, so the build configuration chooses the host for every
     * address below.
     */
    public static final String WEBURL = BuildConfig.HOST_URL;

    /**
     * Both prefixes end without a slash and each page path starts with one, so plain concatenation
     * gives a valid path.
     */
    private static final String H5 = WEBURL + "/api/h5/v1";
    /**
     * Used by HOTEL_HOME_INDEX, HOTEL_INTRODUCE, HOTEL_ANNOUNCE, HOTEL_SURROUNDING,
     * HOTELEVALUATE_URL, INVOICENOTICE and V_PRODUCTINFO_URL; every other page is under H5.
     */
    private static final String HOTEL_H5 = WEBURL + "/hotelbooking/html5";

    // 商城
    public static final String SHOPPINGHOME = H5 + "/shopping/home/index.html";
    public static final String SHOPPINGHOMEMALL = H5 + "/shopping/home/mall.html";
    public static final String SHOPPINGMENU = H5 + "/shopping/menu/group/detail.html";
    public static final String GROUPORDER = H5 + "/shopping/grouporder/detail.html";
    /**
     * Ends in "?sellerId=", so the seller id is appended directly and any further parameter has to
     * start with "&".
     */
    public static final String PANICBUYING = H5 + "/shopping/panicbuying/list.html?sellerId=";
    public static final String COMMODITY_DISCOUNT = H5 + "/shopping/discount/list.html";
    /**
     * {productId} has to be replaced before the page opens; the next two templates use the same
     * placeholder.
     */
    public static final String PRODUCT_DETAIL = H5 + "/shopping/product/{productId}/detail.html";
    public static final String PRODUCT_COMMENT = H5 + "/shopping/product/{productId}/comment.html";
    public static final String COMMENT_LIST = H5 + "/shopping/product/{productId}/comments.html";
    /**
     * {aroundId} is replaced by the caller in the same way.
     */
    public static final String PRODUCT_MATING = H5 + "/shopping/around/{aroundId}/matching.html";
    public static final String POS_ORDERLIST = H5 + "/shopping/pos/order/list.html";
    public static final String POS_ORDERDETAIL = H5 + "/shopping/pos/order/detail.html";

    // 酒店
    public static final String HOTEL_HOME_INDEX = HOTEL_H5 + "/hotel/index.html?hotelCode=";
    /**
     * The NO_HOTEL_ pages lie under H5's seller path rather than HOTEL_H5, unlike their hotel
     * counterparts.
     */
    public static final String NO_HOTEL_HOME_INDEX = H5 + "/seller/index.html?hotelCode=";
    public static final String HOTEL_INTRODUCE = HOTEL_H5 + "/hotel/introduce.html";
    public static final String NO_HOTEL_INTRODUCE = H5 + "/seller/introduce.html";
    public static final String HOTEL_ANNOUNCE = HOTEL_H5 + "/hotel/announce.html";
    public static final String HOTEL_SURROUNDING = HOTEL_H5 + "/hotel/surrounding.html";
    public static final String HOTELEVALUATE_URL = HOTEL_H5 + "/hotel/evaluate.html";
    public static final String INVOICENOTICE = HOTEL_H5 + "/invoice/notice.html";
    /**
     * The three placeholders already form the whole query string, so extra parameters must be
     * joined with "&", not "?".
     */
    public static final String TOMVMPAGES = H5 + "/mvm/home/index.html?memberId={memberId}&hotelCode={hotelCode}&userName={userName}";

    // 会员、卡
    public static final String CLUBHOME = H5 + "/club/index.html";
    public static final String VCARD = H5 + "/vcard/index.html";
    public static final String NOCARD = H5 + "/vcard/nocard.html";
    public static final String MYVCARD = H5 + "/vcard/my.html";
    public static final String MYNOCARD = H5 + "/vcard/my_nocard.html";
    public static final String VCARDMEM = H5 + "/vcard/member.html";
    public static final String VCARDBUY = H5 + "/vcard/buy.html";
    public static final String VCARDTOPAY = H5 + "/vcard/topay.html";
    public static final String VORCERLIST = H5 + "/vcard/voucher/list.html";
    public static final String V_CARD_V = H5 + "/vcard/v.html";
    public static final String V_CARD_INTRODUCE = H5 + "/vcard/introduce.html";
    public static final String V_CARD_HOME_INDEX = H5 + "/vcard/home/index.html";
    /**
     * Unlike the other card pages in this group, it is built on HOTEL_H5.
     */
    public static final String V_PRODUCTINFO_URL = HOTEL_H5 + "/productInfo.html";
    public static final String ONECARDHOME = H5 + "/onecard/index.html";
    public static final String ONECARDHOMEONE = H5 + "/onecard/open.html";
    public static final String ORDERCARD = H5 + "/onecard/order.html";
    public static final String BUYCARD = H5 + "/onecard/buy.html";
    public static final String BKCONSCARD = H5 + "/onecard/bind.html";
    public static final String CARDPACKAGE = H5 + "/card/package.html";
    public static final String CARDCHAKAGE0 = H5 + "/card/detail0.html";
    public static final String CARDCHAKAGE1 = H5 + "/card/detail1.html";
    public static final String CARDCHAKAGE2 = H5 + "/card/detail2.html";
    public static final String CARDCHAKAGEOWNER = H5 + "/card/owner.html";
    public static final String BUYHOLCARD = H5 + "/holidaycard/buy.html";
    public static final String BINDHOLIDAY = H5 + "/holidaycard/bind.html";
    public static final String ORDERLIST = H5 + "/holidaycard/order/list.html";
    public static final String TOPAY = H5 + "/holidaycard/topay.html";
    public static final String PAYEDLIST = H5 + "/holidaycard/payed/list.html";
    public static final String PARENTCHILDCARD = H5 + "/parentchild/index.html";
    public static final String PARENT_CHILD_BUY = H5 + "/parentchild/buy.html";
    public static final String PARENT_CHILD_MY = H5 + "/parentchild/my.html";

    /**
     * Logs the host that a service is about to be built for.
     */
    public static void echoHost(String host) {
        // Logged at debug level with the tag "Constant", so it is filtered like other Log.d
        // output.
        Log.d("Constant", "host: " + host);
    }
}
