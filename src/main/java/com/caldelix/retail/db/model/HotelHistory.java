/*
 * ORMLite table hotel_search_history of hotel name and code pairs per user, each with a
 * create_time long under a generated key. The class has no accessors, so ORMLite reaches its
 * fields by reflection.
 */
package com.caldelix.retail.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 酒店搜索历史
 */
@DatabaseTable(tableName = "hotel_search_history")
public class HotelHistory {
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField(columnName = "hotel_name")
    private String name;
    @DatabaseField(columnName = "hotel_code")
    private String code;
    @DatabaseField(columnName = "user_id")
    private String userId;
    @DatabaseField(columnName = "create_time")
    private long timestamp;

}
