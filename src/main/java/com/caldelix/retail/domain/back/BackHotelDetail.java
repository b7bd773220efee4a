/*
 * Holds one page of hotel detail results: a list of HotelDetail items from the JSON key
 * listAround, the page number from pageNo and a count from count. The page number and count stay
 * strings and need parsing before any paging arithmetic.
 */
package com.caldelix.retail.domain.back;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BackHotelDetail {
    /**
     * 详情list
     */
    @SerializedName("listAround")
    private List<HotelDetail> list;

    /**
     * 当前页码
     */
    @SerializedName("pageNo")
    private String currentPage;

    /**
     * 查询条数
     */
    @SerializedName("count")
    private String totalCount;

    public String getCurrentPage() {
        return currentPage;
    }

    public List<HotelDetail> getList() {
        return list;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setList(List<HotelDetail> list) {
        this.list = list;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }
}
