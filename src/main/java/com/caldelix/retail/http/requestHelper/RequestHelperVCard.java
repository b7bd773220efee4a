/*
 * Wraps two blocking JSON POST calls through the plain service: one sends a member id and returns
 * experience info, the other submits an experience order built from booking fields. Both run the
 * call on the calling thread and unwrap a BackBase envelope. They return its data only when the
 * code equals RetrofitAssistant.SUCCEED_CODE. The single shared instance holds no state, so the
 * methods need no call order.
 */
package com.caldelix.retail.http.requestHelper;

import com.google.gson.Gson;
import com.caldelix.retail.domain.back.BackBase;
import com.caldelix.retail.domain.back.BackVExperienceInfo;
import com.caldelix.retail.domain.back.BackVExperienceOrder;
import com.caldelix.retail.domain.send.SendVExperienceOrder;
import com.caldelix.retail.domain.send.SendVExperienceOrderLevel;
import com.caldelix.retail.http.CodeException;
import com.caldelix.retail.http.RetrofitAssistant;
import com.caldelix.retail.util.RetrofitUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Response;

public class RequestHelperVCard {
    private static RequestHelperVCard instance;

    private RequestHelperVCard() {
    }

    public static RequestHelperVCard getInstance() {
        // Check and creation both happen under the class lock, so only one instance is ever built;
        // the nested block re-enters the lock it already holds.
        synchronized (RequestHelperVCard.class) {
            if (instance == null) {
                synchronized (RequestHelperVCard.class) {
                    instance = new RequestHelperVCard();
                }
            }
            return instance;
        }
    }

    public BackVExperienceInfo getExperienceInfo(String memberId) throws IOException, CodeException {

        Map<String, String> params = new HashMap<>();
        params.put("memberId", memberId);
        Gson gson = new Gson();
        String json = gson.toJson(params);
        RequestBody body = RetrofitUtil.createJsonBody(json);
        Call<BackBase<BackVExperienceInfo>> call = RetrofitAssistant.createPlainService().getVExperienceInfo(body);
        // execute() blocks until the reply arrives and throws IOException when the network call
        // itself fails.
        Response<BackBase<BackVExperienceInfo>> response = call.execute();
        // Retrofit gives a null body for non-2xx HTTP statuses, so such errors end up as the
        // CodeException below rather than as an IOException.
        BackBase<BackVExperienceInfo> back = response.body();
        if (back == null) {
            throw new CodeException("返回body为null");
        }
        // The constant is the receiver, so a null code from the server counts as a failure; the
        // exception then carries the server's message.
        if (!RetrofitAssistant.SUCCEED_CODE.equals(back.getCode())) {
            throw new CodeException(back.getMsg());
        }
        return back.getData();

    }

    public BackVExperienceOrder createExperienceOrder(String memberId, String sellerId,
                                                          String roomNumber, String startDate,
                                                          String endDate, String bedTypeName,
                                                          String customerName, String phone,
                                                          String remark, List<SendVExperienceOrderLevel> verificationCodes) throws IOException, CodeException {

        // Every argument is copied onto one send object. Gson skips null fields by default, so a
        // null remark is left out of the JSON, while an empty string is sent as a value.
        SendVExperienceOrder order = new SendVExperienceOrder();
        order.setMemberId(memberId);
        order.setSellerId(sellerId);
        order.setRoomNumber(roomNumber);
        order.setStartDate(startDate);
        order.setEndDate(endDate);
        order.setBedTypeName(bedTypeName);
        order.setCustomerName(customerName);
        order.setPhone(phone);
        order.setRemark(remark);
        order.setVerificationCodes(verificationCodes);
        Gson gson = new Gson();
        String json = gson.toJson(order);
        RequestBody body = RetrofitUtil.createJsonBody(json);
        Call<BackBase<BackVExperienceOrder>> call = RetrofitAssistant.createPlainService().createVExperienceOrder(body);
        Response<BackBase<BackVExperienceOrder>> response = call.execute();
        BackBase<BackVExperienceOrder> back = response.body();
        if (back == null) {
            throw new CodeException("返回body为null");
        }
        if (!RetrofitAssistant.SUCCEED_CODE.equals(back.getCode())) {
            throw new CodeException(back.getMsg());
        }
        return back.getData();
    }

}
