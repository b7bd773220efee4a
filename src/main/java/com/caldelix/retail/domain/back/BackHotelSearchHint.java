/*
 * Wraps the list of HotelSearchHint entries read from the JSON key listHotelSerch; the key must
 * match the payload spelling exactly for the list to be filled.
 */
package com.caldelix.retail.domain.back;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BackHotelSearchHint {
    /**
     * 列表
     */
    @SerializedName("listHotelSerch")
    private List<HotelSearchHint> list;

    public List<HotelSearchHint> getList() {
        return list;
    }

    public void setList(List<HotelSearchHint> list) {
        this.list = list;
    }
}
