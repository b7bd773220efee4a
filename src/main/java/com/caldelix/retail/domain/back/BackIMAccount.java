/*
 * Reply of an IM account call, holding a message and an int retOk. retOk stays 0 when the key is
 * omitted, so a 0 cannot tell an absent value from a sent zero.
 */
package com.caldelix.retail.domain.back;

public class BackIMAccount {

    private  String message;
    private  int retOk;

    public String getMessage() {
        return message;
    }

    public int getRetOk() {
        return retOk;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRetOk(int retOk) {
        this.retOk = retOk;
    }
}
