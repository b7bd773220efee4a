/*
 * ORMLite entity for the Customer table, whose name comes from the class, adding identity and
 * contact columns to the inherited createDate and updateDate. The generated int cid is the key,
 * while id is a separate string column that callers set themselves.
 */
package com.caldelix.retail.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Customer extends  BaseModel{
    /**
     * Generated on insert and separate from the string id below, so two rows may share an id
     * value.
     */
    @DatabaseField(generatedId = true)
    int cid;

    @DatabaseField
    String id;
    @DatabaseField
    String name;
    /**
     * The default of 0 goes into the table schema; sex is a String, so the stored value is the
     * text 0.
     */
    @DatabaseField(defaultValue = "0")
    String sex;
    @DatabaseField
    String phone;

    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSex() {
        return sex;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFlag(boolean flag) {

    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }
}
