package com.caldelix.retail.pay;

import com.caldelix.retail.Screens;

/** The logged-in member's pay password as the backend holds it. */
final class Member {
    private Member() {
    }

    /** Whether the backend now takes password as the member's pay password. */
    static boolean payPasswordIs(String password) throws Exception {
        return "OK".equals(Screens.post("/memcenter/account/comm/check_pay_password.json",
                "{\"password\":\"" + password + "\"}").get("mymhotel-status").getAsString());
    }
}
