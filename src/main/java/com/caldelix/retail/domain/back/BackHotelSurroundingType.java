/*
 * Top level of a surrounding-area category query, read from the keys pageNo, listHotelAround and
 * count. It holds a page number, a total count and a list of BackHotelSurroundingTypeItem nodes.
 */
package com.caldelix.retail.domain.back;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 周边查询分类信息
 */
public class BackHotelSurroundingType {
    @SerializedName("pageNo")
    private String currentPage;
    /**
     * The same key, listHotelAround, also names each item's children, so one key is used at every
     * depth of the tree.
     */
    @SerializedName("listHotelAround")
    private List<BackHotelSurroundingTypeItem> list;
    @SerializedName("count")
    private String totalCount;

    public String getCurrentPage() {
        return currentPage;
    }

    public List<BackHotelSurroundingTypeItem> getList() {
        return list;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setList(List<BackHotelSurroundingTypeItem> list) {
        this.list = list;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }
}
