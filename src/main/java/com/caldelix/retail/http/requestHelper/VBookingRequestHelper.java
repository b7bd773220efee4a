/*
 * Groups six blocking JSON POST calls: a notice for a product, a hotel query by type, a booking
 * list, the buildings and the room-type product details of a product, and the detail for a stay.
 * Each method fills a send object, serializes it with Gson and runs the call on the calling
 * thread. It throws CodeException when the body is null. Only getBookingNotice uses the plain
 * service and checks a BackBase code. The other five use the intercepted service and hand back the
 * reply, or a list taken from it, without any code check.
 */
package com.caldelix.retail.http.requestHelper;

import com.google.gson.Gson;
import com.caldelix.retail.domain.back.BackBase;
import com.caldelix.retail.domain.back.BackBookingNotice;
import com.caldelix.retail.domain.back.BackVBookingBuilding;
import com.caldelix.retail.domain.back.BackVBookingBuildingParent;
import com.caldelix.retail.domain.back.BackVBookingDetail;
import com.caldelix.retail.domain.back.BackVBookingList;
import com.caldelix.retail.domain.back.BackVBookingProductDetail;
import com.caldelix.retail.domain.back.BackVBookingProductDetailParent;
import com.caldelix.retail.domain.back.BackVMangrove;
import com.caldelix.retail.domain.send.SendBookingNotice;
import com.caldelix.retail.domain.send.SendMangroveHotelBooking;
import com.caldelix.retail.domain.send.SendVBookingDetail;
import com.caldelix.retail.domain.send.SendVBookingList;
import com.caldelix.retail.domain.send.SendVBookingProduct;
import com.caldelix.retail.domain.send.SendVBookingProductDetail;
import com.caldelix.retail.http.CodeException;
import com.caldelix.retail.http.RetrofitAssistant;
import com.caldelix.retail.util.RetrofitUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Response;

public class VBookingRequestHelper {
    private static VBookingRequestHelper instance;

    private VBookingRequestHelper() {
    }

    public static VBookingRequestHelper getInstance() {
        // Check and creation run under one class lock, so concurrent first callers all receive the
        // same instance.
        synchronized (VBookingRequestHelper.class) {
            if (instance == null) {
                synchronized (VBookingRequestHelper.class) {
                    instance = new VBookingRequestHelper();
                }
            }
            return instance;
        }
    }

    /**
     * Unwraps a BackBase envelope: it returns only the data part and throws with the server's
     * message when the code differs from SUCCEED_CODE.
     */
    public BackBookingNotice getBookingNotice(String productCode, String bookType) throws IOException, CodeException {

        SendBookingNotice notice = new SendBookingNotice();
        notice.setProductCode(productCode);
        notice.setBookType(bookType);
        Gson gson = new Gson();
        String json = gson.toJson(notice);
        RequestBody body = RetrofitUtil.createJsonBody(json);
        Call<BackBase<BackBookingNotice>> call = RetrofitAssistant.createPlainService().getBookingNotice(body);
        Response<BackBase<BackBookingNotice>> response = call.execute();
        BackBase<BackBookingNotice> back = response.body();
        // A non-2xx HTTP status leaves Retrofit's body null, so it is reported through this
        // CodeException.
        if (back == null) {
            throw new CodeException("返回body为null");
        }
        if (!RetrofitAssistant.SUCCEED_CODE.equals(back.getCode())) {
            throw new CodeException(back.getMsg());
        }
        return back.getData();

    }

    /**
     * Returns the raw BackVMangrove; with no code check, a server-side failure that still has a
     * body comes back as a normal result.
     */
    public BackVMangrove queryMangroveHotel(String type) throws IOException, CodeException {

        SendMangroveHotelBooking request = new SendMangroveHotelBooking();
        request.setType(type);
        Gson gson = new Gson();
        String json = gson.toJson(request);
        RequestBody body = RetrofitUtil.createJsonBody(json);
        Call<BackVMangrove> call = RetrofitAssistant.createInterceptedService().getMangroveHotel(body);
        Response<BackVMangrove> response = call.execute();
        BackVMangrove back = response.body();
        if (back == null) {
            throw new CodeException("返回body为null");
        }
        return back;

    }

