/*
 * Holds one page of hotel search results. The JSON keys pageNo, listHotel and count are mapped to
 * currentPage, list and totalCount. BackSearchHotel reads the same three keys under their own
 * names.
 */
package com.caldelix.retail.domain.back;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 酒店搜索分页返回类
 */
public class BackHotelSearchPage {
    /**
     * The page number and total count stay strings, so callers must parse them before doing
     * arithmetic. If the key is missing, the field is left null.
     */
    @SerializedName("pageNo")
    private String currentPage;
    @SerializedName("listHotel")
    private List<HotelSearchBean> list;
    @SerializedName("count")
    private String totalCount;

    public String getCurrentPage() {
        return currentPage;
    }

    public List<HotelSearchBean> getList() {
        return list;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setList(List<HotelSearchBean> list) {
        this.list = list;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }
}
