/*
 * One building in a booking list, read from buildName, buildId, checked and productRoomTypes. Its
 * room types are held as BackVBookingListRoomType items.
 */
package com.caldelix.retail.domain.back;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BackVBookingBuilding {
    @SerializedName("buildName")
    private String buildName;
    @SerializedName("buildId")
    private String buildId;
    /**
     * checked is a string rather than a boolean, so it carries whatever text the JSON sends, and
     * callers compare that text.
     */
    @SerializedName("checked")
    private String checked;
    /**
     * productRoomTypes maps to roomList, which is null when the key is absent.
     */
    @SerializedName("productRoomTypes")
    private List<BackVBookingListRoomType> roomList;

    public String getBuildId() {
        return buildId;
    }

    public String getBuildName() {
        return buildName;
    }

    public String getChecked() {
        return checked;
    }

    public List<BackVBookingListRoomType> getRoomList() {
        return roomList;
    }

    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    public void setBuildName(String buildName) {
        this.buildName = buildName;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }

    public void setRoomList(List<BackVBookingListRoomType> roomList) {
        this.roomList = roomList;
    }

    /**
     * The output includes roomList, printed through each room type's own toString, so the text is
     * only as detailed as that class makes it.
     */
    @Override
    public String toString() {
        return "BackVBookingBuilding{" +
                "buildName='" + buildName + '\'' +
                ", buildId='" + buildId + '\'' +
                ", checked='" + checked + '\'' +
                ", roomList=" + roomList +
                '}';
    }
}