    /**
     * The five int flags are passed to same-named setters unchecked. Gson builds the JSON from the
     * object's fields, not from the setter calls, so the order of the setter calls has no effect.
     */
    public BackVBookingList getBookingList(String hotelCode,
                                               String productCode,
                                               int showPicList,
                                               int showProductTcs,
                                               int showImageTexts,
                                               int showRoomTypes,
                                               int showProductInfo) throws IOException, CodeException {

        SendVBookingList list = new SendVBookingList();
        list.setHotelCode(hotelCode);
        list.setProductCode(productCode);
        list.setShowImageTexts(showImageTexts);
        list.setShowPicList(showPicList);
        list.setShowProductTcs(showProductTcs);
        list.setShowProductInfo(showProductInfo);
        list.setShowRoomTypes(showRoomTypes);

        Gson gson = new Gson();
        String json = gson.toJson(list);
        RequestBody body = RetrofitUtil.createJsonBody(json);
        Call<BackVBookingList> call = RetrofitAssistant.createInterceptedService().getVBookingList(body);
        Response<BackVBookingList> response = call.execute();
        BackVBookingList back = response.body();
        if (back == null) {
            throw new CodeException("返回body为null");
        }
        return back;
    }

    /**
     * Returns the list field of the parent wrapper and drops the wrapper. Only the body is
     * null-checked, not the list, so callers must handle a missing or empty list.
     */
    public List<BackVBookingBuilding> getBookingBuildings(String hotelCode,
                                                                       String productCode) throws IOException, CodeException {

        SendVBookingProduct request = new SendVBookingProduct();
        request.setHotelCode(hotelCode);
        request.setProductCode(productCode);

        Gson gson = new Gson();
        String json = gson.toJson(request);
        RequestBody body = RetrofitUtil.createJsonBody(json);
        Call<BackVBookingBuildingParent> call = RetrofitAssistant.createInterceptedService().getVBookingBuildings(body);
        Response<BackVBookingBuildingParent> response = call.execute();
        BackVBookingBuildingParent back = response.body();
        if (back == null) {
            throw new CodeException("返回body为null");
        }
        return  back.getList();

    }


    /**
     * The start and end dates are passed through as strings with no parsing or range check, so
     * their format is whatever the server accepts.
     */
    public List<BackVBookingProductDetail> getBookingProductDetails(String hotelCode,
                                                                                 String productCode,
                                                                                 String roomTypeCode,
                                                                                 String startDate,
                                                                                 String endDate
    ) throws IOException, CodeException {

        SendVBookingProductDetail request = new SendVBookingProductDetail();
        request.setHotelCode(hotelCode);
        request.setProductCode(productCode);
        request.setRoomTypeCode(roomTypeCode);
        request.setStartDate(startDate);
        request.setEndDate(endDate);

        Gson gson = new Gson();
        String json = gson.toJson(request);
        RequestBody body = RetrofitUtil.createJsonBody(json);
        Call<BackVBookingProductDetailParent> call = RetrofitAssistant.createInterceptedService().getVBookingProductDetails(body);
        Response<BackVBookingProductDetailParent> response = call.execute();
        BackVBookingProductDetailParent back = response.body();
        if (back == null) {
            throw new CodeException("返回body为null");
        }
        // As in getBookingBuildings, the list inside the non-null parent is returned unchecked.
        return back.getList();

    }

    /**
     * Requests the detail for a stay of roomCount rooms of one room type. Like the other
     * intercepted calls, it returns the full reply object without a code check.
     */
    public BackVBookingDetail getBookingDetail(String hotelCode, String productCode, String roomTypeCode,
                                               String startDate, String endDate, int roomCount) throws IOException, CodeException {

        SendVBookingDetail detail = new SendVBookingDetail();
        detail.setHotelCode(hotelCode);
        detail.setProductCode(productCode);
        detail.setRoomTypeCode(roomTypeCode);
        // Concatenation makes the count text, so a roomCount of 3 is sent as the JSON string "3".
        detail.setRoomCount(roomCount+"");
        detail.setStartDate(startDate);
        detail.setEndDate(endDate);

        Gson gson = new Gson();
        String json = gson.toJson(detail);
        RequestBody body = RetrofitUtil.createJsonBody(json);
        Call<BackVBookingDetail> call = RetrofitAssistant.createInterceptedService().getVBookingDetail(body);
        Response<BackVBookingDetail> response = call.execute();
        BackVBookingDetail back = response.body();
        if (back == null) {
            throw new CodeException("返回body为null");
        }
        return back ;

    }

}
