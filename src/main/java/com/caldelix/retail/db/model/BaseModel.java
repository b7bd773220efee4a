/*
 * Shared ORMLite base class whose two date columns, createDate and updateDate, become columns of
 * each subclass's own table.
 */
package com.caldelix.retail.db.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.Date;

public class BaseModel implements Serializable{
    @DatabaseField(columnName = "createDate")
    Date createDate;
    @DatabaseField(columnName = "updateDate")
    Date updateDate;
}
