package com.caldelix.retail.account;

import com.caldelix.retail.Screens;
import com.caldelix.retail.backend.Backend;

import java.io.IOException;

/** Helpers for the account screens' tests: the password of data.json's member, a wrong code, and the backend's logins. */
final class Account {
    static final String PASSWORD = "123456";

    private Account() {
    }

    /** A code of six digits other than the one the backend sent to the phone. */
    static String wrongCode(String phone) {
        String code = Backend.captcha(phone);
        return code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10);
    }

    /** Whether the backend now takes this phone and password. */
    static boolean canLogIn(String phone, String password) throws IOException {
        return Screens.call("/uum/mem/sso/login.json", "{\"account\":\"" + phone + "\",\"password\":\"" + password + "\"}", null)
                .getAsJsonObject().has("ticket");
    }
}
