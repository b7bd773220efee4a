/*
 * Keyword search request with paging and a hotel type; all four fields are strings sent under Gson
 * keys.
 */
package com.caldelix.retail.domain.send;

import com.google.gson.annotations.SerializedName;

public class SendHotelSearchContent {

    /**
     * The Java field content maps to the key serchInput, page to pageNo and count to pageCount.
     * Code reads the Java names, while the JSON carries the keys.
     */
    @SerializedName("serchInput")
    private String content;

    @SerializedName("pageNo")
    private String page;

    @SerializedName("pageCount")
    private String count;

    @SerializedName("hotelType")
    private String hotelType;

    public String getContent() {
        return content;
    }

    public String getCount() {
        return count;
    }

    public String getHotelType() {
        return hotelType;
    }

    public String getPage() {
        return page;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setHotelType(String hotelType) {
        this.hotelType = hotelType;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
