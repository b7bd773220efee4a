/*
 * Looks up cities for a region name with one blocking JSON POST through the plain service and
 * returns the list from the reply, throwing CodeException when the body is missing or the code is
 * not RetrofitAssistant.SUCCEED_CODE.
 */
package com.caldelix.retail.http.requestHelper;

import com.google.gson.Gson;
import com.caldelix.retail.domain.back.BackBaseList;
import com.caldelix.retail.domain.back.BackCitySearch;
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

public class RequestHelperSearch {
    /**
     * Created on the first getInstance call and shared after that; the class keeps no other state.
     */
    private static RequestHelperSearch instance;

    private RequestHelperSearch() {
    }

    public static RequestHelperSearch getInstance() {
        // The whole check-and-create runs under the class lock, so threads racing on the first
        // call all get the same object; the inner block locks the same monitor again without
        // waiting.
        synchronized (RequestHelperSearch.class) {
            if (instance == null) {
                synchronized (RequestHelperSearch.class) {
                    instance = new RequestHelperSearch();
                }
            }
            return instance;
        }
    }

    public List<BackCitySearch> searchCities(String regionName) throws IOException, CodeException {

        Map<String, String> params = new HashMap<>();
        // Gson leaves out null map values by default, so a null regionName sends {} rather than a
        // regionName key set to null.
        params.put("regionName", regionName);
        Gson gson = new Gson();
        String json = gson.toJson(params);
        RequestBody body = RetrofitUtil.createJsonBody(json);
        Call<BackBaseList<BackCitySearch>> call = RetrofitAssistant.createPlainService().searchCity(body);
        Response<BackBaseList<BackCitySearch>> response = call.execute();
        BackBaseList<BackCitySearch> back = response.body();
        if (back == null) {
            throw new CodeException("返回body为null");
        }
        if (!RetrofitAssistant.SUCCEED_CODE.equals(back.getCode())) {
            throw new CodeException(back.getMsg());
        }
        return back.getData();
    }

}
