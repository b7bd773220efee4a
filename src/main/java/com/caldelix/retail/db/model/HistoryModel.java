/*
 * ORMLite table of rows that each hold a searchName string under a generated int id, with their
 * own createDate and updateDate columns declared here rather than inherited from BaseModel.
 */
package com.caldelix.retail.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable
public class HistoryModel {

    @DatabaseField(generatedId = true)
    int id;
    @DatabaseField(columnName = "createDate")
    Date createDate;
    @DatabaseField(columnName = "updateDate")
    Date updateDate;
    @DatabaseField(columnName = "searchName")
    String searchName;
}
