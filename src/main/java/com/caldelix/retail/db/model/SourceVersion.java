/*
 * ORMLite entity for source_version, recording a version string and a complete flag for each hotel
 * code and name under a generated int key. It has setters only, so this class is used to build
 * rows and never to read them back.
 */
package com.caldelix.retail.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "source_version")
public class SourceVersion {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "hotel_code")
    private String hotelCode;
    @DatabaseField(columnName = "hotel_name")
    private String hotelName;
    @DatabaseField(columnName = "hotel_version")
    private String version;
    /**
     * Boolean column; a new object stores false until setComplete(true) is called.
     */
    @DatabaseField(columnName = "complete")
    private boolean complete;

    public void setHotelCode(String hotelCode) {
        this.hotelCode = hotelCode;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }
}
