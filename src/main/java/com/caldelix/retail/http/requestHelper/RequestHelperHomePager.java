/*
 * Fetches home-page data in two styles. Most methods call
 * MyApplication.instance.http.create(this), receive a ResponseEntity and parse its content string
 * with Gson into a typed list. These methods perform no status or error checks of their own.
 * getHeadImageList and getHotRecommend instead execute a plain Retrofit call and unwrap the
 * BackBaseList envelope. They throw CodeException when the body is missing or the code shows
 * failure.
 */
package com.caldelix.retail.http.requestHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.domain.back.BackBaseList;
import com.caldelix.retail.domain.back.BackHeadImage;
import com.caldelix.retail.domain.back.BackHotRecommend;
import com.caldelix.retail.domain.back.BackMVMNew;
import com.caldelix.retail.domain.back.BackNavigation;
import com.caldelix.retail.domain.back.BackVacation;
import com.caldelix.retail.http.CodeException;
import com.caldelix.retail.http.RetrofitAssistant;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.RetrofitUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class RequestHelperHomePager {
    private RequestHelperHomePager() {
    }

    private static RequestHelperHomePager instance;

    /**
     * Every call takes the class lock, so a single helper is created and then shared.
     */
    public static RequestHelperHomePager getInstance() {
        synchronized (RequestHelperHomePager.class) {
            if (instance == null) {
                synchronized (RequestHelperHomePager.class) {
                    instance = new RequestHelperHomePager();
                }
            }
            return instance;
        }
    }

    /**
     * 热销推荐
     *
     * @return
     */
    public List<BackHotRecommend> getHotRecommendList() {
        // The ResponseEntity is used directly, with no check of its status before the content is
        // parsed.
        ResponseEntity result = MyApplication.instance.http.create(this).getHotRecommend();
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds BackHotRecommend objects and not untyped maps. Gson returns null for null or
        // empty content, so the returned list can be null.
        List<BackHotRecommend> backHotRecommendList = new Gson().fromJson(result.getContent(), new TypeToken<List<BackHotRecommend>>() {
        }.getType());
        return backHotRecommendList;
    }

    /**
     * 热点活动2
     *
     * @return
     */
    public List<BackHeadImage> getHotActivity(String pagerName) {
        // The page name is sent under the type_id key.
        HashMap<String, Object> params = new HashMap<>();
        params.put("type_id", pagerName);
        ResponseEntity result = MyApplication.instance.http.create(this).getHotActivity(params);
        // The reply is parsed as a list of BackHeadImage, the same element type that
        // getHeaderImages uses.
        List<BackHeadImage> backActivityList = new Gson().fromJson(result.getContent(), new TypeToken<List<BackHeadImage>>() {
        }.getType());
        return backActivityList;
    }

    /**
     * 获得导航栏信息2
     *
     * @param pagerName
     * @return
     */
    public List<BackNavigation> getNavigation(String pagerName) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type_id", pagerName);
        // Same flow as getHotActivity, but the content is parsed into BackNavigation items.
        ResponseEntity result = MyApplication.instance.http.create(this).getNavigation(params);
        List<BackNavigation> backNavigationList = new Gson().fromJson(result.getContent(), new TypeToken<List<BackNavigation>>() {
        }.getType());
        return backNavigationList;
    }

    /**
     * 获得顶部滚动图片列表
     *
     * @return
     */
    public List<BackHeadImage> getHeadImageList(String typeId) throws IOException, CodeException {
        // typeId is passed straight to the service call, and no JSON body is built here.
        Call<BackBaseList<BackHeadImage>> call = RetrofitAssistant.createPlainService().headImages(typeId);
        Response<BackBaseList<BackHeadImage>> response = call.execute();

        BackBaseList<BackHeadImage> backBaseList = response.body();

        // A null body, which Retrofit gives for non-2xx replies, becomes a CodeException instead
        // of a null return.
        if (backBaseList == null) {
            throw new CodeException("返回body为null");
        }

        if (!RetrofitAssistant.SUCCEED_CODE.equals(backBaseList.getCode())) {
            throw new CodeException(backBaseList.getMsg());
        }

        return backBaseList.getData();
    }

    /**
     * 热销推荐2
     *
     * @return
     */
    public BackHotRecommend getHotRecommend(String typeId) throws IOException, CodeException {
        Map<String, String> params = new HashMap<>();
        // Produces the body {"type": typeId}; a null typeId is dropped by Gson, leaving an empty
        // object.
        params.put("type", typeId);
        String json = new Gson().toJson(params);
        Call<BackBaseList<BackHotRecommend>> call = RetrofitAssistant.createPlainService().hotRecommend(RetrofitUtil
                .createJsonBody(json));
        Response<BackBaseList<BackHotRecommend>> response = call.execute();

        BackBaseList<BackHotRecommend> backBaseList = response.body();

        // An empty or missing data list is treated like a missing body, so get(0) below always has
        // an element. This check runs before the code check, so a failed reply without data
        // reports the generic message and not the server's.
        if (backBaseList == null || backBaseList.getData() == null || backBaseList.getData().size() == 0) {
            throw new CodeException("返回body为null");
        }

        if (!RetrofitAssistant.SUCCEED_CODE.equals(backBaseList.getCode())) {
            throw new CodeException(backBaseList.getMsg());
        }

        // Only the first element is returned; any later entries are ignored.
        return backBaseList.getData().get(0);
    }

    /**
     * 获得顶部活动图片列表2
     *
     * @param pagerName
     * @return
     */

    public List<BackHeadImage> getHeaderImages(String pagerName) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type_id", pagerName);
        // Uses the same type_id parameter and element type as getHotActivity, but calls a
        // different endpoint.
        ResponseEntity result = MyApplication.instance.http.create(this).getHeaderImages(params);
        List<BackHeadImage> backHeadImageList = new Gson().fromJson(result.getContent(), new TypeToken<List<BackHeadImage>>() {
        }.getType());
        return backHeadImageList;
    }

    /**
     * 获得经营新闻列表
     *
     * @return
     */
    public List<BackMVMNew> getMvmNewsList(String pagerName) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type_id", pagerName);
        // Sends the page name as type_id to the getMvmNewsListNew call and parses the reply into
        // BackMVMNew items.
        ResponseEntity result = MyApplication.instance.http.create(this).getMvmNewsListNew(params);
        List<BackMVMNew> backMVMNewViews = new Gson().fromJson(result.getContent(), new TypeToken<List<BackMVMNew>>() {
        }.getType());
        return backMVMNewViews;
    }

    /**
     * 获得节假日信息2
     *
     * @return
     */
    public List<BackVacation> getVacations() {
        // Takes no parameters; a null or empty content string makes this method return null.
        ResponseEntity result = MyApplication.instance.http.create(this).getVacations();
        List<BackVacation> backVacation = new Gson().fromJson(result.getContent(), new TypeToken<List<BackVacation>>() {
        }.getType());
        return backVacation;
    }
}
