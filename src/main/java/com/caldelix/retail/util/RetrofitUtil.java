/*
 * Wraps a string, unchanged, as an OkHttp request body with a UTF-8 JSON content type.
 */
package com.caldelix.retail.util;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RetrofitUtil {
    public static RequestBody createJsonBody(String content){
        RequestBody body =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        return body;
    }
}
