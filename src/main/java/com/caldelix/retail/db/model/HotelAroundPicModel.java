/*
 * ORMLite table of pictures belonging to a HotelModel, each row holding a URL, display order text
 * and a parentId, along with the inherited date columns.
 */
package com.caldelix.retail.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class HotelAroundPicModel extends BaseModel{


    @DatabaseField(generatedId = true)
    int id;
    @DatabaseField(columnName = "parentId")
    int parentId;//父位置
    @DatabaseField(columnName = "picUrl")
    String picUrl;
    @DatabaseField(columnName = "showOrder")
    String showOrder;
    /**
     * Stored as the HotelModel's generated id in column hotel_id. Because the column is nullable,
     * a picture row can be saved without any hotel.
     */
    @DatabaseField(canBeNull = true, foreign = true, columnName = "hotel_id")
    private HotelModel hotelModel;
}
