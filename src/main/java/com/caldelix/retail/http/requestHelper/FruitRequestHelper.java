/*
 * A synchronous client for the fruit category, store and product-list endpoints. Each method
 * executes a Retrofit call and turns a non-2xx HTTP status into an exception whose text comes from
 * NET_CODE_EXCEPTION_FORMAT with the code and message. It then unwraps the BackBaseList envelope:
 * a code other than SUCCEED_CODE raises CodeException with the server message, and success returns
 * the data list. The two parameterless lookups use the plain service; getFruits posts a JSON body
 * through the intercepted service to a url given by the caller.
 */
package com.caldelix.retail.http.requestHelper;

import com.google.gson.Gson;
import com.caldelix.retail.domain.back.BackBaseList;
import com.caldelix.retail.domain.back.BackFruitClass;
import com.caldelix.retail.domain.back.BackFruitFruit;
import com.caldelix.retail.domain.back.BackFruitStore;
import com.caldelix.retail.http.CodeException;
import com.caldelix.retail.http.NetCodeException;
import com.caldelix.retail.http.RetrofitAssistant;
import com.caldelix.retail.util.RetrofitUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class FruitRequestHelper {
	private FruitRequestHelper() {

	}

	private static FruitRequestHelper instance;

	/**
	 * Every call takes the class lock, so exactly one helper is created and then shared.
	 */
	public static FruitRequestHelper getInstance() {
		synchronized (FruitRequestHelper.class) {
			if (instance == null) {
				synchronized (FruitRequestHelper.class) {
					instance = new FruitRequestHelper();
				}
			}
			return instance;
		}
	}

	/**
	 * 获取水果分类
	 *
	 * @return
	 * @throws IOException
	 * @throws CodeException
	 */
	public List<BackFruitClass> getFruitClasses() throws IOException, CodeException, NetCodeException {
		Call<BackBaseList<BackFruitClass>> call = RetrofitAssistant.createPlainService().fruitClasses();
		Response<BackBaseList<BackFruitClass>> response = call.execute();

		// Statuses 200 through 299 pass; for example, 404 gives a NetCodeException built from the
		// code and message.
		if (!(response.code() >= 200 && response.code() < 300)) {
			throw new NetCodeException(String.format(RetrofitAssistant.NET_CODE_EXCEPTION_FORMAT,
					response.code(), response.message()));
		}

		BackBaseList<BackFruitClass> backBaseList = response.body();
		// equals is called on the constant, so a null code in the body counts as failure rather
		// than causing an exception at this point.
		if (!RetrofitAssistant.SUCCEED_CODE.equals(backBaseList.getCode())) {
			throw new CodeException(backBaseList.getMsg());
		}

		return backBaseList.getData();
	}

	/**
	 * 获取水果商店
	 *
	 * @return
	 * @throws IOException
	 * @throws CodeException
	 */
	public List<BackFruitStore> getFruitStores() throws IOException, CodeException, NetCodeException {
		Call<BackBaseList<BackFruitStore>> call = RetrofitAssistant.createPlainService().fruitStores();
		Response<BackBaseList<BackFruitStore>> response = call.execute();

		// The same 2xx gate as getFruitClasses, applied before the body is read.
		if (!(response.code() >= 200 && response.code() < 300)) {
			throw new NetCodeException(String.format(RetrofitAssistant.NET_CODE_EXCEPTION_FORMAT,
					response.code(), response.message()));
		}

		BackBaseList<BackFruitStore> backBaseList = response.body();
		// On success the data list is returned as the server sent it, which may be empty.
		if (!RetrofitAssistant.SUCCEED_CODE.equals(backBaseList.getCode())) {
			throw new CodeException(backBaseList.getMsg());
		}

		return backBaseList.getData();
	}

	/**
	 * 通过分类/搜索获取水果列表
	 *
	 * @param url
	 * @param classId
	 * @param name
	 * @param postType
	 * @param curPage
	 * @param pageSize
	 * @return
	 * @throws IOException
	 * @throws CodeException
	 */
	public List<BackFruitFruit> getFruits(String url, String classId, String name, int postType, int curPage,
										  int pageSize) throws IOException, CodeException {
		// Every value is sent as a string; the int arguments become text by concatenation, so
		// curPage 2 is sent as "2".
		Map<String, String> params = new HashMap<>();
		params.put("cateId", classId);
		// An empty name leaves the key out. A null name is not equal to "" and is put as null, and
		// Gson's default settings then drop it from the JSON.
		if (!"".equals(name)) {
			params.put("name", name);
		}
		params.put("postType", postType + "");
		params.put("curPage", curPage + "");
		params.put("pageSize", pageSize + "");
		String json = new Gson().toJson(params);
		Call<BackBaseList<BackFruitFruit>> call = RetrofitAssistant
				.createInterceptedService().fruits(url, RetrofitUtil
						.createJsonBody(json));
		Response<BackBaseList<BackFruitFruit>> response = call.execute();

		// Here a bad HTTP status raises CodeException, not NetCodeException, which matches this
		// method's narrower throws clause.
		if (!(response.code() >= 200 && response.code() < 300)) {
			throw new CodeException(String.format(RetrofitAssistant.NET_CODE_EXCEPTION_FORMAT,
					response.code(), response.message()));
		}

		BackBaseList<BackFruitFruit> backBaseList = response.body();
		if (!RetrofitAssistant.SUCCEED_CODE.equals(backBaseList.getCode())) {
			// A failed business code reports the server's own message text.
			throw new CodeException(backBaseList.getMsg());
		}

		return backBaseList.getData();
	}
}
