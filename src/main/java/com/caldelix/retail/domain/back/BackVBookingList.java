/*
 * Booking list reply holding product info under productInfo, pictures under picList and buildings
 * under roomTypes.
 */
package com.caldelix.retail.domain.back;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BackVBookingList {
    @SerializedName("productInfo")
    private BackVBookingListInfo productInfo;
    @SerializedName("picList")
    private List<BackVBookingListPic> picList;
    /**
     * roomTypes maps to buildingList, a list of BackVBookingBuilding. Each building holds its own
     * room types under productRoomTypes, which gives a two-level tree of buildings, then rooms.
     */
    @SerializedName("roomTypes")
    private List<BackVBookingBuilding> buildingList;

    public List<BackVBookingBuilding> getBuildingList() {
        return buildingList;
    }

    public List<BackVBookingListPic> getPicList() {
        return picList;
    }

    public BackVBookingListInfo getProductInfo() {
        return productInfo;
    }

    public void setBuildingList(List<BackVBookingBuilding> buildingList) {
        this.buildingList = buildingList;
    }

    public void setPicList(List<BackVBookingListPic> picList) {
        this.picList = picList;
    }

    public void setProductInfo(BackVBookingListInfo productInfo) {
        this.productInfo = productInfo;
    }
}
