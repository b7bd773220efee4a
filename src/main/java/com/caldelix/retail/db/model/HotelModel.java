/*
 * ORMLite table of hotel type entries with type code, hotel type, type name and picture columns
 * plus the inherited dates. HotelAroundPicModel rows point to its generated id through their
 * hotel_id column.
 */
package com.caldelix.retail.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class HotelModel extends BaseModel {

    @DatabaseField(generatedId = true)
    int id;
    @DatabaseField(columnName = "typeCode")
    String typeCode;
    @DatabaseField(columnName = "hotelType")
    String hotelType;
    @DatabaseField(columnName = "typeName")
    String typeName;
    @DatabaseField(columnName = "hotelPic")
    String hotelPic;
}
