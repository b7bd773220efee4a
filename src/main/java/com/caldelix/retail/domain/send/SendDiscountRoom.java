/*
 * Paged request carrying a hotel code, check-in and check-out dates and paging values, written by
 * Gson under the annotated keys. It extends the empty SendBase, so it inherits no fields.
 */
package com.caldelix.retail.domain.send;

import com.google.gson.annotations.SerializedName;

/**
 * 获取优惠房间列表发送的实体
 * 继承SendBase
 */
public class SendDiscountRoom extends SendBase {

    /**
     * 酒店编码
     */
    @SerializedName("hotelCode")
    private String hotelCode;

    /**
     * 入住时间
     */
    @SerializedName("startDate")
    private String startDate;

    /**
     * 离店时间
     */
    @SerializedName("endDate")
    private String endDate;

    /**
     * 当前页
     */
    @SerializedName("pageNo")
    private int currentPage;

    /**
     * 每页条数
     */
    @SerializedName("pageCount")
    private int pageCount;

    /**
     * Gson writes this value under the JSON key pageNo, not currentPage. Renaming the field leaves
     * the wire key unchanged, but removing the annotation would change it.
     */
    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Dates are kept as raw strings; no format, and no ordering between startDate and endDate, is
     * checked here.
     */
    public String getEndDate() {
        return endDate;
    }

    public String getHotelCode() {
        return hotelCode;
    }

    /**
     * Both paging fields are primitive ints, so unset values are serialized as 0 rather than left
     * out.
     */
    public int getPageCount() {
        return pageCount;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setHotelCode(String hotelCode) {
        this.hotelCode = hotelCode;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

}
