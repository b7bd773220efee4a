/*
 * Groups a product id, a building id and a room-type id, all held as strings, with a list of
 * per-day room price entries, and renders them in toString for logging.
 */
package com.caldelix.retail.entity;

import java.util.List;

public class CheckRooms {
	private String productId;
    private String buildId;
    private String roomTypeId;
    private List<RoomsDate> roomDayPriceList;

    public String getBuildId() {
        return buildId;
    }

    public String getProductId() {
        return productId;
    }

    public List<RoomsDate> getRoomDayPriceList() {
        return roomDayPriceList;
    }

    public String getRoomTypeId() {
        return roomTypeId;
    }

    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRoomDayPriceList(List<RoomsDate> roomDayPriceList) {
        this.roomDayPriceList = roomDayPriceList;
    }

    public void setRoomTypeId(String roomTypeId) {
        this.roomTypeId = roomTypeId;
    }

	/**
	 * Single-quotes the three ids but not the list, which is rendered by the list's own toString;
	 * an unset id prints inside the quotes, e.g. productId='null'.
	 */
	@Override
	public String toString() {
		return "CheckRooms{" +
				"productId='" + productId + '\'' +
				", buildId='" + buildId + '\'' +
				", roomTypeId='" + roomTypeId + '\'' +
				", roomDayPriceList=" + roomDayPriceList +
				'}';
	}
}
