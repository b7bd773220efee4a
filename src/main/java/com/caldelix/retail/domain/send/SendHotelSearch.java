/*
 * Search request combining a keyword, stay dates, paging and a list of filter groups. Each
 * SendHotelSearchLevel1 group holds SendHotelSearchLevel2 entries, which in turn hold
 * SendHotelSearchLevel3 items. Unlike most request classes here, it carries no SerializedName
 * annotations, so a Gson serializer would use the Java field names, including the spelling
 * serchKey.
 */
package com.caldelix.retail.domain.send;

import java.util.List;

/**
 * 筛选条件获取搜索列表的内容
 */
public class SendHotelSearch {

    /**
     * 离店时间
     */
    private String endDate;

    /**
     * 每页显示条数
     */
    private String pageCount;

    /**
     * 页码
     */
    private String pageNo;

    /**
     * 参数列表
     */
    private List<SendHotelSearchLevel1> paramTypeList;

    /**
     * 搜索关键字
     */
    private String serchKey;

    /**
     * 入住时间
     */
    private String startDate;

    public String getEndDate() {
        return endDate;
    }

    /**
     * Paging values are strings, so no numeric parsing or range check happens here.
     */
    public String getPageCount() {
        return pageCount;
    }

    public String getPageNo() {
        return pageNo;
    }

    public List<SendHotelSearchLevel1> getParamTypeList() {
        return paramTypeList;
    }

    /**
     * The getter, the setter and the field keep the serchKey spelling; renaming the field changes
     * the key a name-based serializer emits.
     */
    public String getSerchKey() {
        return serchKey;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public void setParamTypeList(List<SendHotelSearchLevel1> paramTypeList) {
        this.paramTypeList = paramTypeList;
    }

    public void setSerchKey(String serchKey) {
        this.serchKey = serchKey;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
