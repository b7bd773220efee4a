package com.caldelix.retail.pay;

import com.caldelix.retail.util.ComSharedPreferences;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The member of the data set, logged in through the backend as LoginFragment does, and a look at what the backend holds. */
final class Member {
    static final String PHONE = "13800000000";
    private static final OkHttpClient client = new OkHttpClient();

    private Member() {
    }

    /** Logs in and keeps what the login reply gives in the "User" preferences. */
    static void login() throws Exception {
        JsonObject reply = call("/uum/mem/sso/login.json", "{\"account\":\"" + PHONE + "\",\"password\":\"123456\"}");
        ComSharedPreferences.putPreference("User", "account", PHONE);
        ComSharedPreferences.putPreference("User", "callPhone", PHONE);
        ComSharedPreferences.putPreference("User", "ticket", reply.get("ticket").getAsString());
        ComSharedPreferences.putPreference("User", "memberId", reply.get("memberId").getAsString());
        ComSharedPreferences.putPreference("User", "openBalance", reply.get("openBalance").getAsString());
    }

    /** Registers a new member with phone and logs in as that member (who has no pay password yet). */
    static void registerAndLogin(String phone) throws Exception {
        JsonObject reply = call("/uum/mem/account/register.json", "{\"account\":\"" + phone + "\",\"password\":\"123456\"}");
        ComSharedPreferences.putPreference("User", "account", phone);
        ComSharedPreferences.putPreference("User", "ticket", reply.get("ticket").getAsString());
        ComSharedPreferences.putPreference("User", "memberId", reply.get("memberId").getAsString());
    }

    /** Posts json to the backend with the logged-in ticket; answers the reply's body, with its mymhotel-status header added. */
    static JsonObject call(String path, String json) throws Exception {
        String ticket = ComSharedPreferences.getPreference("User", "ticket", 0);
        Request request = new Request.Builder().url("http://api.shop.example" + path)
                .header("mymhotel-ticket", ticket == null ? "" : ticket)
                .post(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json)).build();
        try (Response response = client.newCall(request).execute()) {
            JsonObject body = JsonParser.parseString(response.body().string()).getAsJsonObject();
            body.addProperty("mymhotel-status", String.valueOf(response.header("mymhotel-status")));
            return body;
        }
    }

    /** Whether the backend now takes password as the member's pay password. */
    static boolean payPasswordIs(String password) throws Exception {
        return "OK".equals(call("/memcenter/account/comm/check_pay_password.json",
                "{\"password\":\"" + password + "\"}").get("mymhotel-status").getAsString());
    }
}
