/*
 * Maps one row of the city_history table through ORMLite: a generated long id plus city id, name,
 * title and type strings and an update_time number. Setters fill a row before it is saved. Only id
 * and name have getters, so title, type and time are written but never read back through this
 * class.
 */
package com.caldelix.retail.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "city_history")
public class CityHistory {
    /**
     * ORMLite assigns this on insert, so it stays unset on new rows.
     */
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField(columnName = "city_id")
    private String cityId;
    @DatabaseField(columnName = "city_name")
    private String cityName;
    @DatabaseField(columnName = "city_title")
    private String cityTitle;
    @DatabaseField(columnName = "city_type")
    private String cityType;
    /**
     * Stored as a plain long; this class does not fix its unit.
     */
    @DatabaseField(columnName = "update_time")
    private long updateTime;

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityTitle(String cityTitle) {
        this.cityTitle = cityTitle;
    }

    public void setCityType(String cityType) {
        this.cityType = cityType;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
