/*
 * Declares the app's HTTP endpoints for Retrofit, which generates the implementation at runtime.
 * Each method returns an unstarted Call that the caller must execute or enqueue, and a Call can
 * run only once. Request bodies arrive already encoded as RequestBody, so the caller chooses their
 * content type. Replies are turned into the declared types by the converter the Retrofit instance
 * was built with. Relative paths resolve against the base URL, @Path fills type_id into the banner
 * path, and @Url arguments are resolved at call time, so a full URL there overrides the base.
 */
package com.caldelix.retail.http;

import com.caldelix.retail.domain.back.BackBase;
import com.caldelix.retail.domain.back.BackBaseList;
import com.caldelix.retail.domain.back.BackBindingRoom;
import com.caldelix.retail.domain.back.BackBindingRoomInfo;
import com.caldelix.retail.domain.back.BackBookingNotice;
import com.caldelix.retail.domain.back.BackCall;
import com.caldelix.retail.domain.back.BackCallAgain;
import com.caldelix.retail.domain.back.BackCallInfo;
import com.caldelix.retail.domain.back.BackCancelCall;
import com.caldelix.retail.domain.back.BackCancelCallList;
import com.caldelix.retail.domain.back.BackCitySearch;
import com.caldelix.retail.domain.back.BackConfirmCall;
import com.caldelix.retail.domain.back.BackDiscountRoom;
import com.caldelix.retail.domain.back.BackExtendHeader;
import com.caldelix.retail.domain.back.BackFinishCall;
import com.caldelix.retail.domain.back.BackFinishCallList;
import com.caldelix.retail.domain.back.BackFruitClass;
import com.caldelix.retail.domain.back.BackFruitFruit;
import com.caldelix.retail.domain.back.BackFruitStore;
import com.caldelix.retail.domain.back.BackHeadImage;
import com.caldelix.retail.domain.back.BackHotRecommend;
import com.caldelix.retail.domain.back.BackHotelDetail;
import com.caldelix.retail.domain.back.BackHotelInfo;
import com.caldelix.retail.domain.back.BackHotelSearchPage;
import com.caldelix.retail.domain.back.BackHotelSurroundingType;
import com.caldelix.retail.domain.back.BackHouseCarCountry;
import com.caldelix.retail.domain.back.BackHouseCarDetailLevel;
import com.caldelix.retail.domain.back.BackNegativeCallList;
import com.caldelix.retail.domain.back.BackPayOrderNo;
import com.caldelix.retail.domain.back.BackTipCall;
import com.caldelix.retail.domain.back.BackTraditionalBookingDetail;
import com.caldelix.retail.domain.back.BackVBookingBuildingParent;
import com.caldelix.retail.domain.back.BackVBookingDetail;
import com.caldelix.retail.domain.back.BackVBookingList;
import com.caldelix.retail.domain.back.BackVBookingProductDetailParent;
import com.caldelix.retail.domain.back.BackVCardUrlsBase;
import com.caldelix.retail.domain.back.BackVCheck;
import com.caldelix.retail.domain.back.BackVExperienceInfo;
import com.caldelix.retail.domain.back.BackVExperienceOrder;
import com.caldelix.retail.domain.back.BackVMangrove;
import com.caldelix.retail.domain.back.BackVOrder;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

/**
 * The Retrofit calls that RetrofitAssistant's services offer, relative to its base URL. Calls that
 * return an envelope (BackBase, BackBaseList) go to the api/api/v1 services; the others return the
 * hotel services' own objects.
 */
public interface ServiceGson {
    // 叫单
    @POST("ghost-service/customer/binding.json")
    Call<BackBindingRoom> bindingRoom(@Body RequestBody body);

    /**
     * Like bindingRoom, this returns the service's own reply type with no envelope around it.
     */
    @POST("ghost-service/customer/getBindingRoomInfo.json")
    Call<BackBindingRoomInfo> getBindingRoomInfo(@Body RequestBody body);

    /**
     * Creates a call task. The calls from here down to callInfoList all use the hotelcallservice
     * customer prefix and send their inputs only in the body.
     */
    @POST("hotelcallservice/customer/createTask.json")
    Call<BackCall> call(@Body RequestBody body);

    @POST("hotelcallservice/customer/finishTask.json")
    Call<BackFinishCall> finishCall(@Body RequestBody body);

    /**
     * A GET with no parameters, so it takes no arguments, as finishCallList also does.
     */
    @GET("hotelcallservice/customer/getNegativeDescList.json")
    Call<BackNegativeCallList> negativeCallList();

    @POST("hotelcallservice/customer/reTask.json")
    Call<BackCallAgain> callAgain(@Body RequestBody body);

    @POST("hotelcallservice/customer/cancelTask.json")
    Call<BackCancelCall> cancelCall(@Body RequestBody body);

    /**
     * Unlike the two other reason lists, this one is fetched by POST and carries a body.
     */
    @POST("hotelcallservice/customer/getCancelDescList.json")
    Call<BackCancelCallList> cancelCallList(@Body RequestBody body);

    @GET("hotelcallservice/customer/getFinishDescList.json")
    Call<BackFinishCallList> finishCallList();

    @POST("hotelcallservice/customer/tipTask.json")
    Call<BackTipCall> tipCall(@Body RequestBody body);

    @POST("hotelcallservice/customer/confirmTask.json")
    Call<BackConfirmCall> confirmCall(@Body RequestBody body);

    /**
     * The reply is a bare JSON array, converted straight into a List with no envelope.
     */
    @POST("hotelcallservice/customer/getTaskList.json")
    Call<List<BackCallInfo>> callInfoList(@Body RequestBody body);

