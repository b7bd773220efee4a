/*
 * Wraps the JSON array under the key "list" so that Gson can read it into detail rows.
 */
package com.caldelix.retail.domain.back;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BackVBookingProductDetailParent {
    @SerializedName("list")
    private List<BackVBookingProductDetail> list;

    /**
     * Returns the stored list itself, or null when the key was absent.
     */
    public List<BackVBookingProductDetail> getList() {
        return list;
    }

    public void setList(List<BackVBookingProductDetail> list) {
        this.list = list;
    }
}
