/*
 * Holds a paged hotel search over a key and a start and end date, with its results as a tree. Each
 * SearchHotelResult names a paramType and lists SearchContent groups, and each group is a title
 * over SearchParam entries.
 */
package com.caldelix.retail.entity;

import java.util.List;

/**
 * 搜索出酒店信息
 */
public class SearchHotelAll {
    /**
     * pageNo and pageCount default to 0 until set; the date fields are plain strings with no
     * format or order check here.
     */
    private int pageNo;
    private int pageCount;
    private String serchKey;
    private String startDate;
    private String endDate;
    private List<SearchHotelResult> paramTypeList;

    public String getEndDate() {
        return endDate;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getPageNo() {
        return pageNo;
    }

    public List<SearchHotelResult> getParamTypeList() {
        return paramTypeList;
    }

    public String getSerchKey() {
        return serchKey;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setParamTypeList(List<SearchHotelResult> paramTypeList) {
        this.paramTypeList = paramTypeList;
    }

    public void setSerchKey(String serchKey) {
        this.serchKey = serchKey;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }


}
