/*
 * Paged request keyed by a hotel code. It carries the paging strings, a belong flag and a list of
 * SendHotelSurroundingSearchItem entries, each written by Gson under its annotated key.
 */
package com.caldelix.retail.domain.send;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SendHotelSurroundingSearch {

    /**
     * 酒店编码
     */
    @SerializedName("hotelCode")
    private String code;

    /**
     * 当前页
     */
    @SerializedName("pageNo")
    private String currentPage;

    /**
     * 每页条数
     */
    @SerializedName("pageCount")
    private String pageCount;

    /**
     * Sent as listHotelAround; an unset list is null, and Gson then leaves the key out.
     */
    @SerializedName("listHotelAround")
    private List<SendHotelSurroundingSearchItem> list;

    /**
     * 酒店本地标识 0全部 1本地 2外埠
     */
    @SerializedName("hotelBelongFlag")
    private String type;

    /**
     * The Java names code, currentPage and type map to hotelCode, pageNo and hotelBelongFlag, so
     * the getter names differ from the JSON keys.
     */
    public String getCode() {
        return code;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public List<SendHotelSurroundingSearchItem> getList() {
        return list;
    }

    public String getPageCount() {
        return pageCount;
    }

    public String getType() {
        return type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setList(List<SendHotelSurroundingSearchItem> list) {
        this.list = list;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * Per the field comment, the flag is "0", "1" or "2" as a string; no check here limits it to
     * those values.
     */
    public void setType(String type) {
        this.type = type;
    }
}
