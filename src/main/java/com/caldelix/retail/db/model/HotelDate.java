/*
 * ORMLite entity for the hotel_date table, one row per dated entry under a Hotel: room type code,
 * number, consume value and date, all strings, plus room and columnRoom. The hotel field is a
 * required foreign key, so each row needs a saved Hotel passed to setHotel before it is created.
 * These rows are what Hotel.getDates returns.
 */
package com.caldelix.retail.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "hotel_date")//创建的表的名字
public class HotelDate {
    @DatabaseField(generatedId = true)//主键
    private long id;
    @DatabaseField(columnName = "order_roomTypeCode")
    private String roomTypeCode;
    @DatabaseField(columnName = "order_number")
    private String number;
    @DatabaseField(columnName = "order_consume")
    private String consume;
    @DatabaseField(columnName = "order_date")
    private String date;
    /**
     * canBeNull false makes an insert without a hotel fail. foreignAutoRefresh makes ORMLite load
     * the full Hotel when a HotelDate is read, not just its id.
     */
    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true)
    private Hotel hotel;    //这里Hotel 是Hotel对象，目的是让date和Hotel发生关联
    /**
     * room and columnRoom have no getters or setters here, so they change only through ORMLite
     * reads.
     */
    @DatabaseField(columnName = "room")
    private String room;
    @DatabaseField(columnName = "columnRoom")
    private String columnRoom;

    public String getConsume() {
        return consume;
    }

    public String getDate() {
        return date;
    }

    public String getNumber() {
        return number;
    }

    public String getRoomTypeCode() {
        return roomTypeCode;
    }

    @Override
    public String toString() {
        return "HotelDate{" +
                "id=" + id +
                ", date='" + date + '\'' +
                ", consume='" + consume + '\'' +
                ", number='" + number + '\'' +
                ", roomTypeCode='" + roomTypeCode + '\'' +
                ", hotel=" + hotel +
                ", room='" + room + '\'' +
                ", columnRoom='" + columnRoom + '\'' +
                '}';
    }

    public void setConsume(String consume) {
        this.consume = consume;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setRoomTypeCode(String roomTypeCode) {
        this.roomTypeCode = roomTypeCode;
    }

    /**
     * Only the Hotel's generated id goes into the foreign column, so the Hotel passed here must
     * already have been created.
     */
    public void setHotel(Hotel hotel) {
        this.hotel = hotel;
    }
}
