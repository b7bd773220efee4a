/*
 * Adds the session and device headers to every outgoing request. It then turns a server response
 * marked with an ERR status into an unchecked exception, so callers see a failure instead of a
 * body.
 */
package com.caldelix.retail.http;

import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.UDIDUtils;

import java.io.IOException;
import java.util.Date;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class MyInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request oldRequest = chain.request();
        // The session ticket is read again on every request, so a new login is picked up without
        // rebuilding the client.
        String ticket = (String)ComSharedPreferences.getPreference("User", "ticket", ComSharedPreferences.STRING);
        Request newRequest=oldRequest.newBuilder().addHeader("mymhotel-ticket",ticket)
                .addHeader("mymhotel-type","1007")
                .addHeader("mymhotel-version","1")
                .addHeader("mymhotel-dataType","JSON")
                .addHeader("mymhotel-ackDataType","JSON")
                .addHeader("mymhotel-sourceCode", UDIDUtils.getInstance().getUdid()+"|"+ CommonActivity.getDeviceToken())
                .addHeader("mymhotel-dateTime",new Date().getTime()+"")
                .addHeader("Content-Type","application/json;charset=UTF-8")
                .build();

        Response originalResponse = chain.proceed(newRequest);
        Headers headers = originalResponse.headers();
        String mymhotelStatus = headers.get("mymhotel-status");
        if("ERR".equals(mymhotelStatus)) {
            String headerErrMessage = headers.get("mymhotel-message");
            if (headerErrMessage != null) {
                // The message is expected as code|text, so "E01|Bad ticket" becomes "Bad ticket".
                // Without a pipe the whole text is kept, and a missing header leaves the message
                // null.
                String[] array = headerErrMessage.split("\\|");
                if (array.length >= 2) {
                    headerErrMessage = array[1];
                }
            }
            // The response is closed before throwing, because the caller never receives it and
            // could not release its connection.
            originalResponse.close();
            throw new ERRException(headerErrMessage);
        }
        return originalResponse;
    }
}
