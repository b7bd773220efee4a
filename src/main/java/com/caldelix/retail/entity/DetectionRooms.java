/*
 * Wraps one list of CheckRooms, roomTypes, which stays null until setRoomTypes runs.
 */
package com.caldelix.retail.entity;

import java.util.List;

/**
 * 检测房间信息
 */
public class DetectionRooms {
    private List<CheckRooms> roomTypes;

    public List<CheckRooms> getRoomTypes() {
        return roomTypes;
    }

    public void setRoomTypes(List<CheckRooms> roomTypes) {
        this.roomTypes = roomTypes;
    }
}
