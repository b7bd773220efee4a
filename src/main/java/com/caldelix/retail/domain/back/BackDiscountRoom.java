/*
 * Models one page of discounted rooms read from JSON: an activity start time, a page number and a
 * list of BackDiscountRoomType entries. The @SerializedName keys map JSON pageNo to currentPage
 * and roomTypeList to roomList. This means the Java fields can be renamed without changing the
 * JSON, but the annotation strings must keep matching the payload.
 */
package com.caldelix.retail.domain.back;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Description   : 获取客房框架类
 */
public class BackDiscountRoom {

    /**
     * 活动开始时间
     */
    @SerializedName("activeTime")
    private String activeTime;

    /**
     * 当前页码
     */
    @SerializedName("pageNo")
    private String currentPage;

    /**
     * 房型list
     */
    @SerializedName("roomTypeList")
    private List<BackDiscountRoomType> roomList;


    public String getActiveTime() {
        return activeTime;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public List<BackDiscountRoomType> getRoomList() {
        return roomList;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setRoomList(List<BackDiscountRoomType> roomList) {
        this.roomList = roomList;
    }
}
