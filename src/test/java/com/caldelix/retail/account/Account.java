package com.caldelix.retail.account;

import com.caldelix.retail.Screens;

import java.io.IOException;

/** Helpers for the account screens' tests: the password of data.json's member, and the backend's logins. */
final class Account {
    static final String PASSWORD = "123456";

    private Account() {
    }

    /** Whether the backend now takes this phone and password. */
    static boolean canLogIn(String phone, String password) throws IOException {
        return Screens.call("/uum/mem/sso/login.json", "{\"account\":\"" + phone + "\",\"password\":\"" + password + "\"}", null)
                .getAsJsonObject().has("ticket");
    }
}
