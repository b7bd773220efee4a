/*
 * Fetches booking detail for a hotel product over a date range with one blocking JSON POST through
 * the intercepted service. Every argument, the room count included, goes out as a string value in
 * one flat JSON object. Unlike the plain-service helpers, the reply is returned as-is after a null
 * check, with no success-code test.
 */
package com.caldelix.retail.http.requestHelper;

import com.google.gson.Gson;
import com.caldelix.retail.domain.back.BackTraditionalBookingDetail;
import com.caldelix.retail.http.CodeException;
import com.caldelix.retail.http.RetrofitAssistant;
import com.caldelix.retail.util.RetrofitUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Response;

public class TraditionalBookingRequestHelper {
    private static TraditionalBookingRequestHelper instance;

    private TraditionalBookingRequestHelper() {
    }

    public static TraditionalBookingRequestHelper getInstance() {
        // Holding the class lock across the null check and the creation means concurrent first
        // callers get the same instance.
        synchronized (TraditionalBookingRequestHelper.class) {
            if (instance == null) {
                synchronized (TraditionalBookingRequestHelper.class) {
                    instance = new TraditionalBookingRequestHelper();
                }
            }
            return instance;
        }
    }

    public BackTraditionalBookingDetail getTraditionalBookingDetail(
            String hotelCode, String productCode,
            String startDate, String endDate,
            int roomNum, String entrance,
            String isOnSaleOrder, String preferDetailId
    ) throws IOException, CodeException {

        Map<String, String> params = new HashMap<>();
        params.put("hotelCode", hotelCode);
        params.put("productCode", productCode);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        // Concatenation turns the int into text, so roomNum 2 is sent as the JSON string "2", not
        // as a number.
        params.put("roomNum", roomNum + "");
        params.put("entrance", entrance);
        params.put("isOnSaleOrder", isOnSaleOrder);
        params.put("preferDetailId", preferDetailId);
        Gson gson = new Gson();
        String json = gson.toJson(params);
        RequestBody body = RetrofitUtil.createJsonBody(json);
        Call<BackTraditionalBookingDetail> call = RetrofitAssistant.createInterceptedService().getTraditionalBookingDetail(body);
        Response<BackTraditionalBookingDetail> response = call.execute();
        BackTraditionalBookingDetail back = response.body();
        // Retrofit yields a null body for non-2xx statuses, so an HTTP error surfaces here as
        // CodeException.
        if (back == null) {
            throw new CodeException("返回body为null");
        }
        // The caller gets the whole response object and must check any status it carries.
        return back ;
    }

}
