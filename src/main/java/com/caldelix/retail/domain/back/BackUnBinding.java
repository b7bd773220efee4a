/*
 * Unbinding reply with a message and an int retOk, the same fields as BackIMAccount. retOk stays 0
 * when the key is absent.
 */
package com.caldelix.retail.domain.back;

public class BackUnBinding {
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