    // 水果
    @GET("api/api/v1/fruit/classes")
    Call<BackBaseList<BackFruitClass>> fruitClasses();

    @GET("api/api/v1/fruit/stores")
    Call<BackBaseList<BackFruitStore>> fruitStores();

    @POST
    Call<BackBaseList<BackFruitFruit>> fruits(@Url String url, @Body RequestBody body);

    // 首页
    @GET("api/api/v1/m/banner/list/{type_id}")
    Call<BackBaseList<BackHeadImage>> headImages(@Path("type_id") String typeId);

    /**
     * The only v2 path in this interface, yet it still returns the list envelope.
     */
    @POST("api/api/v2/recommend/hotrecommend")
    Call<BackBaseList<BackHotRecommend>> hotRecommend(@Body RequestBody body);

    @POST("api/api/v1/search/city")
    Call<BackBaseList<BackCitySearch>> searchCity(@Body RequestBody body);

    @GET("api/api/v1/housecar/countries")
    Call<BackBaseList<BackHouseCarCountry>> getHouseCarCountries();

    /**
     * Returns a single-object envelope, unlike the list replies above it.
     */
    @POST("api/api/v1/housecar/details")
    Call<BackBase<BackHouseCarDetailLevel>> getHouseCarDetails(@Body RequestBody body);

    // V卡
    @POST("api/api/v1/vcard/experience_ticket/info")
    Call<BackBase<BackVExperienceInfo>> getVExperienceInfo(@Body RequestBody body);

    @POST("api/api/v1/vcard/experience_ticket/create_order")
    Call<BackBase<BackVExperienceOrder>> createVExperienceOrder(@Body RequestBody body);

    /**
     * Uses the memcenter prefix, and its reply is its own base type rather than BackBase.
     */
    @GET("memcenter/vcard/manage/urls")
    Call<BackVCardUrlsBase> createPlainService();

    @POST("memcenter/vcard/manage/is_vcard")
    Call<BackVCheck> checkVCard();

    // V客会预订
    @POST("hotelbooking/api/v1/vbooking/booking_notice")
    Call<BackBase<BackBookingNotice>> getBookingNotice(@Body RequestBody body);

    /**
     * Same path and same types as getVMangroveHotelList, so both send an identical request.
     */
    @POST("hotelbooking/vcord/booking/hotel_list")
    Call<BackVMangrove> getMangroveHotel(@Body RequestBody body);

    @POST("hotelbooking/vcord/booking/hotel_list")
    Call<BackVMangrove> getVMangroveHotelList(@Body RequestBody body);

    /**
     * The vcord booking calls from here through createVOrder share one prefix and take every input
     * from the POST body, with none in the URL.
     */
    @POST("hotelbooking/vcord/booking/list")
    Call<BackVBookingList> getVBookingList(@Body RequestBody body);

    @POST("hotelbooking/vcord/booking/buildings")
    Call<BackVBookingBuildingParent> getVBookingBuildings(@Body RequestBody body);

    @POST("hotelbooking/vcord/booking/product_details")
    Call<BackVBookingProductDetailParent> getVBookingProductDetails(@Body RequestBody body);

    @POST("hotelbooking/vcord/booking/detail")
    Call<BackVBookingDetail> getVBookingDetail(@Body RequestBody body);

    @POST("hotelbooking/vcord/booking/pay_order_no")
    Call<BackPayOrderNo> getPayOrderNo(@Body RequestBody body);

    /**
     * The reply is the service's own BackVOrder, not an envelope.
     */
    @POST("hotelbooking/vcord/booking/create_order")
    Call<BackVOrder> createVOrder(@Body RequestBody body);

    // 酒店
    @POST("hotelbooking/reserve/tradition/booking_detail")
    Call<BackTraditionalBookingDetail> getTraditionalBookingDetail(@Body RequestBody body);

    /**
     * Same path and same types as queryHotelInfo below.
     */
    @POST("hotelbooking/reserve/comm/show/hotelInfo")
    Call<BackHotelInfo> getHotelInfo(@Body RequestBody body);

    @POST("hotelbooking/reserve/comm/show/hotelInfo")
    Call<BackHotelInfo> queryHotelInfo(@Body RequestBody body);

    /**
     * The only call in this group whose reply is wrapped in the BackBase envelope.
     */
    @POST("hotelbooking/reserve/discount/room_array")
    Call<BackBase<BackDiscountRoom>> getDiscountRooms(@Body RequestBody body);

    @POST("hotelbooking/reserve/around/type_array")
    Call<BackHotelSurroundingType> getHotelSurroundingType(@Body RequestBody body);

    @POST("hotelbooking/reserve/around/search")
    Call<BackHotelDetail> searchHotelSurrounding(@Body RequestBody body);

    /**
     * The reply is a bare JSON array, parsed directly into the list.
     */
    @POST("hotelbooking/reserve/serch/serchIndustry")
    Call<List<BackExtendHeader>> queryHotelIndustry(@Body RequestBody body);

    /**
     * Content search and filter search return the same page type, so one reply handler can serve
     * both.
     */
    @POST("hotelbooking/reserve/serch/serchByContent")
    Call<BackHotelSearchPage> searchHotelByContent(@Body RequestBody body);

    @POST("hotelbooking/reserve/serch/serchByCondition")
    Call<BackHotelSearchPage> searchHotelByFilter(@Body RequestBody body);

    /**
     * Returns the raw ResponseBody with no conversion. The caller must read it and close it,
     * because an open body holds the connection.
     */
    @GET
    Call<ResponseBody> getUrl(@Url String url);
}
