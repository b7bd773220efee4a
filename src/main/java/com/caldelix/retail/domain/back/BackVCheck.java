/*
 * Holds one int read from the JSON key isVcard; it stays 0 when that key is missing.
 */
package com.caldelix.retail.domain.back;

import com.google.gson.annotations.SerializedName;

public class BackVCheck {
    @SerializedName("isVcard")
    private int isVcark;

    public int getIsVcark() {
        return isVcark;
    }

    public void setIsVcark(int isVcark) {
        this.isVcark = isVcark;
    }
}
